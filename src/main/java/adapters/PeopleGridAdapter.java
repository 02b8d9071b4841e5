/*
 * Fills RecyclerView grid cells from a list of PeopleItem objects: onCreateViewHolder inflates a
 * cell and Holder caches its image and name views, then onBindViewHolder sets the name and an
 * image that TermHelper loads by name. A tap on a cell goes to the listener with its view and
 * position. The list is held by reference, so the caller's later changes show after a notify call.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import helper.TermHelper;
import model.PeopleItem;

/** The people grid's cells: each term's image and name. */
public class PeopleGridAdapter extends RecyclerView.Adapter<PeopleGridAdapter.Holder> {
    private final Activity activity;
    /**
     * Untyped list; each element must be a PeopleItem, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    private final ArrayList items;
    private final OnItemClickListener listener;
    private final TermHelper helper;

    public PeopleGridAdapter(Activity activity, ArrayList items, OnItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.helper = new TermHelper(activity);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(LayoutIds.people_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PeopleItem item = (PeopleItem) items.get(position);
        holder.name.setText(item.getName());
        holder.image.setImageBitmap(helper.loadImage(item.getImageName()));
        // The bound position is captured, so it goes stale if items move without a rebind.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(ResourceIds.cell_image);
            name = itemView.findViewById(ResourceIds.cell_name);
        }
    }
}
