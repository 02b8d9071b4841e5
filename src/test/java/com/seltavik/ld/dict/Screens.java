package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.archit.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import p2.BillingManager;
import p2.BillingUpdatesListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: start the app as a user does, follow the screens it opens, find views. */
public final class Screens {
    private Screens() {
    }

    private static Application lastApplication;

    /**
     * Once a test: clears the process-wide stand-ins, so each test starts signed out, unpaid and
     * with an empty store, and readies the app through its splash as a start would.
     */
    public static void resetStandIns() {
        if (lastApplication == RuntimeEnvironment.getApplication()) {
            return;
        }
        lastApplication = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signOut();
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseFirestore.getInstance().setFailure(null);
        BillingClient.clearTestPurchases();
        shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
    }

    /** Buys premium through the billing stand-in and lets the app's billing query see it. */
    public static void buyPremium() throws Exception {
        resetStandIns();
        BillingClient.addTestPurchase(BillingClient.ProductType.SUBS, new Purchase("{\"orderId\":\"GPA.1\","
                + "\"productId\":\"com.seltavik.ld.dict.premiumuser\",\"purchaseTime\":1,\"purchaseToken\":\"t\","
                + "\"purchaseState\":0,\"autoRenewing\":true}", ""));
        new BillingManager(RuntimeEnvironment.getApplication()).queryPurchases(new BillingUpdatesListener() {
            @Override
            public void onBillingReady() {
            }

            @Override
            public void onBillingDisconnected() {
            }

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
            }
        });
    }

    /** Launcher to home, as a user starts the app. */
    public static HomeActivity startHome() {
        return startHome(new Intent());
    }

    public static HomeActivity startHome(Intent launch) {
        resetStandIns();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return open(splash, HomeActivity.class);
    }

    /** The screen the activity started last, created and shown. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Lets the main looper run for that long, a frame (16 ms) at a time so animations keep stepping. */
    public static void idle(long millis) {
        for (long left = millis; left > 0; left -= 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, left)));
        }
    }

    /** The visible views of that type under the root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (type.isInstance(root)) {
                found.add(type.cast(root));
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    found.addAll(find(((ViewGroup) root).getChildAt(i), type));
                }
            }
        }
        return found;
    }

    /** The visible text view showing exactly this text. */
    public static TextView text(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\"");
    }
}
