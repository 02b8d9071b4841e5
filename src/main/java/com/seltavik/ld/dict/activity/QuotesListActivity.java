/*
 * Lists quotes for a category and subcategory, or for the saved favorite ids. They are loaded by
 * an AsyncTask behind a progress dialog. Typing filters the loaded allQuotes in memory and binds a
 * new adapter each time. An empty box instead reloads from the repository. A tap opens
 * TermsDetailLargeImageActivity with the ids of the list on screen and the tapped position.
 */
package com.seltavik.ld.dict.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import app.util.QuoteRepository;
import app.util.SessionManager;

import bindings.QuotesListBinding;

import app.model.QuoteItem;

import com.seltavik.ld.dict.archit.ui.activities.TermsDetailLargeImageActivity;

import java.util.ArrayList;

import adapters.QuotesAdapter;

public class QuotesListActivity extends ActionBarImplementation {

    private QuotesListBinding binding;
    private boolean showAll = true;
    private ArrayList filteredQuotes;
    /**
     * The list currently bound to the adapter. Click handling builds its ids from this list, so
     * positions match what is on screen, filtered or not.
     */
    private ArrayList shownQuotes;

    /**
     * Written by LoadQuotesTask.loadQuotes on the background thread, and read when the results are
     * shown and when filtering.
     */
    private ArrayList allQuotes;
    private String searchText;
    private int searchLength;
    /**
     * Read from SessionManager in onCreate and passed to every new QuotesAdapter.
     */
    private int categoryId;
    private String subcatName,catName;
    private boolean fromFavorites = false;


    /**
     * The receiving screen gets the ids in display order and uses "termpos" as the index into
     * them.
     */
    private void onQuoteItemClick(View view, int position) {
        ArrayList<Integer> wordIds = new ArrayList<>();
        for (Object quote : shownQuotes) {
            wordIds.add(((QuoteItem) quote).getId());
        }
        Intent intent = new Intent(this, TermsDetailLargeImageActivity.class);
        intent.putExtra("fromFavPage", fromFavorites);
        intent.putExtra("catname", catName);
        intent.putIntegerArrayListExtra("wordIds", wordIds);
        intent.putExtra("termpos", position);
        startActivity(intent);
    }
    private void showQuotes(ArrayList quotes, boolean isSearch, String searchText) {
        shownQuotes = quotes;
        QuotesAdapter adapter = new QuotesAdapter(this, quotes, isSearch, searchText, this.categoryId, this::onQuoteItemClick);
        binding.quotesList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activityQuotesList);
        setupToolbar(this, ResourceIds.toolbar);
        subcatName = getIntent().getStringExtra("subcatname");
        catName = getIntent().getStringExtra("catname");
        fromFavorites = getIntent().getBooleanExtra("fromFavPage",false);
        // Favorites get the fixed title "EduBank". Otherwise the category name from the intent is
        // the title.
        if(fromFavorites) {
            setupActionBar("EduBank",  null,  null, true);
        }
        else {
            setupActionBar(catName,  null,  null, true);
        }
        // categoryId is set just after this call. onPostExecute runs on the main thread only after
        // onCreate returns, so showQuotes always sees the value.
        new LoadQuotesTask().execute(new Void[0]);

        categoryId = SessionManager.getInstance().getCategoryId();
        System.out.println("cat id " + categoryId);


        binding.searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                // A quote matches when the query, ignoring case, starts the quote or author text
                // or follows a space in it. That makes it a word-start match. A quote matching in
                // both text and author is added once. Texts shorter than the query are skipped.
                searchText = binding.searchBox.getText().toString().trim();
                searchLength = searchText.length();
                if (searchLength > 0) {

                    // A new result list is built for every change. For example, "lo" matches "Love
                    // is" and "all love" but not "glow".
                    filteredQuotes = new ArrayList();
                    for (int k = 0; k < allQuotes.size(); k++) {
                        if (searchLength > 0) {
                            if (searchLength <= ((QuoteItem) allQuotes.get(k)).getMeaning().length() && (((QuoteItem) allQuotes.get(k)).getMeaning().toLowerCase().startsWith(searchText.toLowerCase()) || ((QuoteItem) allQuotes.get(k)).getMeaning().toLowerCase().contains(" " + searchText.toLowerCase()))) {

                                filteredQuotes.add( allQuotes.get(k));
                            }
                            else if (searchLength <= ((QuoteItem) allQuotes.get(k)).getName().length() && (((QuoteItem) allQuotes.get(k)).getName().toLowerCase().startsWith(searchText.toLowerCase()) || ((QuoteItem) allQuotes.get(k)).getName().toLowerCase().contains(" " + searchText.toLowerCase()))) {

                                filteredQuotes.add( allQuotes.get(k));
                            }
                        }
                    }
                    QuotesListActivity.this.showQuotes(filteredQuotes, true, searchText);

                    if (filteredQuotes.size()==0) {
                        binding.noResultsText.setVisibility(View.VISIBLE);
                    } else {
                        binding.noResultsText.setVisibility(View.GONE);

                    }
                } else {

                    binding.noResultsText.setVisibility(View.GONE);
                    // Clearing the query reloads the full list through a new task and progress
                    // dialog rather than reusing allQuotes.
                    new LoadQuotesTask().execute(new Void[0]);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * loadQuotes runs in doInBackground and always returns null. finishLoading runs on the main
     * thread once loading is done.
     */
    class LoadQuotesTask extends AsyncTask {
        private ProgressDialog progressDialog;

        LoadQuotesTask() {
            // The dialog is built when the task is created and is shown in onPreExecute.
            progressDialog = new ProgressDialog(QuotesListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(QuotesListActivity.this.getResources().getString(StringIds.loadingMessage));
            progressDialog.setCancelable(false);
        }


        protected String loadQuotes(Void... voids)
        {
            // Favorites are loaded by their saved ids. Otherwise hasCategories decides between a
            // category and subcategory query and a subcategory-only query.
            if(fromFavorites) {
                ArrayList favIDs = SessionManager.getInstance().getFavoriteIds();
                allQuotes = QuoteRepository.getInstance().getQuotesByIds(favIDs);
            }
            else {
                if (QuoteRepository.getInstance().hasCategories()) {

                    allQuotes = QuoteRepository.getInstance().getQuotesByCategory(catName, subcatName);
                }
                else {
                    allQuotes = QuoteRepository.getInstance().getQuotesBySubcategory(subcatName);
                }
            }
            return null;
        }

        /**
         * The dialog is closed before the full list is shown as a non-search result with empty
         * highlight text.
         */
        protected void finishLoading(String str)  {
            super.onPostExecute(str);
            progressDialog.cancel();

            showQuotes(allQuotes, false, "");

        }

        // The raw AsyncTask declares doInBackground with Object[] for argument and Object for result
        @Override
        protected Object doInBackground(Object[] voids) {
            return loadQuotes((Void[]) voids);
        }

        // The raw AsyncTask declares onPostExecute with an Object parameter
        @Override
        protected void onPostExecute(Object str) {
            finishLoading((String) str);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.show();
        }

    }


}
