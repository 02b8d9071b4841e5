package adapters;

import android.view.View;

/** Told which item of a list was tapped. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
