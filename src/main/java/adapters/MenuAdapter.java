/*
 * Shows the menu label strings in rows that ArrayAdapter inflates from the given layout, and sends
 * the tapped row's position to the calculator menu view model.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.calculator.menu.CalculatorMenuViewModel;

/** The calculator menu's labels; a tap goes to the view model while the list takes taps. */
public class MenuAdapter extends ArrayAdapter<String> {
    private final CalculatorMenuViewModel viewModel;

    public MenuAdapter(Context context, String[] items, CalculatorMenuViewModel viewModel, int layoutId) {
        super(context, layoutId, items);
        this.viewModel = viewModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Set on every bind, so a recycled row reports its current position rather than the one it
        // was first built for.
        row.setOnClickListener(v -> {
            if (parent.isEnabled()) {
                viewModel.onItemClick(position);
            }
        });
        return row;
    }
}
