/*
 * Keeps a static reference to the Application object, set in its onCreate, along with a settable
 * current-activity slot and a shortcut to the Firestore singleton.
 */
package com.seltavik.ld.dict.archit;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.firestore.FirebaseFirestore;

/** The application: its one instance, the cloud store and the screen now in front. */
public class GlobalApplication extends Application {
    private static GlobalApplication instance;
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until the application's onCreate has run.
     */
    public static GlobalApplication getInstance() {
        return instance;
    }

    public static FirebaseFirestore getFirestore() {
        return FirebaseFirestore.getInstance();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
