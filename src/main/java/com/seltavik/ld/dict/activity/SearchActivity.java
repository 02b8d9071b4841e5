/*
 * Each text change replaces the results with a repository search on the trimmed text and copies
 * the term names into a simple adapter. Tapping a row passes every result's id plus the tapped
 * position to the term page, so the reader can page through the whole result set. results and the
 * adapter rows share indices, which lets one position index both.
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.seltavik.ld.dict.archit.ui.activities.TermsDetailLargeImageActivity;

import java.util.ArrayList;

import app.model.QuoteItem;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import repository.TermRepository;

/** Finds terms by any part of their name; a result tapped opens its term page. */
public class SearchActivity extends ActionBarImplementation {
    /**
     * Kept in the same order as the adapter rows; the click handler depends on this to map a row
     * position back to its term.
     */
    private final ArrayList<QuoteItem> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_search);
        setupActionBar(null, null, null, true);
        EditText searchBox = findViewById(ResourceIds.search_box);
        ListView list = findViewById(ResourceIds.search_results);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both lists are cleared first, so blank input shows an empty list rather than
                // stale matches; for example " " trims to empty and skips the search.
                results.clear();
                adapter.clear();
                if (s.toString().trim().length() > 0) {
                    results.addAll(TermRepository.getInstance().searchTerms(s.toString().trim()));
                }
                for (QuoteItem term : results) {
                    adapter.add(term.getName());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Integer> wordIds = new ArrayList<>();
            for (QuoteItem term : results) {
                wordIds.add(term.getId());
            }
            Intent intent = new Intent(this, TermsDetailLargeImageActivity.class);
            intent.putExtra("fromsearch", true);
            // The category comes from the tapped term alone, while the id list may span terms of
            // several categories.
            intent.putExtra("catname", results.get(position).getCategory());
            intent.putIntegerArrayListExtra("wordIds", wordIds);
            // termpos indexes wordIds, which matches the row position because both come from
            // results in order; tapping the third row sends termpos 2 and the third id.
            intent.putExtra("termpos", position);
            startActivity(intent);
        });
    }
}
