/*
 * Supplies image cells for a list-style AdapterView from one of two sources, chosen once by
 * useLocalImages: file paths decoded on every getView, or bitmaps already in memory. getCount,
 * getItem and getView all read the same source, so the other list is never touched.
 */
package adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** The puzzle images: the files at the paths when local images are used, else the decoded bitmaps. */
public class PuzzleImageAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList imagePaths;
    private final ArrayList<Bitmap> bitmaps;
    private final boolean useLocalImages;

    public PuzzleImageAdapter(Activity activity, ArrayList imagePaths, ArrayList<Bitmap> bitmaps, boolean useLocalImages) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.bitmaps = bitmaps;
        this.useLocalImages = useLocalImages;
    }

    @Override
    public int getCount() {
        return useLocalImages ? imagePaths.size() : bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return useLocalImages ? imagePaths.get(position) : bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView != null ? (ImageView) convertView : new ImageView(activity);
        // Full width and 300 raw pixels tall, not dp, so the cell's size on screen varies with
        // screen density.
        image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (useLocalImages) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes every fourth pixel each way: a 4000×3000 photo becomes 1000×750, a sixteenth
            // of the memory; an unreadable file gives null and an empty cell.
            options.inSampleSize = 4;
            image.setImageBitmap(BitmapFactory.decodeFile((String) imagePaths.get(position), options));
        } else {
            image.setImageBitmap(bitmaps.get(position));
        }
        return image;
    }
}
