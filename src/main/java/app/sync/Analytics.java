/*
 * Wraps FirebaseAnalytics: logEvent sends the category as the event name with action and label as
 * parameters, and logScreen sends a screen_view event carrying the screen name.
 */
package app.sync;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The app's analytics events: user actions, screens shown and single actions. */
public class Analytics {
    private final FirebaseAnalytics analytics;

    private Analytics(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static Analytics getInstance(Context context) {
        // Builds a new wrapper each call; FirebaseAnalytics.getInstance returns its own shared
        // instance, so this stays cheap.
        return new Analytics(context);
    }

    public void logEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        analytics.logEvent(category, params);
    }

    public void logScreen(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        analytics.logEvent("screen_view", params);
    }

    public void logAction(String action) {
        // Label is empty, not absent, so every user_action event carries both parameters.
        logEvent("user_action", action, "");
    }
}
