/*
 * Checks the quiz selection screen: how each start button builds its intent for the rapid fire,
 * time attack and sudden death screens, which category names and quizGamePlay value it passes, and
 * when a dialog comes before the start. Helpers build the screen fresh or after a premium
 * purchase, toggle categories on the category screen, and return with pause and resume. The tests
 * rely on that return to make the screen reload its balance and category choice. Started intents
 * are read through Screens.open or the shadow, and dialogs are confirmed with tapOk.
 */
package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.RapidFireQuizActivity;
import com.seltavik.ld.dict.activity.SelectQuizTypeAndCatActivity;
import com.seltavik.ld.dict.activity.Select_Categories;
import com.seltavik.ld.dict.activity.SuddenDeathQuizActivity;
import com.seltavik.ld.dict.activity.TimeAttackQuizActivity;
import com.seltavik.ld.dict.archit.ui.activities.GetQuille;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Every category name, in the order the screen passes them when all are ticked, which is the
     * default.
     */
    private static final List<String> ALL = Arrays.asList("Electrical", "Mechanical", "Physics");

    private static ActivityController<SelectQuizTypeAndCatActivity> quiz() {
        // Resets sign-in, store and purchases and runs the splash once for this application, so
        // the screen belongs to a user without a purchase.
        Screens.resetStandIns();
        return Robolectric.buildActivity(SelectQuizTypeAndCatActivity.class).setup();
    }

    /** The quiz screen of a premium user, who never sees an interstitial. */
    private static ActivityController<SelectQuizTypeAndCatActivity> premiumQuiz() throws Exception {
        // buyPremium resets first, then records a premium subscription purchase and runs a
        // purchase query so the app sees it before the screen is built.
        Screens.buyPremium();
        return Robolectric.buildActivity(SelectQuizTypeAndCatActivity.class).setup();
    }

    /** Back on the quiz screen after a quiz or another screen. */
    private static void back(ActivityController<SelectQuizTypeAndCatActivity> quiz) {
        // Pausing and resuming the same screen runs its onResume again, where the tests expect the
        // balance and category choice to be refreshed.
        quiz.pause().resume();
    }

    /** Ticks or unticks these categories on the quiz's category screen. */
    private static void toggleCategories(ActivityController<SelectQuizTypeAndCatActivity> quiz, int... positions) {
        quiz.get().findViewById(ResourceIds.select_categories).performClick();
        // The category screen is whatever the quiz started; the first visible ListView under its
        // window is the category list.
        Select_Categories categories = Screens.open(quiz.get(), Select_Categories.class);
        ListView list = Screens.find(categories.getWindow().getDecorView(), ListView.class).get(0);
        for (int position : positions) {
            // Each tap flips a row, so tapping a ticked category unticks it; positions follow the
            // order of ALL.
            list.performItemClick(list.getChildAt(position), position, position);
        }
        back(quiz);
    }

    private static void tapOk() {
        // Confirms the latest dialog and lets its posted work run before the next check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
    }

    @Test
    public void everyStartFromHomeReachesItsQuizWithItsExtras() {
        HomeActivity home = Screens.startHome();
        // The idles let the splash hand off and the tap's delay pass before the next screen is
        // looked for.
        Screens.idle(3000);
        home.findViewById(ResourceIds.quiz_button).performClick();
        Screens.idle(400);
        SelectQuizTypeAndCatActivity quiz = Screens.open(home, SelectQuizTypeAndCatActivity.class);
        // With the default of all categories, rapid fire 15 passes 15 questions and every name,
        // and the radio is cleared after starting.
        quiz.findViewById(ResourceIds.rapid_fire_15).performClick();
        Intent rapid = Screens.open(quiz, RapidFireQuizActivity.class).getIntent();
        assertEquals(15, rapid.getIntExtra("number_of_qus", 0));
        assertEquals(ALL, rapid.getStringArrayListExtra("selCatNames"));
        assertFalse(((RadioButton) quiz.findViewById(ResourceIds.rapid_fire_15)).isChecked());
    }

    @Test
    public void aPremiumUserGetsEveryRapidFireSizeAndNeverAnAd() throws Exception {
        ActivityController<SelectQuizTypeAndCatActivity> quiz = premiumQuiz();
        int[] sizes = {5, 10, 15, 20, 25};
        int[] radios = {ResourceIds.rapid_fire_5, ResourceIds.rapid_fire_10, ResourceIds.rapid_fire_15, ResourceIds.rapid_fire_20,
                ResourceIds.rapid_fire_25};
        // Each size opens rapid fire with its own count and returns; no dialog is ever recorded,
        // so no interstitial came between starts.
        for (int i = 0; i < sizes.length; i++) {
            quiz.get().findViewById(radios[i]).performClick();
            assertEquals(sizes[i], Screens.open(quiz.get(), RapidFireQuizActivity.class).getIntent().getIntExtra("number_of_qus", 0));
            back(quiz);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void timeAttackAndSuddenDeathPlayTheSelectedCategoriesOrSayTheyHoldNoQuestions() throws Exception {
        ActivityController<SelectQuizTypeAndCatActivity> quiz = premiumQuiz();
        // Unticking position 2 leaves Electrical and Mechanical; the category modes pass
        // quizGamePlay 0.
        toggleCategories(quiz, 2);
        quiz.get().findViewById(ResourceIds.time_attack).performClick();
        Intent timeAttack = Screens.open(quiz.get(), TimeAttackQuizActivity.class).getIntent();
        assertEquals(0, timeAttack.getIntExtra("quizGamePlay", -1));
        assertEquals(Arrays.asList("Electrical", "Mechanical"), timeAttack.getStringArrayListExtra("selCatNames"));
        back(quiz);
        quiz.get().findViewById(ResourceIds.sudden_death).performClick();
        assertEquals(0, Screens.open(quiz.get(), SuddenDeathQuizActivity.class).getIntent().getIntExtra("quizGamePlay", -1));
        back(quiz);
        // Unticking the other two leaves no category, so both sudden death and time attack show
        // the insufficient-questions dialog and start nothing.
        toggleCategories(quiz, 0, 1);
        quiz.get().findViewById(ResourceIds.sudden_death).performClick();
        assertEquals("Insufficient Questions in this Category!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(quiz.get()).getNextStartedActivity());
        tapOk();
        quiz.get().findViewById(ResourceIds.time_attack).performClick();
        assertEquals("Insufficient Questions in this Category!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void allCategoryModesShowTheirNoticeOnceThenStartWithGamePlayOne() throws Exception {
        ActivityController<SelectQuizTypeAndCatActivity> quiz = premiumQuiz();
        // The all-categories mode first shows a notice and starts nothing until OK; after that it
        // passes quizGamePlay 1.
        quiz.get().findViewById(ResourceIds.time_attack_all).performClick();
        assertNull(shadowOf(quiz.get()).getNextStartedActivity());
        tapOk();
        assertEquals(1, Screens.open(quiz.get(), TimeAttackQuizActivity.class).getIntent().getIntExtra("quizGamePlay", -1));
        back(quiz);
        // Resetting means tapOk and the later assertNull see only dialogs from the taps that
        // follow.
        ShadowAlertDialog.reset();
        quiz.get().findViewById(ResourceIds.sudden_death_all).performClick();
        tapOk();
        Intent suddenDeath = Screens.open(quiz.get(), SuddenDeathQuizActivity.class).getIntent();
        assertEquals(1, suddenDeath.getIntExtra("quizGamePlay", -1));
        assertEquals(ALL, suddenDeath.getStringArrayListExtra("selCatNames"));
        back(quiz);
        ShadowAlertDialog.reset();
        // A second time attack all start opens directly, so its notice is shown only once.
        quiz.get().findViewById(ResourceIds.time_attack_all).performClick();
        Screens.open(quiz.get(), TimeAttackQuizActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void everySecondStartOfAFreeUserWaitsBehindTheInterstitial() {
        // For a user without a purchase, the first start opens directly, the second waits behind
        // the Ad dialog until OK, and the third opens directly again, since Screens.open fails
        // when no screen was started.
        ActivityController<SelectQuizTypeAndCatActivity> quiz = quiz();
        quiz.get().findViewById(ResourceIds.time_attack).performClick();
        Screens.open(quiz.get(), TimeAttackQuizActivity.class);
        back(quiz);
        quiz.get().findViewById(ResourceIds.rapid_fire_20).performClick();
        assertNull(shadowOf(quiz.get()).getNextStartedActivity());
        assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tapOk();
        assertEquals(20, Screens.open(quiz.get(), RapidFireQuizActivity.class).getIntent().getIntExtra("number_of_qus", 0));
        back(quiz);
        quiz.get().findViewById(ResourceIds.sudden_death).performClick();
        Screens.open(quiz.get(), SuddenDeathQuizActivity.class);
    }

    @Test
    public void getCoinsNeedsTheNetworkAndTheBalanceShowsOnResume() {
        ActivityController<SelectQuizTypeAndCatActivity> quiz = quiz();
        // Writes 35 into the myPref preferences, then resumes so the screen shows it.
        quiz.get().getSharedPreferences("myPref", 0).edit().putInt("Quille", 35).commit();
        back(quiz);
        assertEquals("35", ((TextView) quiz.get().findViewById(ResourceIds.quille_count)).getText().toString());
        quiz.get().findViewById(ResourceIds.get_quille).performClick();
        Screens.open(quiz.get(), GetQuille.class);
        // With no active network, get coins only shows a toast and starts nothing.
        shadowOf((ConnectivityManager) quiz.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        quiz.get().findViewById(ResourceIds.get_quille).performClick();
        assertEquals("No network connection.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(quiz.get()).getNextStartedActivity());
    }

    @Test
    public void theCategoryChoiceIsKeptForLaterOpenings() {
        ActivityController<SelectQuizTypeAndCatActivity> quiz = quiz();
        toggleCategories(quiz, 0);
        // After Electrical is unticked on one screen, a newly built screen must start with the
        // remaining two. Robolectric records started activities for the whole application, so the
        // first screen's shadow also yields the intent the new screen started.
        Robolectric.buildActivity(SelectQuizTypeAndCatActivity.class).setup().get()
                .findViewById(ResourceIds.rapid_fire_5).performClick();
        assertEquals(Arrays.asList("Mechanical", "Physics"),
                shadowOf(quiz.get()).getNextStartedActivity().getStringArrayListExtra("selCatNames"));
    }
}
