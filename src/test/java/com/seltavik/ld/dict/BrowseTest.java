/*
 * Robolectric tests that drive the browse screens end to end through the Screens helpers. They
 * cover categories to grid, grid search, back handling with the interstitial, the fast scroller,
 * and opening terms from the grid, the terms list and favourites. The names, orders and counts
 * asserted, such as three categories and twelve terms, come from the data the app reads in these
 * tests.
 */
package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.ld.dict.activity.FavoritesActivity;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.PeopleGridActivity;
import com.seltavik.ld.dict.activity.QuotesListActivity;
import com.seltavik.ld.dict.archit.ui.activities.CategoriesActivity;
import com.seltavik.ld.dict.archit.ui.activities.TermsDetailLargeImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Resets shared state, then opens a grid with the category as both its data set name and its
     * title. The back test counts openings across calls to this helper, so that count survives the
     * reset.
     */
    private static PeopleGridActivity grid(String category) {
        Screens.resetStandIns();
        Intent intent = new Intent().putExtra("data_set_name_usp_list", category).putExtra("topics_list_title", category);
        return Robolectric.buildActivity(PeopleGridActivity.class, intent).setup().get();
    }

    /**
     * Collects, in the order Screens.find returns them, the texts of grid cells (cell_name) or
     * list rows (quote_name), so one helper serves grids and lists.
     */
    private static List<String> cells(View root) {
        List<String> names = new ArrayList<>();
        for (TextView text : Screens.find(root, TextView.class)) {
            if (text.getId() == ResourceIds.cell_name || text.getId() == ResourceIds.quote_name) {
                names.add(text.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void aCategoryTappedOnCategoriesOpensTheGridOfItsTerms() {
        HomeActivity home = Screens.startHome();
        Screens.idle(3000);
        home.findViewById(ResourceIds.category_button).performClick();
        Screens.idle(400);
        CategoriesActivity categories = Screens.open(home, CategoriesActivity.class);
        ListView list = Screens.find(categories.getWindow().getDecorView(), ListView.class).get(0);
        assertEquals(Arrays.asList("Electrical", "Mechanical", "Physics"),
                Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1), list.getItemAtPosition(2)));
        // The view argument may be null. Position 1 is Mechanical in the order asserted just
        // above.
        list.performItemClick(null, 1, 1);
        PeopleGridActivity grid = Screens.open(categories, PeopleGridActivity.class);
        assertEquals("Mechanical", grid.getActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Bearing", "Elastic Modulus", "Horsepower", "Torque"), cells(grid.findViewById(ResourceIds.people_grid)));
    }

    @Test
    public void gridSearchNarrowsByWordStartHidesOnNoMatchAndClearsBack() {
        PeopleGridActivity grid = grid("Mechanical");
        EditText search = grid.findViewById(ResourceIds.search_box);
        View cells = grid.findViewById(ResourceIds.people_grid);
        search.requestFocus();
        // While the box has focus, its start drawable is hidden.
        assertNull(search.getCompoundDrawables()[0]);
        // mod matches the start of the word Modulus regardless of case.
        search.setText("mod");
        assertEquals(Arrays.asList("Elastic Modulus"), cells(cells));
        // odulus occurs inside Modulus but not at the start of a word, so nothing matches and the
        // grid is hidden.
        search.setText("odulus");
        assertEquals(View.GONE, cells.getVisibility());
        search.setText("");
        assertEquals(4, cells(cells).size());
        // The listener is called directly to simulate losing focus, which brings the start
        // drawable back.
        search.getOnFocusChangeListener().onFocusChange(search, false);
        assertNotNull(search.getCompoundDrawables()[0]);
    }

    @Test
    public void backClearsAQueryFirstAndOnTheThirdOpeningShowsTheInterstitialThenCloses() {
        // On the first opening, back simply closes the grid.
        grid("Physics").onBackPressed();
        PeopleGridActivity second = grid("Physics");
        ((EditText) second.findViewById(ResourceIds.search_box)).setText("wave");
        // With a query typed, the first back only clears it, and the second back closes the grid.
        second.onBackPressed();
        assertFalse(second.isFinishing());
        assertEquals("", ((EditText) second.findViewById(ResourceIds.search_box)).getText().toString());
        second.onBackPressed();
        assertTrue(second.isFinishing());

        PeopleGridActivity third = grid("Physics");
        // On the third opening, back shows a dialog instead of finishing. Confirming it closes the
        // grid after the looper runs.
        third.onBackPressed();
        assertFalse(third.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        assertTrue(third.isFinishing());
        PeopleGridActivity fourth = grid("Physics");
        // The fourth opening closes on back with no dialog.
        fourth.onBackPressed();
        assertTrue(fourth.isFinishing());
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void theFastScrollerJumpsToTheFirstNameWithTheLetter() {
        PeopleGridActivity grid = grid("Electrical");
        Screens.idle(100);
        RecyclerView cells = grid.findViewById(ResourceIds.people_grid);
        Screens.text(grid.findViewById(ResourceIds.fastScroller), "V").performClick();
        assertTrue(cells.getScrollY() > 0);
        // The scroll returning to 0 means the first name starting with C sits at the top of the
        // grid.
        Screens.text(grid.findViewById(ResourceIds.fastScroller), "C").performClick();
        assertEquals(0, cells.getScrollY());
    }

    @Test
    public void aCellPulsesAndOpensItsTermAtThatPositionOfTheGrid() {
        PeopleGridActivity grid = grid("Physics");
        ((View) Screens.text(grid.findViewById(ResourceIds.people_grid), "Velocity of Sound").getParent()).performClick();
        // The cell pulses first, so the term page opens only after the delay that the idle below
        // lets pass.
        assertNull(shadowOf(grid).getNextStartedActivity());
        Screens.idle(400);
        TermsDetailLargeImageActivity page = Screens.open(grid, TermsDetailLargeImageActivity.class);
        // The page receives the whole grid's id list in grid order and shows the tapped term from
        // it.
        assertEquals(Arrays.asList(9, 12, 11, 10), page.getIntent().getIntegerArrayListExtra("wordIds"));
        assertEquals("Velocity of Sound", ((TextView) page.findViewById(ResourceIds.term_name)).getText().toString());
    }

    @Test
    public void theTermsListFiltersByWordStartInNameAndMeaning() {
        // Runs AsyncTasks inline on the calling thread, so list loads finish before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Screens.resetStandIns();
        QuotesListActivity terms = Robolectric.buildActivity(QuotesListActivity.class).setup().get();
        Screens.idle(10);
        View list = terms.findViewById(ResourceIds.quotes_list);
        assertEquals(12, cells(list).size());
        ((EditText) terms.findViewById(ResourceIds.search_box)).setText("cur");
        // cur matches the start of a word in the name or the meaning, so terms whose names lack it
        // still match through their meanings.
        assertEquals(Arrays.asList("Current", "Power Factor", "Resistance", "Voltage"), cells(list));
        ((EditText) terms.findViewById(ResourceIds.search_box)).setText("wave");
        assertEquals(Arrays.asList("Frequency", "Wavelength"), cells(list));
        ((View) Screens.text(list, "Wavelength").getParent()).performClick();
        TermsDetailLargeImageActivity page = Screens.open(terms, TermsDetailLargeImageActivity.class);
        assertEquals("Wavelength", ((TextView) page.findViewById(ResourceIds.term_name)).getText().toString());
        ((EditText) terms.findViewById(ResourceIds.search_box)).setText("urrent");
        // urrent is not at the start of any word, so the empty-results text shows.
        assertEquals(View.VISIBLE, terms.findViewById(ResourceIds.no_results_text).getVisibility());
        ((EditText) terms.findViewById(ResourceIds.search_box)).setText("");
        // The test idles before checking, so the reset list is in place before the assertions.
        Screens.idle(10);
        assertEquals(View.GONE, terms.findViewById(ResourceIds.no_results_text).getVisibility());
        assertEquals(12, cells(list).size());
    }

    @Test
    public void termsMadeFavouriteOnTheirPagesAreInHomesFavouritesWhoseRowsOpenThem() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeActivity home = Screens.startHome();
        Screens.idle(3000);
        // Each term is made favourite from its own single-id page.
        for (int id : new int[]{7, 5}) {
            Intent termPage = new Intent().putIntegerArrayListExtra("wordIds", new ArrayList<>(Arrays.asList(id)));
            Robolectric.buildActivity(TermsDetailLargeImageActivity.class, termPage).setup().get()
                    .findViewById(ResourceIds.favourite_button).performClick();
        }
        home.findViewById(ResourceIds.favourites_button).performClick();
        Screens.idle(400);
        FavoritesActivity favourites = Screens.open(home, FavoritesActivity.class);
        Screens.idle(10);
        assertEquals("EduBank", favourites.getActionBar().getTitle().toString());
        // Only the two favourited terms are listed.
        assertEquals(Arrays.asList("Elastic Modulus", "Torque"), cells(favourites.findViewById(ResourceIds.quotes_list)));
        ((View) Screens.text(favourites.findViewById(ResourceIds.quotes_list), "Torque").getParent()).performClick();
        TermsDetailLargeImageActivity page = Screens.open(favourites, TermsDetailLargeImageActivity.class);
        // A page opened from favourites carries its own title.
        assertEquals("EduBank Detail", page.getActionBar().getTitle().toString());
        assertEquals("Torque", ((TextView) page.findViewById(ResourceIds.term_name)).getText().toString());
        // Previous steps back through the favourites list, so the page's id list is the favourites
        // rather than all terms.
        page.findViewById(ResourceIds.previous_button).performClick();
        assertEquals("Elastic Modulus", ((TextView) page.findViewById(ResourceIds.term_name)).getText().toString());
    }
}
