/*
 * Shows a searchable grid of people for one data set and lets the user open an item. The data set
 * name comes from an intent extra and defaults to "People". The full list is loaded once in
 * onCreate and kept in allItems. Each change in the search box either shows the repository's
 * matches or restores the full list, and an empty result hides the grid. showItems is the single
 * path that rebuilds the adapter, the id list and the fast scroller. The back key first clears an
 * active search and only then may show an interstitial ad or leave.
 */
package com.seltavik.ld.dict.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.util.FastScroller;

import app.resources.DrawableIds;
import app.resources.IntegerIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.sync.Analytics;

import app.util.AppUtils;
import app.util.QuoteRepository;

import bindings.PeopleGridBinding;

import model.PeopleItem;

import listeners.ResultListener;

import adapters.PeopleGridAdapter;

import app.prefs.AppPrefs;

import java.util.ArrayList;

public class PeopleGridActivity extends ActionBarImplementation implements ResultListener {



    private PeopleGridBinding binding;
    /**
     * Passed to every QuoteRepository query, both for the full list and for each search.
     */
    String dataSetName;
    /**
     * Set to true only by showItems, so clicks on grid items are ignored until the first list has
     * been shown.
     */
    boolean gridReady;
    /**
     * The unfiltered list, shown again whenever the search text becomes empty or is cleared by the
     * back key.
     */
    ArrayList allItems;
    String pageTitle;
    ArrayList searchResults;
    /**
     * Ids of the items currently shown, in adapter order. showItems rebuilds this list on every
     * call.
     */
    ArrayList gridIds;
    /**
     * While the box has focus the search icon is removed. On focus loss it comes back only if the
     * text is empty or whitespace, so a typed query stays without the icon.
     */
    private void onSearchFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            binding.searchBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        if (binding.searchBox.getText().toString().trim().length() == 0) {
            binding.searchBox.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.searchIcon, 0, 0, 0);
        }
    }

    /**
     * The animation ends by calling PeopleGridClickHandler with the tapped position.
     */
    private void onGridItemClick(View view, int position) {
        if (gridReady) {
            AppUtils.animateImage(view, new PeopleGridClickHandler(this, position));
        }
    }


    /**
     * The "SYSTEMDEFAULT" preference picks the background alpha. "DARKMODE" gives 0.20,
     * "LIGHTMODE" gives 0.40, and the check ignores case. Any other value follows the system night
     * flag. If that flag is neither yes nor no, no case matches and the alpha is left unchanged.
     */
    private void applyThemeAlpha(SharedPreferences prefs)  {

        if (prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("DARKMODE"))
        {
            //dark theme
            System.out.println("Theme : dark theme");
            binding.backgroundImage.setAlpha(0.20f);

        }
        else
        {
            if (prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("LIGHTMODE"))
            {
                //light theme
                System.out.println("Theme : light theme");
                binding.backgroundImage.setAlpha(0.40f);
            }
            else
            {
                //system default theme
                System.out.println("Theme : system default");

                // Masking uiMode keeps only the night bits, so the switch compares just the
                // day/night state.
                int nightModeFlags =
                        getApplicationContext().getResources().getConfiguration().uiMode &
                                Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        System.out.println("Theme : system default : dark theme");
                        binding.backgroundImage.setAlpha(0.20f);
                        break;

                    case Configuration.UI_MODE_NIGHT_NO:
                        System.out.println("Theme : system default : light theme");
                        binding.backgroundImage.setAlpha(0.40f);
                        break;

                }
            }
        }
    }
    /**
     * A new adapter is built on every call instead of updating the old one. Each element must be a
     * PeopleItem, or the casts throw. The fast scroller gets the names in the same order as the
     * grid, so its labels line up with the positions.
     */
    public void showItems(ArrayList items) {
        gridIds = new ArrayList();
        for (int i = 0; i < items.size(); i++)
        {
            gridIds.add(((PeopleItem)items.get(i)).getId());
        }
        gridReady = true;
        PeopleGridAdapter peopleAdapter = new PeopleGridAdapter(this, items, this::onGridItemClick);
        binding.peopleGrid.setAdapter(peopleAdapter);

        FastScroller  scroller =  findViewById(ResourceIds.fastScroller);
        ArrayList allItemNames = new ArrayList();
        for(int j=0;j< items.size();j++)
        {
            allItemNames.add(((PeopleItem)items.get(j)).getName());
        }
        scroller.attach(binding.peopleGrid, allItemNames );

    }
    @Override
    public void onBackPressed() {
        // When a search is active, the back press only clears it and shows the full list again.
        // The activity stays open.
        if(binding.searchBox!=null && binding.searchBox.getText().toString().trim().length()>0) {

            binding.searchBox.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.searchIcon, 0, 0, 0);
            binding.searchBox.setText("");
            binding.searchBox.clearFocus();
            binding.peopleGrid.setVisibility(View.VISIBLE);
            showItems(allItems);

        } else {
            // An ad is tried only for non-premium users once the counter reaches 3. The counter is
            // reset only when showInterstitialAd returns true, and the activity then stays open.
            // For example, a stored 2 becomes 3 in onCreate; pressing back then tries the ad, and
            // if it shows, 0 is stored.
            if (!AppPrefs.isPremium(this) && AppPrefs.getPeopleBackCount(this) >= 3 && showInterstitialAd(this)) {
                AppPrefs.setPeopleBackCount(this, 0);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initialize();
        // An initStatus of 0 restarts the app and finishes. The return skips all binding setup, so
        // the fields stay unset.
        if (SplashActivity.initStatus == 0) {
            AppUtils.restartApp(this);
            finish();
            return;
        } else {
            binding = DataBindingUtil.setContentView(this, LayoutIds.activityPeopleGrid);
            binding.searchBox.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.searchIcon, 0, 0, 0);

            try {
                Analytics.getInstance(this).logScreen("People GridView Page");
            } catch (Exception e) {
                e.printStackTrace();
            }

            setupToolbar(this, ResourceIds.toolbar);

            pageTitle = getResources().getString(StringIds.peopleGridTitle);
            String tempDatasetName = getIntent().getStringExtra("data_set_name_usp_list");
            dataSetName = tempDatasetName != null ? tempDatasetName : "People";

            setupActionBar(getIntent().getStringExtra("topics_list_title"), null, null, true);
            // Every creation of this screen adds one to the back counter that onBackPressed
            // checks.
            AppPrefs.setPeopleBackCount(this, AppPrefs.getPeopleBackCount(this) + 1);

            int noOfColumns = getResources().getInteger(IntegerIds.gridColumns);

            binding.peopleGrid.setLayoutManager(new GridLayoutManager(this, noOfColumns));
            // A null query asks for the whole data set. The text watcher passes the trimmed search
            // text instead.
            allItems = QuoteRepository.getInstance().getPeople(dataSetName, null);
            showItems(allItems);

            binding.searchBox.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));

            binding.searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Each keystroke runs a new repository query. With zero matches, only the grid
                    // is hidden and the adapter keeps the previous items.
                    binding.peopleGrid.setVisibility(View.VISIBLE);
                    if (binding.searchBox.getText().toString().trim().length() > 0) {
                        searchResults = QuoteRepository.getInstance().getPeople(dataSetName, binding.searchBox.getText().toString().trim());
                        if (searchResults.size() == 0) {
                            binding.peopleGrid.setVisibility(View.GONE);
                        } else {
                            binding.peopleGrid.setVisibility(View.VISIBLE);
                            showItems(searchResults);
                        }
                    } else {
                        binding.peopleGrid.setVisibility(View.VISIBLE);
                        showItems(allItems);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            // The theme choice is read from the private "myPref" preferences file.
            SharedPreferences prefs = getSharedPreferences("myPref", MODE_PRIVATE);
            applyThemeAlpha(prefs);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finishIfAllowed(boolean isAllowed) {
        if(isAllowed) finish();
    }
}
