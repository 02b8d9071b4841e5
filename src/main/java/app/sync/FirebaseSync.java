/*
 * Reads and writes per-user Firestore data under user_detail/<uid>: profile and app-collection
 * documents, a dracoin balance, purchase records and account-delete flags, plus an api_keys config
 * document. Each public method starts an asynchronous Firestore or auth call and passes the
 * resulting Task to a private completion handler. That handler reports through TaskCallback or
 * DataCallback, updates AppPrefs and SessionManager, or calls back into the current MainScreen
 * activity. The dracoin and in-app queries filter on app_name "Birds", the same value the upload
 * methods write, so uploaded documents are found by later reads.
 */
package app.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import app.util.AppUtils;
import app.util.SessionManager;

import app.model.AppCollection;
import app.model.PurchaseRecord;
import app.model.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.contract.DataCallback;
import app.contract.MainScreen;
import app.contract.TaskCallback;

import app.prefs.AppPrefs;

public abstract class FirebaseSync {

    /**
     * Root of the shared config data; fetchApiKeys reads a subdocument beneath it.
     */
    private static DocumentReference contributionDocument(FirebaseFirestore firestore) {
        return firestore.collection("user_contribution").document("dict");
    }

    /**
     * Sends the commit result to the callback; a null callback is allowed and just means the
     * result is only printed. Used by setAccountDeleteStatus.
     */
    private static void onUserInfoSaved(TaskCallback callback, Task<Void> task) {
        if (task.isSuccessful()) {
            System.out.println("UserBasicInfo saved");
            if (callback != null) callback.onSuccess();
        } else {
            System.out.println("Data not saved :" + task.getException());
            if (callback != null) callback.onFailure(task.getException());
        }
    }

    /**
     * Behaves the same as onUserInfoSaved; saveUserProfile uses this one.
     */
    private static void onUserInfoSavedRetry(TaskCallback callback, Task<Void> task) {
        if (task.isSuccessful()) {
            System.out.println("UserBasicInfo saved");
            if (callback != null) callback.onSuccess();
        } else {
            System.out.println("Data not saved :" + task.getException());
            if (callback != null) callback.onFailure(task.getException());
        }
    }

    /**
     * Only logs the result, so the caller of uploadDracoins never learns whether the write
     * succeeded.
     */
    private static void onInAppUploadResult(Task<Void> task) {
        if (task.isSuccessful()) {
            System.out.println("INApp detail upload successfully on FireStore.");
        } else {
            System.out.println("INApp detail not upload successfully on FireStore :-" + task.getException());
        }
    }

    /**
     * Log-only handler for storeSubscriptionDetails commits.
     */
    private static void onInAppUploadResultRetry(Task<Void> task) {
        if (task.isSuccessful()) {
            System.out.println("INApp detail upload successfully on FireStore.");
        } else {
            System.out.println("INApp detail not upload successfully on FireStore :-" + task.getException());
        }
    }

    /**
     * Unlike the other handlers, there is no null check here, so fetchUserSession needs a non-null
     * callback.
     */
    private static void onUserSessionRefreshed(TaskCallback callback, Task task) {
        if (task.isSuccessful()) {
            callback.onSuccess();
        } else {
            callback.onFailure(task.getException());
        }
    }

