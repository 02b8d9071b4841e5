/*
 * Lists every category name in a multi-choice list and pre-checks those in SessionManager's saved
 * selection. After each tap it rebuilds the whole checked set and saves it, replacing the previous
 * selection.
 */
package com.seltavik.ld.dict.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.util.QuoteRepository;
import app.util.SessionManager;

/** The quiz categories with a check each; every change is saved as the quiz's selection. */
public class Select_Categories extends ActionBarImplementation {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> names = QuoteRepository.getInstance().getCategoryNames();
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<String> selected = SessionManager.getInstance().getSelectedCategories();
        // Matching is by name, so a saved name that is no longer a category stays unchecked and
        // drops out on the next save.
        for (int i = 0; i < names.size(); i++) {
            list.setItemChecked(i, selected.contains(names.get(i)));
        }
        // The ListView toggles the tapped row's check before calling this listener, so
        // isItemChecked already reflects the tap.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> chosen = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                if (list.isItemChecked(i)) {
                    chosen.add(names.get(i));
                }
            }
            SessionManager.getInstance().saveSelectedCategories(chosen);
        });
        setContentView(list);
        setupActionBar(null, null, null, true);
    }
}
