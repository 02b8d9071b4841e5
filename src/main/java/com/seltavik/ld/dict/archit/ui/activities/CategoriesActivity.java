/*
 * Lists the category names. A tap saves that category's id in SessionManager, then opens the
 * people grid with the name passed twice: once as the data set and once as the screen title.
 */
package com.seltavik.ld.dict.archit.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.activity.PeopleGridActivity;

import java.util.ArrayList;

import app.util.QuoteRepository;
import app.util.SessionManager;

/** The categories; one tapped opens the people grid of its terms. */
public class CategoriesActivity extends ActionBarImplementation {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> names = QuoteRepository.getInstance().getCategoryNames();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The id is looked up by the tapped name and saved before the grid starts, so it is
            // already in SessionManager when the grid is created.
            SessionManager.getInstance().setCategoryId(QuoteRepository.getInstance().getCategoryId(names.get(position)));
            Intent intent = new Intent(this, PeopleGridActivity.class);
            intent.putExtra("data_set_name_usp_list", names.get(position));
            intent.putExtra("topics_list_title", names.get(position));
            startActivity(intent);
        });
        setContentView(list);
        setupActionBar(null, null, null, true);
    }
}
