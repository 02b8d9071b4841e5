/*
 * Robolectric tests of TermsDetailLargeImageActivity, which shows one term at a time from the id
 * list or single id in its launch intent. Each test builds the page from an intent whose extras
 * pick a launch mode, clicks its buttons, and checks the title, term name, button states, toasts,
 * spoken text and the extras of any activity it starts. The expected names imply the data: id 1 is
 * Voltage, 2 Current, 3 Resistance, 4 Power Factor, 5 Torque, 6 Horsepower, 9 Frequency.
 */
package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.seltavik.ld.dict.activity.ContributeActivity;
import com.seltavik.ld.dict.activity.FullScreenViewActivity;
import com.seltavik.ld.dict.archit.ui.activities.PremiumActivity;
import com.seltavik.ld.dict.archit.ui.activities.TermsDetailLargeImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class TermPageTest {

    /**
     * List-mode intent: category "Electrical" and the ids in the order the page steps through
     * them; callers chain a mode flag or "termpos" onto it, since putExtra returns the same
     * intent.
     */
    private static Intent list(Integer... ids) {
        return new Intent().putExtra("catname", "Electrical")
                .putIntegerArrayListExtra("wordIds", new ArrayList<>(Arrays.asList(ids)));
    }

    /**
     * Calls Screens.resetStandIns before each build; setup() then runs create, start, post-create,
     * resume and visible, so the page is on screen. The premium and reopening steps build the
     * activity directly, so no reset runs there.
     */
    private static ActivityController<TermsDetailLargeImageActivity> page(Intent intent) {
        Screens.resetStandIns();
        return Robolectric.buildActivity(TermsDetailLargeImageActivity.class, intent).setup();
    }

    private static String name(TermsDetailLargeImageActivity page) {
        return ((TextView) page.findViewById(ResourceIds.term_name)).getText().toString();
    }

    /**
     * Fires onInit(SUCCESS) by hand on the last TextToSpeech created, so call it only after the
     * page is built; the shadow then records each utterance in getSpokenTextList.
     */
    private static ShadowTextToSpeech speechAfterInit() {
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return speech;
    }

    @Test
    public void eachLaunchModeTitlesAndListsItsTerms() {
        // Rows are intent, expected title, expected first term. "termpos" is a zero-based index:
        // list(1, 2, 3) with termpos 1 opens id 2, Current, titled "Detail"; without it the first
        // id shows. Word of the day and notification carry one id in "wordsid" or "entityId".
        Object[][] modes = {
                {list(1, 2, 3).putExtra("termpos", 1), "Detail", "Current"},
                {list(2, 3).putExtra("fromsearch", true), "Electrical", "Current"},
                {new Intent().putExtra("fromWOD", true).putExtra("catname", "Word of the Day").putExtra("wordsid", 5), "Word of the Day", "Torque"},
                {new Intent().putExtra("fromGcm", true).putExtra("catname", "Notification").putExtra("entityId", "6"), "Notification", "Horsepower"},
                {list(9, 10).putExtra("fromFavPage", true), "EduBank Detail", "Frequency"},
                {list(4).putExtra("incentiveTermsPage", true), "Electrical", "Power Factor"},
        };
        for (Object[] mode : modes) {
            TermsDetailLargeImageActivity page = page((Intent) mode[0]).get();
            assertEquals(mode[1], page.getActionBar().getTitle().toString());
            assertEquals(mode[2], name(page));
            Screens.text(page.findViewById(ResourceIds.term_sections), "Definition");
        }
        // A single word-of-the-day term hides next; the incentive page hides contribute even with
        // two ids.
        TermsDetailLargeImageActivity single = page(new Intent().putExtra("fromWOD", true).putExtra("wordsid", 5)).get();
        assertEquals(View.GONE, single.findViewById(ResourceIds.next_button).getVisibility());
        TermsDetailLargeImageActivity incentive = page(list(4, 5).putExtra("incentiveTermsPage", true)).get();
        assertEquals(View.GONE, incentive.findViewById(ResourceIds.contribute_button).getVisibility());
        // An entityId of "null" or "x" must make the page finish instead of showing a term.
        for (String badId : new String[]{"null", "x"}) {
            assertTrue(page(new Intent().putExtra("fromGcm", true).putExtra("entityId", badId)).get().isFinishing());
        }
    }

    @Test
    public void nextAndPreviousStepThroughTheList() {
        // Opens at index 0, Voltage, with previous disabled; next then previous returns there and
        // disables previous again.
        TermsDetailLargeImageActivity page = page(list(1, 2, 3)).get();
        View previous = page.findViewById(ResourceIds.previous_button);
        assertFalse(previous.isEnabled());
        page.findViewById(ResourceIds.next_button).performClick();
        assertEquals("Current", name(page));
        assertTrue(previous.isEnabled());
        previous.performClick();
        assertEquals("Voltage", name(page));
        assertFalse(previous.isEnabled());
    }

    @Test
    public void aFreeUserAtTheLastTermGetsThePremiumOffer() {
        // termpos 2 is the last of three ids, yet next stays enabled for a free user: the click
        // keeps Resistance and shows an alert whose positive button opens PremiumActivity with
        // "Term Detail Page" as fromPage.
        TermsDetailLargeImageActivity page = page(list(1, 2, 3).putExtra("termpos", 2)).get();
        assertTrue(page.findViewById(ResourceIds.next_button).isEnabled());
        page.findViewById(ResourceIds.next_button).performClick();
        assertEquals("Resistance", name(page));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        PremiumActivity premium = Screens.open(page, PremiumActivity.class);
        assertEquals("Term Premium", premium.getActionBar().getTitle().toString());
        assertEquals("Term Detail Page", premium.getIntent().getStringExtra("fromPage"));
    }

    @Test
    public void aPremiumUserStopsAtTheLastTermWithoutAnOffer() throws Exception {
        Screens.buyPremium();
        // Built directly after Screens.buyPremium, with no reset; one next from Current reaches
        // Resistance, the last id, where next is disabled and no alert was created.
        TermsDetailLargeImageActivity page = Robolectric.buildActivity(TermsDetailLargeImageActivity.class,
                list(1, 2, 3).putExtra("termpos", 1)).setup().get();
        page.findViewById(ResourceIds.next_button).performClick();
        assertEquals("Resistance", name(page));
        assertFalse(page.findViewById(ResourceIds.next_button).isEnabled());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void favouriteTogglesAndIsKeptAfterReopening() {
        TermsDetailLargeImageActivity page = page(list(1, 2)).get();
        ToggleButton favourite = page.findViewById(ResourceIds.favourite_button);
        // A tap saves the favourite and disables the toggle until Screens.idle(800) has run.
        favourite.performClick();
        assertEquals("Added to EduBank", ShadowToast.getTextOfLatestToast());
        assertFalse(favourite.isEnabled());
        Screens.idle(800);
        assertTrue(favourite.isEnabled());
        // Reopened without page(), so nothing is reset; the toggle starts checked because the
        // favourite was stored, and a tap removes it.
        TermsDetailLargeImageActivity reopened = Robolectric.buildActivity(TermsDetailLargeImageActivity.class, list(1, 2)).setup().get();
        ToggleButton kept = reopened.findViewById(ResourceIds.favourite_button);
        assertTrue(kept.isChecked());
        kept.performClick();
        assertEquals("Removed from EduBank", ShadowToast.getTextOfLatestToast());
        assertFalse(kept.isChecked());
    }

    @Test
    public void speakReadsTheNameThenEachSectionUpToItsIds() {
        TermsDetailLargeImageActivity page = page(list(1)).get();
        ShadowTextToSpeech speech = speechAfterInit();
        page.findViewById(ResourceIds.speak_button).performClick();
        Screens.idle(3000);
        // Order is the name, then each section's heading followed by its text; the related terms,
        // Current and Resistance, come as one string with " ," after every name, the last
        // included.
        assertEquals(Arrays.asList("Voltage", "Definition",
                "The electric potential difference that drives current through a circuit.", "Unit", "Volt (V)",
                "Related terms", "Current ,Resistance ,"), speech.getSpokenTextList());
        assertTrue(((ToggleButton) page.findViewById(ResourceIds.speak_button)).isChecked());
        assertTrue(page.findViewById(ResourceIds.autoplay_button).isEnabled());
    }

    @Test
    public void autoplayReadsOnToTheLastTermAndStopEndsIt() {
        TermsDetailLargeImageActivity page = page(list(1, 2, 3)).get();
        ShadowTextToSpeech speech = speechAfterInit();
        page.findViewById(ResourceIds.autoplay_button).performClick();
        // By Screens.idle(15000) autoplay has read each term and stopped on the last, Resistance,
        // with the autoplay button back, stop hidden and FLAG_KEEP_SCREEN_ON cleared.
        Screens.idle(15000);
        assertEquals("Resistance", name(page));
        assertTrue(speech.getSpokenTextList().containsAll(Arrays.asList("Voltage", "Current", "Resistance", "Voltage")));
        assertEquals(View.VISIBLE, page.findViewById(ResourceIds.autoplay_button).getVisibility());
        assertEquals(View.GONE, page.findViewById(ResourceIds.autoplay_stop_button).getVisibility());
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        TermsDetailLargeImageActivity stopped = page(list(1, 2, 3)).get();
        speechAfterInit();
        stopped.findViewById(ResourceIds.autoplay_button).performClick();
        // Stop pressed right after start leaves the first term, Voltage, on screen and re-enables
        // autoplay.
        stopped.findViewById(ResourceIds.autoplay_stop_button).performClick();
        Screens.idle(15000);
        assertEquals("Voltage", name(stopped));
        assertTrue(stopped.findViewById(ResourceIds.autoplay_button).isEnabled());
    }

    @Test
    public void contributeOpensWithTheTermUnlessSpeechIsOn() {
        TermsDetailLargeImageActivity page = page(list(2)).get();
        // For id 2 contribute receives the name, id, definition and "Term Detail Page" as
        // fromPage.
        page.findViewById(ResourceIds.contribute_button).performClick();
        ContributeActivity contribute = Screens.open(page, ContributeActivity.class);
        assertEquals("Current", contribute.getIntent().getStringExtra("wordName"));
        assertEquals(2, contribute.getIntent().getIntExtra("WordID", 0));
        assertEquals("The rate at which electric charge flows past a point in a circuit.",
                contribute.getIntent().getStringExtra("WordDesc"));
        assertEquals("Term Detail Page", contribute.getIntent().getStringExtra("fromPage"));

        // With speech on, the same button only toasts "Autoplay is in progress." and starts no
        // activity.
        speechAfterInit();
        page.findViewById(ResourceIds.speak_button).performClick();
        page.findViewById(ResourceIds.contribute_button).performClick();
        assertEquals("Autoplay is in progress.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theImageOpensFullScreenAndTheAbsentNutrientScreenOpensNothing() {
        TermsDetailLargeImageActivity page = page(list(3)).get();
        // For id 3 the full-screen view gets "resistance" as imageurl; the nutrient button starts
        // nothing.
        page.findViewById(ResourceIds.term_image).performClick();
        assertEquals("resistance", Screens.open(page, FullScreenViewActivity.class).getIntent().getStringExtra("imageurl"));
        page.findViewById(ResourceIds.nutrient_button).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
