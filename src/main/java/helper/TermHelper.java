package helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Shows terms: their images from the app's assets and their section texts. */
public class TermHelper {
    private final Activity activity;

    public TermHelper(Activity activity) {
        this.activity = activity;
    }

    /** The term image of that name (assets/images/NAME.png), or null when there is none. */
    public Bitmap loadImage(String imageName) {
        try (InputStream in = activity.getAssets().open("images/" + imageName + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** A section's text for reading: entries joined by "#@#" one a line, each up to its "_" (the id after it is dropped). */
    public static String sectionText(String child) {
        StringBuilder text = new StringBuilder();
        for (String entry : child.split("#@#")) {
            text.append(text.length() > 0 ? "\n" : "").append(entry.contains("_") ? entry.substring(0, entry.indexOf('_')) : entry);
        }
        return text.toString();
    }
}
