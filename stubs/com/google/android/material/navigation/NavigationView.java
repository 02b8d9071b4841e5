// Stand-in for Material's NavigationView: a vertical list of its menu's items that reports the one tapped.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new PopupMenu(context, this).getMenu();
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public Menu getMenu() {
        return menu;
    }

    public void inflateMenu(int menuRes) {
        menu.clear();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        // Rows are built only here, so items added later through getMenu() get no row, unlike
        // Material's NavigationView.
        removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextSize(18);
            row.setPadding(32, 32, 32, 32);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    // The listener's result is ignored; Material uses true to show the item as
                    // selected.
                    listener.onNavigationItemSelected(item);
                }
            });
            addView(row);
        }
    }
}
