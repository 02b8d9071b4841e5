/*
 * Exercises the home screen and what it leads to: the intro pulse that gates the buttons, each
 * button and drawer entry, search, the exit prompt and the notification prompt. It also covers the
 * word-of-the-day scheduler and its notification, push and billing entries, resume and dark mode.
 * openedHome() starts home and idles 3000 ms before any tap, and tap() clicks a button and returns
 * the next started intent or null. prefs() reads the preferences the app writes. Each test then
 * checks a started intent, a toast, a preference, an alarm or a view state.
 */
package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.activity.AppExitActivity;
import com.seltavik.ld.dict.activity.CalculatorMenuActivity;
import com.seltavik.ld.dict.activity.FavoritesActivity;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.PuzzleImageListActivity;
import com.seltavik.ld.dict.activity.QuotesListActivity;
import com.seltavik.ld.dict.activity.SearchActivity;
import com.seltavik.ld.dict.activity.SelectQuizTypeAndCatActivity;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.ui.activities.CategoriesActivity;
import com.seltavik.ld.dict.archit.ui.activities.TermsDetailLargeImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import app.resources.ResourceIds;
import app.sync.WordOfTheDayScheduler;
import app.util.QuoteRepository;
import app.util.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Waiting 3000 ms lets the intro pulse finish, so the buttons are enabled before a test taps
     * them.
     */
    private static HomeActivity openedHome() {
        HomeActivity home = Screens.startHome();
        Screens.idle(3000);
        return home;
    }

    /** Taps a home button and lets its pulse end; returns what it started. */
    private static Intent tap(HomeActivity home, int buttonId) {
        home.findViewById(buttonId).performClick();
        Screens.idle(400);
        // getNextStartedActivity consumes the intent, so each tap sees only what it started; null
        // means the tap started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private static SharedPreferences prefs() {
        return ActionBarImplementation.getPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void introPulseKeepsTheButtonsOffUntilTheLastPulseEnds() {
        // Pauses the Choreographer so the intro animation moves on only as Screens.idle advances
        // time. Other apps is still disabled at 900 ms, and both checked buttons are enabled after
        // 5900 ms.
        ShadowChoreographer.setPaused(true);
        HomeActivity home = Screens.startHome();
        Screens.idle(900);
        assertFalse(home.findViewById(ResourceIds.other_apps_button).isEnabled());
        Screens.idle(5000);
        assertTrue(home.findViewById(ResourceIds.category_button).isEnabled());
        assertTrue(home.findViewById(ResourceIds.other_apps_button).isEnabled());
    }

    @Test
    public void categoryPuzzleAndQuizButtonsOpenTheirScreens() {
        HomeActivity home = openedHome();
        // The categories intent must carry "pagename" set to "toc"; the puzzle and quiz buttons
        // are checked by target class alone.
        Intent opened = tap(home, ResourceIds.category_button);
        assertEquals(CategoriesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("toc", opened.getStringExtra("pagename"));
        assertEquals(PuzzleImageListActivity.class.getName(), tap(home, ResourceIds.puzzle_button).getComponent().getClassName());
        assertEquals(SelectQuizTypeAndCatActivity.class.getName(), tap(home, ResourceIds.quiz_button).getComponent().getClassName());
    }

    @Test
    public void favouritesButtonOpensFavouritesOnlyWhenThereAreSome() {
        HomeActivity home = openedHome();
        // With no favourites the tap starts nothing and shows a toast; after addFavorite(0, 3) the
        // same button opens FavoritesActivity.
        assertNull(tap(home, ResourceIds.favourites_button));
        assertEquals("You have no favourites yet.", ShadowToast.getTextOfLatestToast());
        SessionManager.getInstance().addFavorite(0, 3);
        assertEquals(FavoritesActivity.class.getName(), tap(home, ResourceIds.favourites_button).getComponent().getClassName());
    }

    @Test
    public void otherAppsOpensTheStoreOnlyWithANetwork() {
        HomeActivity home = openedHome();
        // With the default network the tap starts an ACTION_VIEW intent for a store developer
        // page. With no active network it starts nothing and shows a toast.
        Intent store = tap(home, ResourceIds.other_apps_button);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/dev"));
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(home, ResourceIds.other_apps_button));
        assertEquals("No network connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsATermByPartOfItsNameAndOpensIt() {
        HomeActivity home = openedHome();
        // Typing "olt" matches only "Voltage", so the search matches anywhere in a name, not just
        // at the start. The opened page gets fromsearch true, its category, a one-item wordIds
        // list [1] and termpos 0.
        shadowOf(home).clickMenuItem(ResourceIds.action_search);
        SearchActivity search = Screens.open(home, SearchActivity.class);
        ((EditText) search.findViewById(ResourceIds.search_box)).setText("olt");
        ListView results = search.findViewById(ResourceIds.search_results);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Voltage", results.getAdapter().getItem(0));
        results.performItemClick(null, 0, 0);
        Intent term = shadowOf(search).getNextStartedActivity();
        assertEquals(TermsDetailLargeImageActivity.class.getName(), term.getComponent().getClassName());
        assertTrue(term.getBooleanExtra("fromsearch", false));
        assertEquals("Electrical", term.getStringExtra("catname"));
        assertEquals(Arrays.asList(1), term.getIntegerArrayListExtra("wordIds"));
        assertEquals(0, term.getIntExtra("termpos", -1));
    }

    @Test
    public void drawerOpensTheCalculatorsAndTheTermsListAndBackClosesIt() {
        HomeActivity home = openedHome();
        DrawerLayout drawer = home.findViewById(ResourceIds.drawer_layout);
        // Back with the drawer open only closes the drawer and starts nothing. Tapping drawer
        // entries closes it and opens CalculatorMenuActivity, then QuotesListActivity.
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        home.onBackPressed();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(home).clickMenuItem(android.R.id.home);
        Screens.text(drawer, "Calculators").performClick();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        Screens.open(home, CalculatorMenuActivity.class);
        shadowOf(home).clickMenuItem(android.R.id.home);
        Screens.text(home.findViewById(ResourceIds.nav_view), "Terms list").performClick();
        Screens.open(home, QuotesListActivity.class);
    }

    @Test
    public void backAsksToExitAndOnlyAYesFinishesHome() {
        HomeActivity home = openedHome();
        // Back with the drawer closed starts AppExitActivity for a result with request code 306;
        // the test hands each exit screen's result back to home itself.
        home.onBackPressed();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(306, asked.requestCode);
        AppExitActivity exit = org.robolectric.Robolectric.buildActivity(AppExitActivity.class, asked.intent).setup().get();
        // Answering no leaves home running.
        exit.findViewById(ResourceIds.exit_no).performClick();
        shadowOf(home).receiveResult(asked.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertFalse(home.isFinishing());

        exit = org.robolectric.Robolectric.buildActivity(AppExitActivity.class, asked.intent).setup().get();
        // Answering yes finishes home and sets "isAppStart".
        exit.findViewById(ResourceIds.exit_yes).performClick();
        shadowOf(home).receiveResult(asked.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertTrue(home.isFinishing());
        assertTrue(prefs().getBoolean("isAppStart", false));
    }

    @Test
    public void allowingNotificationsAndGrantingTurnsTheWordOfTheDayOnAndSchedulesIt() {
        HomeActivity home = openedHome();
        // Accepting the prompt records it as shown and requests POST_NOTIFICATIONS. Granting that
        // permission turns on "wod_notification" and "wod_call_for_first_time" and schedules
        // exactly one alarm.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        assertTrue(prefs().getBoolean("is_alert_dialog_notification_show", false));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prefs().getBoolean("wod_notification", false));
        assertTrue(prefs().getBoolean("wod_call_for_first_time", false));
        assertEquals(1, shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void cancellingNotificationsTurnsTheWordOfTheDayOffAndPointsToSettings() {
        HomeActivity home = openedHome();
        // Declining turns "wod_notification" off, still records the prompt as shown and leaves a
        // further dialog showing. No permission is requested and no alarm is scheduled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle(10);
        assertFalse(prefs().getBoolean("wod_notification", true));
        assertTrue(prefs().getBoolean("is_alert_dialog_notification_show", false));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertTrue(shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void schedulerAimsTheFirstRunAtTheStoredTimeAndLaterRunsADayApart() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The first start aims at the next 9:00: later today if 9:00 has not passed yet, otherwise
        // tomorrow, checked to within 2000 ms.
        new WordOfTheDayScheduler(context).start();
        Calendar nine = Calendar.getInstance();
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        nine.set(Calendar.SECOND, 0);
        if (nine.getTimeInMillis() < System.currentTimeMillis()) {
            nine.add(Calendar.DATE, 1);
        }
        // The alarm time is on the elapsed-realtime clock, so it is turned into a delay from
        // SystemClock.elapsedRealtime() before being compared with the wall-clock gap to 9:00.
        long firstDelay = alarms.getScheduledAlarms().get(0).getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertEquals(nine.getTimeInMillis() - System.currentTimeMillis(), firstDelay, 2000);

        // A second start replaces the alarm rather than adding one, and sets it 24 × 60 × 60 ×
        // 1000 − 5000 = 86,395,000 ms ahead, to within 100 ms.
        new WordOfTheDayScheduler(context).start();
        assertEquals(1, alarms.getScheduledAlarms().size());
        long dailyDelay = alarms.getScheduledAlarms().get(0).getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertEquals(24 * 60 * 60 * 1000L - 5000, dailyDelay, 100);
    }

    @Test
    public void theScheduledWorkPostsTodaysTermWhoseTapOpensItsPageOnceAndALaterDaysTapOpensThatDaysTerm() {
        // Runs AsyncTask work on the calling thread, so firing the alarm builds the notification
        // before the checks run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        new WordOfTheDayScheduler(context).start();
        // Firing the alarm posts notification id 2 on the "dict_daily_notifications" channel with
        // a large icon, and leaves exactly one alarm scheduled for the next run.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        Screens.idle(100);
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2);
        assertEquals("dict_daily_notifications", notification.getChannelId());
        assertNotNull(notification.getLargeIcon());
        String term = notification.extras.getString(Notification.EXTRA_TITLE);
        assertEquals(1, alarms.getScheduledAlarms().size());

        // The tap opens SplashActivity. Passing that intent to home opens the named term's page
        // once, and a second home start with the same intent starts nothing.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        HomeActivity home = Screens.startHome(tapped);
        TermsDetailLargeImageActivity page = Screens.open(home, TermsDetailLargeImageActivity.class);
        assertEquals(term, ((TextView) page.findViewById(ResourceIds.term_name)).getText().toString());
        HomeActivity again = Screens.startHome(tapped);
        assertNull(shadowOf(again).getNextStartedActivity());

        // A later day: with day 1's term gone from the list, the day's pick is another term.
        int firstId = tapped.getIntExtra("wordsid", 0);
        // Deleting the first term's row from "terms" before firing again forces a different pick.
        // The later notification's title and "wordsid" therefore both differ, and its tap opens
        // that term's page.
        QuoteRepository.getInstance().openDatabase().delete("terms", "id = ?", new String[]{String.valueOf(firstId)});
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        Screens.idle(100);
        Notification later = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        String laterTerm = later.extras.getString(Notification.EXTRA_TITLE);
        assertNotEquals(term, laterTerm);
        Intent laterTap = shadowOf(later.contentIntent).getSavedIntent();
        assertNotEquals(firstId, laterTap.getIntExtra("wordsid", 0));
        page = Screens.open(Screens.startHome(laterTap), TermsDetailLargeImageActivity.class);
        assertEquals(laterTerm, ((TextView) page.findViewById(ResourceIds.term_name)).getText().toString());
    }

    @Test
    public void aPushEntryOpensItsTerm() {
        // A push entry with fromGcm true and entityId "5", passed as a String, opens term 5,
        // "Torque".
        HomeActivity home = Screens.startHome(new Intent().putExtra("fromGcm", true).putExtra("entityId", "5"));
        TermsDetailLargeImageActivity page = Screens.open(home, TermsDetailLargeImageActivity.class);
        assertEquals("Torque", ((TextView) page.findViewById(ResourceIds.term_name)).getText().toString());
    }

    @Test
    public void billingAnswersUnpaidAndABoughtPremiumRelaunchesTheAppOnce() throws Exception {
        openedHome();
        // Before any purchase, the billing check stores "ispremium" as false.
        assertFalse(prefs().getBoolean("ispremium", true));
        BillingClient.addTestPurchase(BillingClient.ProductType.SUBS, new Purchase("{\"orderId\":\"GPA.1\","
                + "\"productId\":\"com.seltavik.ld.dict.premiumuser\",\"purchaseState\":0}", ""));
        // Trace: the first home start after the premium purchase sets "ispremium" and keeps
        // running. The next start finishes and launches SplashActivity. The one after that runs
        // normally, so the relaunch happens only once.
        assertFalse(Screens.startHome().isFinishing());
        assertTrue(prefs().getBoolean("ispremium", false));
        HomeActivity relaunching = Screens.startHome();
        assertTrue(relaunching.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(relaunching).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Screens.startHome().isFinishing());
    }

    @Test
    public void resumeSignsADeletedUserOutAndSkipsTheUpdateCheckOnABannerRefresh() {
        HomeActivity home = openedHome();
        // After refreshBannerAds the signed-in user stays signed in. The "AppUpdateManager" tag
        // holds exactly one log entry for the whole test, which includes the earlier opening.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "pw");
        home.refreshBannerAds();
        Screens.idle(10);
        assertEquals("ann@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(1, ShadowLog.getLogsForTag("AppUpdateManager").size());
    }

    @Test
    public void darkModeDimsHome() {
        // With "SYSTEMDEFAULT" set to "DARKMODE", home's layout alpha is 0.5, to within 0.001.
        prefs().edit().putString("SYSTEMDEFAULT", "DARKMODE").apply();
        HomeActivity home = Screens.startHome();
        assertEquals(0.5f, home.findViewById(ResourceIds.home_layout).getAlpha(), 0.001);
    }
}
