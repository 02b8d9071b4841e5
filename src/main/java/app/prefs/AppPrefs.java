/*
 * Static getters and setters over one private preferences file, "myPref", each tied to a fixed key
 * with a default returned when the key was never written. Setters use apply, so a read right after
 * a set already sees the new value while the disk write finishes in the background. The user keys
 * come from the signed-in user or the device id rather than the file, and the internal path from
 * the app's files directory.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.util.AppUtils;

/** The app's settings and counters, all kept in the "myPref" preferences the screens also read directly. */
public abstract class AppPrefs {

    /**
     * Looked up on each call; Android keeps one SharedPreferences object per file name, so every
     * call gets the same one.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply returns nothing, so a failed disk write is not reported.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    // ─── PURCHASE AND ACCOUNT ────────────────────────────────

    public static boolean isPremium(Context context) {
        // False until set, so a fresh install starts without premium.
        return prefs(context).getBoolean("ispremium", false);
    }

    public static void setPremium(Context context, boolean premium) {
        putBoolean(context, "ispremium", premium);
    }

    public static boolean isPurchaseRestartPending(Context context) {
        return prefs(context).getBoolean("purchase_restart_pending", false);
    }

    public static void setPurchaseRestartPending(Context context, boolean pending) {
        putBoolean(context, "purchase_restart_pending", pending);
    }

    /** End of the free access to the whole term list, in epoch milliseconds; 0 means it is over. */
    public static long getFreeAccessExpiry(Context context) {
        // Read as a long, so the key must be written as a long; an int stored under it makes
        // getLong throw ClassCastException.
        return prefs(context).getLong("free_access_expiry", 0);
    }

    public static boolean isLoggedIn(Context context) {
        return prefs(context).getBoolean("is_firebase_login", false);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        putBoolean(context, "is_firebase_login", loggedIn);
    }

    public static boolean isInAppSynced(Context context) {
        return prefs(context).getBoolean("inapp_synced", false);
    }

    public static void setInAppSynced(Context context, boolean synced) {
        putBoolean(context, "inapp_synced", synced);
    }

    public static boolean isEdubankLoginPending(Context context) {
        return prefs(context).getBoolean("edubank_login_pending", false);
    }

    public static void setEdubankLoginPending(Context context, boolean pending) {
        putBoolean(context, "edubank_login_pending", pending);
    }

    /** The signed-in user's id, or an empty string. */
    public static String getUserKey(Context context) {
        String userId = AppUtils.getUserId();
        // Empty rather than null when nobody is signed in, so callers can use it in keys or
        // compare it without a null check.
        return userId == null ? "" : userId;
    }

    /** This device's id, for a user who is not signed in. */
    public static String getFallbackUserKey(Context context) {
        // Settings.Secure.ANDROID_ID needs no sign-in, so it keys data for users who never log in;
        // it changes after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // ─── COINS ───────────────────────────────────────────────

    public static int getDracoins(Context context) {
        // Coins live under the key "Quille"; screens that read the file directly must use that
        // key.
        return prefs(context).getInt("Quille", 0);
    }

    public static void setDracoins(Context context, int dracoins) {
        putInt(context, "Quille", dracoins);
    }

    // ─── WORD OF THE DAY ─────────────────────────────────────

    public static boolean isWordOfTheDayEnabled(Context context) {
        // Defaults to true, so the notification is on until turned off.
        return prefs(context).getBoolean("wod_notification", true);
    }

    public static void setWordOfDayNotification(Context context, boolean enabled) {
        putBoolean(context, "wod_notification", enabled);
    }

    public static int getWordOfTheDayHour(Context context) {
        // With the minute default of 0, the time is 9:00 when nothing was saved.
        return prefs(context).getInt("wod_hour", 9);
    }

    public static int getWordOfTheDayMinute(Context context) {
        return prefs(context).getInt("wod_minute", 0);
    }

    public static boolean isFirstSchedule(Context context) {
        // True until setFirstSchedule(false) is called, so a fresh install counts as a first
        // schedule.
        return prefs(context).getBoolean("wod_first_schedule", true);
    }

    public static void setFirstSchedule(Context context, boolean first) {
        putBoolean(context, "wod_first_schedule", first);
    }

    public static int getJitterCounter(Context context) {
        return prefs(context).getInt("wod_jitter_counter", 0);
    }

    public static void setJitterCounter(Context context, int counter) {
        putInt(context, "wod_jitter_counter", counter);
    }

    // ─── SCREEN COUNTERS ─────────────────────────────────────

    public static int getPeopleBackCount(Context context) {
        // Counters start at 0 and have no increment method; callers read, add and set back the
        // value.
        return prefs(context).getInt("people_back_count", 0);
    }

    public static void setPeopleBackCount(Context context, int count) {
        putInt(context, "people_back_count", count);
    }

    public static int getPuzzleBackCount(Context context) {
        return prefs(context).getInt("puzzle_back_count", 0);
    }

    public static void setPuzzleBackCount(Context context, int count) {
        putInt(context, "puzzle_back_count", count);
    }

    public static int getPuzzleOpenCount(Context context) {
        return prefs(context).getInt("puzzle_open_count", 0);
    }

    public static void setPuzzleOpenCount(Context context, int count) {
        putInt(context, "puzzle_open_count", count);
    }

    /** Marks the quick guide prompt (AppUtils.showPrompt "quickguide") to be shown. */
    public static void setQuickGuidePending(Context context, boolean pending) {
        // The key also names the string resource showPrompt shows, so renaming it means renaming
        // that resource too.
        putBoolean(context, "quickguide", pending);
    }

    public static boolean isDownloadPromptShown(Context context) {
        return prefs(context).getBoolean("download_prompt_shown", false);
    }

    public static void setDownloadPromptShown(Context context, boolean shown) {
        putBoolean(context, "download_prompt_shown", shown);
    }

    // ─── STORAGE ─────────────────────────────────────────────

    public static String getInternalStoragePath(Context context) {
        // The app-private files directory, needing no preference or storage permission.
        return context.getFilesDir().getAbsolutePath();
    }

    /** The external storage folder the user chose, or an empty string for internal storage. */
    public static String getExternalStoragePath(Context context) {
        // Never null as read here, since storing null removes the key and the default is "", so
        // isEmpty alone tells whether a folder was chosen.
        return prefs(context).getString("external_storage_path", "");
    }
}
