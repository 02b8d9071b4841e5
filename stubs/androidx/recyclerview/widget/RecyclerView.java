// Stand-in for androidx's RecyclerView: a scrolling grid (one column unless a GridLayoutManager says more) that binds every item at once.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        populate();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here; androidx accepts null to clear the list.
        adapter.recyclerView = this;
        populate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Scrolls so that the row holding the item at this position is at the top. */
    public void scrollToPosition(int position) {
        // Always aligns the row to the top; androidx's linear and grid managers scroll only as far
        // as needed to show the item.
        View row = rows.getChildAt(position / spanCount());
        if (row != null) {
            scrollTo(0, row.getTop());
        }
    }

    private int spanCount() {
        // Without a layout manager this stub shows one column; androidx lays out nothing until one
        // is set.
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    @SuppressWarnings("unchecked")
    private void populate() {
        rows.removeAllViews();
        if (adapter == null) {
            return;
        }
        int span = spanCount();
        int count = adapter.getItemCount();
        LinearLayout row = null;
        // The last row is padded with empty cells so that every cell keeps the same width.
        for (int i = 0; i < count + (span - count % span) % span; i++) {
            if (i % span == 0) {
                row = new LinearLayout(getContext());
                rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View cell = new View(getContext());
            if (i < count) {
                // Every populate makes a fresh holder for each item, with no recycling as androidx
                // does.
                ViewHolder holder = adapter.onCreateViewHolder(row, adapter.getItemViewType(i));
                holder.position = i;
                adapter.onBindViewHolder(holder, i);
                cell = holder.itemView;
            }
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.populate();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }
}