    /**
     * A missing document has null data, so the callback then gets an empty map rather than null.
     */
    private static void onApiKeysLoaded(DataCallback callback, Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot snapshot = task.getResult();
            HashMap<String, Object> keys = new HashMap<>();
            if (snapshot.getData() != null) keys = (HashMap<String, Object>) snapshot.getData();
            if (callback != null) callback.onData(keys);
        } else {
            if (callback != null) callback.onFailure(task.getException());
        }
    }

    /**
     * Handles the dracoin query. For each matching document it stores total_dracoins in AppPrefs,
     * clears "dracoinsFirstTime" and calls onSuccess, so two matching documents mean two onSuccess
     * calls. With no matches it uploads the local balance, which creates the remote document. If
     * the query fails it only logs, and the callback is never called.
     */
    private static void onDracoinsLoaded(Context context, SharedPreferences.Editor e, TaskCallback callback, Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            Log.i("Dracoins", "getDracoinsDetailsFromFirebase: task is successful" + task.getResult().getDocuments().size());
            if (task.getResult().getDocuments().size() > 0) {
                for (QueryDocumentSnapshot document : task.getResult()) {
                    Log.d("Dracoins", "getDracoinsDetailsFromFirebase: task is successful" + document.getId());
                    try {
                        Map<String, Object> data = document.getData();
                        // A missing field fails on unboxing, and a value above int range, such as
                        // 3000000000 (more than 2147483647), makes toIntExact throw; the catch
                        // below skips that document in both cases.
                        long outputLong = (Long) data.get("total_dracoins");
                        int outputInt = Math.toIntExact(outputLong);
                        Log.d("Dracoins", "getDracoinsDetailsFromFirebase: value" + outputInt);
                        AppPrefs.setDracoins(context, outputInt);
                        e.putBoolean("dracoinsFirstTime", false);
                        e.apply();
                        callback.onSuccess();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                // The first sync for a user has no remote document, so the local count is pushed
                // up instead of anything being read.
                uploadDracoins(context);
            }
        } else {
            Log.i("inAppDetail", "getInAppDetailsFromFirebaseCardClick: fireStore Error getting documents: ", task.getException());
            Log.i("inAppDetail", "getInAppDetailsFromFirebaseCardClick : subscriptionTable is empty. subscription msg :-Get complete app unlock and ads free for one month.");
        }
    }

    /**
     * Same flow as onDracoinsLoaded, but instead of a callback it refreshes the balance shown by
     * the current activity.
     */
    private static void onDracoinsLoadedAndNotify(Context context, SharedPreferences.Editor e, Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            Log.i("Dracoins", "getDracoinsDetailsFromFirebase: task is successful" + task.getResult().getDocuments().size());
            if (task.getResult().getDocuments().size() > 0) {
                for (QueryDocumentSnapshot document : task.getResult()) {
                    Log.d("Dracoins", "getDracoinsDetailsFromFirebase: task is successful" + document.getId());
                    try {
                        Map<String, Object> data = document.getData();
                        long outputLong = (Long) data.get("total_dracoins");
                        int outputInt = Math.toIntExact(outputLong);
                        Log.d("Dracoins", "getDracoinsDetailsFromFirebase: value" + outputInt);
                        AppPrefs.setDracoins(context, outputInt);
                        e.putBoolean("dracoinsFirstTime", false);
                        e.apply();
                        // This cast sits inside the try, so if the current activity is not a
                        // MainScreen, the exception is caught after the value has already been
                        // stored.
                        MainScreen main = (MainScreen) GlobalApplication.getInstance().getCurrentActivity();
                        if (main != null)
                            main.refreshDracoins();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                uploadDracoins(context);
            }
        } else {
            Log.i("inAppDetail", "getInAppDetailsFromFirebaseCardClick: fireStore Error getting documents: ", task.getException());
            Log.i("inAppDetail", "getInAppDetailsFromFirebaseCardClick : subscriptionTable is empty. subscription msg :-Get complete app unlock and ads free for one month.");
        }
    }

    /**
     * Turns each in-app document into an InAppDetail. If at least one parses, it registers all of
     * them with SessionManager, saves them through AppUtils and marks the in-app data as synced.
     * If none parse, including when no documents exist, it falls back to the billing client.
     */
    private static void onInAppDetailsLoaded(List<InAppDetail> inAppDetailList, Context context, Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            Log.i("inAppDetail", "getInAppDetailsFromFirebaseCardClick: task is successful" + task.getResult().getDocuments().size());
            if (task.getResult().getDocuments().size() > 0) {
                for (QueryDocumentSnapshot document : task.getResult()) {
                    Log.d("inAppDetail", "getinAppDetailDetailsFromFirebaseCardClick: task is successful" + document.getId());
                    try {

                        // A missing order_id, purchase_token, sku or purchase_time makes
                        // toString() throw, and the catch skips that document while keeping the
                        // others.
                        InAppDetail inAppDetail = new InAppDetail(document.getData().get("order_id").toString(), document.getData().get("purchase_token").toString(), document.getData().get("sku").toString(), document.getData().get("purchase_time").toString(), "", (Boolean) document.getData().get("is_autorenew"));
                        Log.i("inAppDetail", "getinAppDetailDetailsFromFirebaseCardClick: inAppDetail detail :- purchaseToken = " + inAppDetail.getPurchaseToken() + ", sku = " + inAppDetail.getSku() + ", purchaseTime = " + inAppDetail.getPurchaseTime());
                        inAppDetailList.add(inAppDetail);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
            if (inAppDetailList.size() > 0) {
                for (int i = 0; i < inAppDetailList.size(); i++) {
                    SessionManager.getInstance().addInAppDetail(inAppDetailList.get(i));

                }
                AppUtils.getInstance(context).saveInAppDetails(inAppDetailList, context);
                AppPrefs.setInAppSynced(context, true);
            } else {
                // With no current activity, the billing lookup goes through AppUtils with this
                // context, so it still happens while the app has no activity showing.
                Log.i("inAppDetail", "call the method getInAppDataFromBillingClient");
                MainScreen mainActivity = (MainScreen) GlobalApplication.getInstance().getCurrentActivity();
                if (mainActivity != null)
                    mainActivity.getInAppDataFromBillingClient();
                else
                    AppUtils.getInstance(context).getInAppDataFromBillingClient(context);
            }
        } else {
            Log.i("inAppDetail", "getInAppDetailsFromFirebaseCardClick: fireStore Error getting documents: ", task.getException());
            Log.i("inAppDetail", "getInAppDetailsFromFirebaseCardClick : subscriptionTable is empty. subscription msg :-Get complete app unlock and ads free for one month.");
        }
    }

    /**
     * Same parsing as onInAppDetailsLoaded, but it does not set the in-app synced flag, and if
     * nothing parses and no activity is current, it does nothing.
     */
    private static void onInAppDetailsLoadedQuiet(List<InAppDetail> inAppDetailList, Context context, Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            Log.i("InApp", "getInAppDetailsFromFirebaseCardClick: task is successful" + task.getResult().getDocuments().size());
            if (task.getResult().getDocuments().size() > 0) {
                for (QueryDocumentSnapshot document : task.getResult()) {
                    Log.d("inAppDetail", "getinAppDetailDetailsFromFirebaseCardClick: task is successful" + document.getId());
                    try {

                        InAppDetail inAppDetail = new InAppDetail(document.getData().get("order_id").toString(), document.getData().get("purchase_token").toString(), document.getData().get("sku").toString(), document.getData().get("purchase_time").toString(), "", (Boolean) document.getData().get("is_autorenew"));
                        Log.i("inAppDetail", "getinAppDetailDetailsFromFirebaseCardClick: inAppDetail detail :- purchaseToken = " + inAppDetail.getPurchaseToken() + ", sku = " + inAppDetail.getSku() + ", purchaseTime = " + inAppDetail.getPurchaseTime());
                        inAppDetailList.add(inAppDetail);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
            if (inAppDetailList.size() > 0) {
                for (int i = 0; i < inAppDetailList.size(); i++) {
                    SessionManager.getInstance().addInAppDetail(inAppDetailList.get(i));
                }
                AppUtils.getInstance(context).saveInAppDetails(inAppDetailList, context);
            } else {
                MainScreen mainActivity = (MainScreen) GlobalApplication.getInstance().getCurrentActivity();
                if (mainActivity != null)
                    mainActivity.getInAppDataFromBillingClient();
            }
        } else {
            Log.i("inAppDetail", "getInAppDetailsFromFirebaseCardClick: fireStore Error getting documents: ", task.getException());
            Log.i("inAppDetail", "getInAppDetailsFromFirebaseCardClick : subscriptionTable is empty. subscription msg :-Get complete app unlock and ads free for one month.");
        }
    }

    /**
     * Writes the user's profile to profile/login_info and an app-collection entry with the fixed
     * id "143" in one batch, so both writes land together or neither does. The anonymous flag is
     * stored as 1 or 0, and the photo URL as null when absent.
     */
    public static void saveUserProfile(FirebaseUser firebaseUser, String referralId, String token, TaskCallback callback) {
        FirebaseFirestore db = GlobalApplication.getFirestore();
        WriteBatch batch = db.batch();

        UserProfile profileInfo = new UserProfile(
                firebaseUser.getUid(),
                firebaseUser.getDisplayName(),
                firebaseUser.getEmail(),
                firebaseUser.getPhoneNumber(),
                firebaseUser.getPhotoUrl() != null ? firebaseUser.getPhotoUrl().toString() : null,
                firebaseUser.isAnonymous() ? 1 : 0
        );

        Map<String, Object> profileData = profileInfo.toMap();
        DocumentReference profileRef = db.collection("user_detail")
                .document(firebaseUser.getUid())
                .collection("profile")
                .document("login_info");
        // Writes in a batch are applied in order: first the full profile, then a merge limited to
        // getMergeFields() on the same document.
        batch.set(profileRef, profileData);
        batch.set(profileRef, profileData, SetOptions.mergeFields(profileInfo.getMergeFields()));

        DocumentReference collectionRef = db.collection("user_detail")
                .document(firebaseUser.getUid())
                .collection("app_collection")
                .document("143");

        AppCollection collectionInfo = new AppCollection(
                "143",
                referralId,
                token,
                null
        );
        batch.set(collectionRef, collectionInfo.toMap());

        try {
            // Commit failures reach the callback through the handler; only exceptions thrown while
            // starting the commit end up in this catch.
            batch.commit().addOnCompleteListener(task -> onUserInfoSavedRetry(callback, task));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reload() is called straight on currentUser(), so this expects a signed-in user.
     */
    public static void fetchUserSession(TaskCallback callback) {
        currentUser()
                .reload()
                .addOnCompleteListener(task -> onUserSessionRefreshed(callback, task));
    }

    public static void fetchApiKeys(DataCallback callback) {
        FirebaseFirestore firestore = GlobalApplication.getFirestore();
        try {
            // Reads user_contribution/dict/user_contribute_config/api_keys; errors thrown while
            // building the request are only printed, and the callback is not told.
            contributionDocument(firestore)
                    .collection("user_contribute_config")
                    .document("api_keys")
                    .get()
                    .addOnCompleteListener(task -> onApiKeysLoaded(callback, task));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nobody is signed in.
     */
    public static FirebaseUser currentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /**
     * Does nothing when nobody is signed in, and then the callback never fires. The editor is made
     * here and committed by the handler once a value has been read.
     */
    public static void checkDracoinsFromFirebase(Context context, TaskCallback callback) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            firestore.collection("user_detail")
                    .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .collection("dracoins_details")
                    .whereEqualTo("app_name", "Birds")
                    .get().addOnCompleteListener(task -> onDracoinsLoaded(context, e, callback, task));
    }

    /**
     * Same query as checkDracoinsFromFirebase, but the result updates the current MainScreen
     * instead of a callback.
     */
    public static void loadDracoinsFromFirebase(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            firestore.collection("user_detail")
                    .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .collection("dracoins_details")
                    .whereEqualTo("app_name", "Birds")
                    .get().addOnCompleteListener(task -> onDracoinsLoadedAndNotify(context, e, task));
    }

    public static void fetchInAppDetails(Context context) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        // A new list for each call keeps the results of separate fetches apart; the handler fills
        // it.
        List<InAppDetail> inAppDetailList = new ArrayList<>();
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            firestore.collection("user_detail")
                    .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .collection("inapp_details")
                    .whereEqualTo("app_name", "Birds")
                    .get().addOnCompleteListener(task -> onInAppDetailsLoaded(inAppDetailList, context, task));
    }

    public static void fetchInAppDetailsRetry(Context context) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        List<InAppDetail> inAppDetailList = new ArrayList<>();
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            firestore.collection("user_detail")
                    .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .collection("inapp_details")
                    .whereEqualTo("app_name", "Birds")
                    .get().addOnCompleteListener(task -> onInAppDetailsLoadedQuiet(inAppDetailList, context, task));
    }

    /**
     * True only when a user is signed in and that user is anonymous.
     */
    public static boolean isPremiumUser() {
        return currentUser() != null && currentUser().isAnonymous();
    }

    /**
     * Overwrites the fixed document dict_Birds_dracoins with the local balance, since set()
     * without merge replaces the whole document. With no signed-in user nothing is written.
     */
    public static void uploadDracoins(Context context) {
        FirebaseUser user = FirebaseSync.currentUser();
        if (user != null) {
            Map<String, Object> dracoinData = new HashMap<>();
            dracoinData.put("app_name", "Birds");
            dracoinData.put("total_dracoins", AppPrefs.getDracoins(context));

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            WriteBatch batch = db.batch();
            DocumentReference dracoinRef = db.collection("user_detail")
                    .document(user.getUid())
                    .collection("dracoins_details")
                    .document("dict_Birds_dracoins");
            batch.set(dracoinRef, dracoinData);

            try {
                batch.commit().addOnCompleteListener(FirebaseSync::onInAppUploadResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only purchases whose first c() element equals the premium id, ignoring case, are stored.
     * Each one is added to SessionManager and written to the same fixed document, so with several
     * matches each overwrites the last.
     */
    public static void storeSubscriptionDetails(List<Purchase> purchaseList) {
        FirebaseUser user = FirebaseSync.currentUser();
        if (user != null) {
            for (Purchase purchase : purchaseList) {
                if (purchase.c().get(0).equalsIgnoreCase("com.seltavik.ld.dict.premiumuser")) {
                    PurchaseRecord inAppDetail = null;
                    InAppDetail inApp = null;

                    try {
                        Log.i("NewSubscriptions", "storeSubsDetailOnFireBase :- " + purchase.a() + " -- " + purchase.d() + " -- " +
                                purchase.f() + " -- " + purchase.e() + " -- " + purchase.c().get(0));
                        inAppDetail = new PurchaseRecord("Birds", purchase.a(), purchase.f(), purchase.c().get(0), null,
                                purchase.e() + "", purchase.i());

                        inApp = new InAppDetail("" + purchase.a(), "" + purchase.f(), purchase.c().get(0), "" + purchase.e(), "", purchase.i());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SessionManager.getInstance().addInAppDetail(inApp);

                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    WriteBatch batch = db.batch();
                    Map<String, Object> inAppData = inAppDetail.toMap();
                    // The document id is fixed instead of coming from the purchase, which keeps
                    // one record per user.
                    DocumentReference inAppRef = db.collection("user_detail")
                            .document(user.getUid())
                            .collection("inapp_details")
                            .document("dict_Birds_com.seltavik.ld.dict.premiumuser");
                    batch.set(inAppRef, inAppData);

                    try {
                        batch.commit().addOnCompleteListener(FirebaseSync::onInAppUploadResultRetry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Looks up the user document by AppUtils.getUserId() rather than the Firebase session, and
     * reports the delete status through the callback.
     */
    public static void checkUserDeleted(UserDeletedCallback callback) {
        String userId = AppUtils.getUserId();
        System.out.println("User id isUserDeleted :- " + AppUtils.getUserId());
        FirebaseFirestore firestore = GlobalApplication.getFirestore();
        firestore.collection("user_detail")
                .document(userId)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(final Task<DocumentSnapshot> userTask) {

                        // A failed read has no result to get.
                        DocumentSnapshot snapshot = userTask.isSuccessful() ? userTask.getResult() : null;
                        int deleted = 0;
                        // The account counts as deleted only when the status parses to exactly 1.
                        // A failed read, a missing document, a missing field or any other number
                        // gives false.
                        if (snapshot != null && snapshot.exists()) if (snapshot.get("user_account_delete_status") != null)
                            deleted = Integer.parseInt(snapshot.get("user_account_delete_status").toString());
                        boolean isDeleted = deleted == 1;
                        callback.onResult(isDeleted);

                    }
                });
    }

    /**
     * Sets one of two flags to 1: the auth flag when auth is true, otherwise
     * user_account_delete_status, which checkUserDeleted later reads as deleted.
     */
    public static void setAccountDeleteStatus(boolean auth, TaskCallback callback) {
        String userId = AppUtils.getUserId();

        FirebaseFirestore firestore = GlobalApplication.getFirestore();
        WriteBatch batch = firestore.batch();

        DocumentReference userRef = firestore.collection("user_detail")
                .document(userId);

        Map<String, Object> statusMap = new HashMap<>();
        String statusField = auth ? "user_account_delete_auth_status" : "user_account_delete_status";
        statusMap.put(statusField, 1);

        // mergeFields limits the write to the chosen field, so other fields on the user document
        // stay, and the document is created if it does not exist.
        batch.set(userRef, statusMap, SetOptions.mergeFields(statusField));

        batch.commit().addOnCompleteListener(task -> onUserInfoSaved(callback, task));
    }
}
