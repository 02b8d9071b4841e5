/*
 * Static helpers the screens share, plus a lazily made singleton for the two instance methods.
 * getBillingManager keeps one BillingManager in static fields for the latest activity that asked,
 * while getInAppDataFromBillingClient makes a throwaway manager that queries purchases once
 * billing is ready and passes them to FirebaseSync. The user's name and id come from
 * FirebaseSync's current user, and prompts are driven by boolean preferences named after string
 * resources.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.google.firebase.auth.FirebaseUser;
import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import app.model.QuoteItem;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.sync.Analytics;
import app.sync.FirebaseSync;
import app.sync.InAppDetail;
import k3.ImageSelectListener;
import p2.BillingManager;
import p2.BillingUpdatesListener;

/** Helpers the screens share: pulses, toasts, network, restarts, billing, the user and purchases. */
public class AppUtils {
    /**
     * Made on first getInstance and kept for the process; the class has no instance fields, so it
     * only gives access to the instance methods.
     */
    private static AppUtils instance;
    private static BillingManager billingManager;
    /**
     * The activity the static manager was made for; holding it statically keeps that activity
     * reachable until another replaces it.
     */
    private static Activity billingActivity;

    public static AppUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /** Binds the session to the running application. */
    public static void initialize() {
        SessionManager.getInstance();
    }

    /** Starts the app again from the splash, in a new task. */
    public static void restartApp(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // CLEAR_TASK with NEW_TASK finishes every activity in the task before the splash starts,
        // leaving no back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void relaunchApp(Activity activity, String reason) {
        Log.i("AppUtils", "Relaunching: " + reason);
        restartApp(activity);
        activity.finish();
    }

    /** Pulses the view (scale 1 to 1.2 and back over 350 ms), telling the listener when it starts and ends. */
    public static void animateImage(View view, ImageSelectListener listener) {
        // onStarted runs at once, before the pulse starts; onFinished comes from onAnimationEnd,
        // which also runs when the animation is cancelled.
        listener.onStarted();
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 1.2F, 1.0F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 1.2F, 1.0F));
        pulse.setDuration(350L);
        pulse.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onFinished();
            }
        });
        pulse.start();
    }

    public static void setViewsEnabled(View[] views, boolean enabled) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void openUrl(Context context, String url) {
        // Throws ActivityNotFoundException when nothing can open the URL; from a non-activity
        // context startActivity also needs FLAG_ACTIVITY_NEW_TASK, which is not added, so pass an
        // activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo is null with no default network; isConnected means a link is up,
        // not that the internet answers; the call needs the ACCESS_NETWORK_STATE permission.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Whether the network is up; if not and showMessage is set, says so (message, or the default one). */
    public static boolean checkNetwork(Context context, boolean showMessage, String message) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        if (showMessage) {
            showToast(context, message != null ? message : context.getString(StringIds.network_unavailable), Toast.LENGTH_LONG);
        }
        return false;
    }

    /** The activity's billing manager, connected once; an activity that listens is told when billing is ready. */
    public static BillingManager getBillingManager(Activity activity) {
        // Compared by reference: asking again from the same activity returns the cached manager
        // without reconnecting, while a new activity gets a fresh manager.
        if (billingActivity != activity) {
            billingActivity = activity;
            billingManager = new BillingManager(activity);
            // A manager for an activity that is not a BillingUpdatesListener is returned
            // unconnected, so that caller connects it.
            if (activity instanceof BillingUpdatesListener) {
                billingManager.connect((BillingUpdatesListener) activity);
            }
        }
        return billingManager;
    }

    /** Asks billing for the user's purchases and stores the premium one in the cloud. */
    public void getInAppDataFromBillingClient(Context context) {
        BillingManager manager = new BillingManager(context);
        manager.connect(new BillingUpdatesListener() {
            @Override
            public void onBillingReady() {
                // Passing this routes the query's result to onPurchasesUpdated below, which hands
                // it to FirebaseSync.
                manager.queryPurchases(this);
            }

            @Override
            public void onBillingDisconnected() {
            }

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
                // The purchase list goes on as given; the billing result is not looked at here.
                FirebaseSync.storeSubscriptionDetails(purchases);
            }
        });
    }

    /** Keeps the purchases in the preferences, as a JSON list under "inapp_details". */
    public void saveInAppDetails(List<InAppDetail> details, Context context) {
        JSONArray saved = new JSONArray();
        try {
            for (InAppDetail detail : details) {
                // Key names match PurchaseRecord.toMap without app_name; org.json drops a key
                // whose value is null, so a missing field leaves its key out.
                saved.put(new JSONObject().put("order_id", detail.getOrderId())
                        .put("purchase_token", detail.getPurchaseToken()).put("sku", detail.getSku())
                        .put("purchase_time", detail.getPurchaseTime()).put("expiry_time", detail.getExpiryTime())
                        .put("is_autorenew", detail.isAutoRenew()));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        // The whole array replaces any earlier value, so pass every known purchase; an empty list
        // stores "[]".
        ActionBarImplementation.getPrefsEditor(context).putString("inapp_details", saved.toString()).apply();
    }

    /** The signed-in user's name, or null when nobody is signed in. */
    public static String getUserName() {
        FirebaseUser user = FirebaseSync.currentUser();
        // The display name can itself be null for a signed-in user who has none set.
        return user == null ? null : user.getDisplayName();
    }

    /** The signed-in user's id, or null when nobody is signed in. */
    public static String getUserId() {
        FirebaseUser user = FirebaseSync.currentUser();
        return user == null ? null : user.getUid();
    }

    public static int getNotificationIcon() {
        return DrawableIds.notificationIcon;
    }

    public static Bitmap getAppIconBitmap(PackageManager packageManager, String packageName)
            throws PackageManager.NameNotFoundException {
        Drawable icon = packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a fixed size,
        // and createBitmap throws on sizes below 1, hence the floor of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void recordFavoriteAdded(QuoteItem term, String label) {
        Analytics.getInstance(GlobalApplication.getInstance()).logEvent("favourite_added", term.getName(), label);
    }

    public static void recordFavoriteRemoved(int wordId) {
        // Removal logs only the word id while adding logs the term's name, so the two events don't
        // share a key.
        Analytics.getInstance(GlobalApplication.getInstance()).logEvent("favourite_removed", String.valueOf(wordId), "");
    }

    /** Shows the prompt named by a string resource once it has been marked due (a true preference of that name). */
    public static void showPrompt(Activity activity, String promptName) {
        SharedPreferences prefs = ActionBarImplementation.getPreferences(activity);
        // Default false, so a prompt never shows until something sets its flag true.
        if (prefs.getBoolean(promptName, false)) {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getResources().getIdentifier(promptName, "string", activity.getPackageName()))
                    .setPositiveButton("OK", (dialog, which) -> prefs.edit().putBoolean(promptName, false).apply())
                    .show();
        }
    }
}
