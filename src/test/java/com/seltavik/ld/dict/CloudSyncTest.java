/*
 * Checks the FirebaseSync helpers against FirebaseFirestore and FirebaseAuth, plus two flows that
 * go through the home screen. Before each test, signIn() calls Screens.resetStandIns(), signs a
 * user in, marks the login in preferences and records the uid. user() then uses that uid to
 * address documents under user_detail/<uid>. The shared callback appends "success" or the
 * exception to outcomes, so each test checks what was written or read as well as the exact order
 * and count of callback results. read() takes the result of get() at once, so it relies on tasks
 * being complete when they return.
 */
package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.activity.ContributeActivity;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.archit.ui.activities.TermsDetailLargeImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.contract.DataCallback;
import app.contract.TaskCallback;
import app.resources.ResourceIds;
import app.sync.FirebaseSync;
import app.util.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    /**
     * Tests seed documents on this instance with batch().set(...).commit() and read FirebaseSync's
     * writes back from it.
     */
    private final FirebaseFirestore store = FirebaseFirestore.getInstance();
    /**
     * Ordered record of callback results: the String "success" for each onSuccess and the
     * Exception object itself for each onFailure, so assertSame can check that the very same
     * exception came through.
     */
    private final List<Object> outcomes = new ArrayList<>();
    private final TaskCallback callback = new TaskCallback() {
        @Override
        public void onSuccess() {
            outcomes.add("success");
        }

        @Override
        public void onFailure(Exception e) {
            outcomes.add(e);
        }
    };
    private Context context;
    private String uid;

    @Before
    public void signIn() {
        Screens.resetStandIns();
        context = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "pw");
        // Uses commit(), not apply(), so the login flag is written before any sync call reads
        // preferences.
        prefs().edit().putBoolean("is_firebase_login", true).commit();
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private SharedPreferences prefs() {
        return ActionBarImplementation.getPreferences(RuntimeEnvironment.getApplication());
    }

    private DocumentReference user(String collection, String document) {
        return store.collection("user_detail").document(uid).collection(collection).document(document);
    }

    private Map<String, Object> read(DocumentReference document) {
        return document.get().getResult().getData();
    }

    /**
     * Builds a map from alternating key and value arguments. With no arguments it returns an empty
     * map. An odd count throws ArrayIndexOutOfBoundsException at the last key. Null values are
     * kept, so expected maps can hold null fields.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Builds a Purchase from JSON naming the given product, with purchase time 70, token "tok",
     * order "GPA.7" and auto-renew on; the second argument is an empty signature.
     */
    private static Purchase purchase(String product) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.7\",\"productId\":\"" + product + "\",\"purchaseTime\":70,"
                + "\"purchaseToken\":\"tok\",\"purchaseState\":0,\"autoRenewing\":true}", "");
    }

    @Test
    public void savingTheProfileWritesLoginInfoAndTheAppCollectionOrReportsTheFailure() {
        FirebaseUser user = FirebaseSync.currentUser();
        // A successful save yields one "success". It writes login_info with is_anonymous as 0L,
        // and writes app_collection document "143" holding the referral id, the token and a null
        // last_purchase.
        FirebaseSync.saveUserProfile(user, "ref-1", "token-1", callback);
        assertEquals(Arrays.asList("success"), outcomes);
        assertEquals("ann@example.com", read(user("profile", "login_info")).get("email"));
        assertEquals(0L, read(user("profile", "login_info")).get("is_anonymous"));
        assertEquals(map("app_id", "143", "referral_id", "ref-1", "token", "token-1", "last_purchase", null),
                read(user("app_collection", "143")));

        // After setFailure on the store, the next save must hand that same exception to onFailure
        // rather than a wrapped one.
        IllegalStateException denied = new IllegalStateException("denied");
        store.setFailure(denied);
        FirebaseSync.saveUserProfile(user, "ref-2", "token-2", callback);
        assertSame(denied, outcomes.get(1));
    }

    @Test
    public void sessionApiKeysAndTheSignedInUser() {
        FirebaseSync.fetchUserSession(callback);
        assertEquals(Arrays.asList("success"), outcomes);
        assertEquals(uid, FirebaseSync.currentUser().getUid());
        assertFalse(FirebaseSync.isPremiumUser());
        List<Map<String, Object>> keys = new ArrayList<>();
        DataCallback collect = new DataCallback() {
            @Override
            public void onData(Map<String, Object> data) {
                keys.add(data);
            }

            @Override
            public void onFailure(Exception e) {
                outcomes.add(e);
            }
        };
        // The first fetch runs before the api_keys document exists and yields an empty map. After
        // the document is written, the second fetch yields its content, so a missing document
        // arrives as empty data, not as a failure.
        FirebaseSync.fetchApiKeys(collect);
        store.batch().set(store.collection("user_contribution").document("dict").collection("user_contribute_config")
                .document("api_keys"), map("translate", "k-1")).commit();
        FirebaseSync.fetchApiKeys(collect);
        assertEquals(Arrays.asList(map(), map("translate", "k-1")), keys);
        // Once the user signs out, currentUser() returns null.
        FirebaseAuth.getInstance().signOut();
        assertNull(FirebaseSync.currentUser());
    }

    @Test
    public void coinsGoUpAndComeBackOnlyFromAValidStoredBalance() {
        // Trace: a local balance of 30 with no remote document is written up as total_dracoins 30,
        // and no callback fires. A remote total of 75 is then copied down into "Quille" and
        // reports success once.
        prefs().edit().putInt("Quille", 30).commit();
        FirebaseSync.checkDracoinsFromFirebase(context, callback);
        assertEquals(30L, read(user("dracoins_details", "dict_Birds_dracoins")).get("total_dracoins"));
        assertTrue(outcomes.isEmpty());

        store.batch().set(user("dracoins_details", "dict_Birds_dracoins"), map("app_name", "Birds", "total_dracoins", 75)).commit();
        FirebaseSync.checkDracoinsFromFirebase(context, callback);
        assertEquals(75, prefs().getInt("Quille", 0));
        assertEquals(Arrays.asList("success"), outcomes);

        // A non-numeric total and a missing total both leave the local 75 in place and fire no
        // callback, so outcomes still holds one entry.
        store.batch().set(user("dracoins_details", "dict_Birds_dracoins"), map("app_name", "Birds", "total_dracoins", "lots")).commit();
        FirebaseSync.checkDracoinsFromFirebase(context, callback);
        store.batch().set(user("dracoins_details", "dict_Birds_dracoins"), map("app_name", "Birds")).commit();
        FirebaseSync.checkDracoinsFromFirebase(context, callback);
        assertEquals(75, prefs().getInt("Quille", 0));
        assertEquals(1, outcomes.size());

        // With home open, loadDracoinsFromFirebase shows the remote total of 12 in home's coin
        // count view.
        HomeActivity home = Screens.startHome();
        store.batch().set(user("dracoins_details", "dict_Birds_dracoins"), map("app_name", "Birds", "total_dracoins", 12)).commit();
        FirebaseSync.loadDracoinsFromFirebase(context);
        assertEquals("12", ((TextView) home.findViewById(ResourceIds.dracoins_count)).getText().toString());
    }

    @Test
    public void homeKeepsTheStoredPurchasesAndSetsTheSyncedFlag() {
        // Seeds a stored premium purchase. Opening home must then set "inapp_synced" and keep the
        // purchase JSON, token included, in "inapp_details".
        store.batch().set(user("inapp_details", "dict_Birds_com.seltavik.ld.dict.premiumuser"), map("app_name", "Birds",
                "order_id", "GPA.3", "purchase_token", "tok-3", "sku", "com.seltavik.ld.dict.premiumuser",
                "purchase_time", "33", "is_autorenew", true)).commit();
        Screens.startHome();
        assertTrue(prefs().getBoolean("inapp_synced", false));
        assertTrue(prefs().getString("inapp_details", "").contains("\"purchase_token\":\"tok-3\""));
    }

    @Test
    public void withNothingStoredTheBillingQueryStoresOnlyThePremiumPurchase() throws Exception {
        // Two subscription purchases are registered, but only the premium one is written under its
        // dict_Birds_ key, with purchase time as the String "70" and expiry_time null. The count
        // check proves that the coins purchase is not written.
        BillingClient.addTestPurchase(BillingClient.ProductType.SUBS, purchase("com.seltavik.ld.dict.coins"));
        BillingClient.addTestPurchase(BillingClient.ProductType.SUBS, purchase("com.seltavik.ld.dict.premiumuser"));
        Screens.startHome();
        FirebaseSync.fetchInAppDetailsRetry(context);
        assertEquals(map("app_name", "Birds", "order_id", "GPA.7", "purchase_token", "tok", "sku",
                "com.seltavik.ld.dict.premiumuser", "expiry_time", null, "purchase_time", "70", "is_autorenew", true),
                read(user("inapp_details", "dict_Birds_com.seltavik.ld.dict.premiumuser")));
        assertEquals(1, store.collection("user_detail").document(uid).collection("inapp_details").get().getResult().size());
    }

    @Test
    public void anAccountCountsAsDeletedOnlyForStatusOne() {
        // Trace of answers: with no document, false; after setAccountDeleteStatus(true), false;
        // with status 2 merged in, false; after setAccountDeleteStatus(false), true, leaving both
        // status fields at 1L. So only a status of 1 counts as deleted.
        List<Boolean> answers = new ArrayList<>();
        FirebaseSync.checkUserDeleted(answers::add);
        FirebaseSync.setAccountDeleteStatus(true, callback);
        FirebaseSync.checkUserDeleted(answers::add);
        store.batch().set(store.collection("user_detail").document(uid), map("user_account_delete_status", 2),
                com.google.firebase.firestore.SetOptions.merge()).commit();
        FirebaseSync.checkUserDeleted(answers::add);
        FirebaseSync.setAccountDeleteStatus(false, callback);
        FirebaseSync.checkUserDeleted(answers::add);
        assertEquals(Arrays.asList(false, false, false, true), answers);
        assertEquals(map("user_account_delete_auth_status", 1L, "user_account_delete_status", 1L),
                read(store.collection("user_detail").document(uid)));
        assertEquals(Arrays.asList("success", "success"), outcomes);
        // A failing read still answers false.
        store.setFailure(new Exception("offline"));
        FirebaseSync.checkUserDeleted(answers::add);
        assertEquals(Arrays.asList(false, false, false, true, false), answers);
    }

    @Test
    public void aContributionMadeOfflineIsSyncedByTheNextHomeOpeningOnline() throws Exception {
        // Keeps the active network so it can be restored later, then removes it so the
        // contribution is made offline.
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Opens term 8's detail page, whose contribute button leads to ContributeActivity.
        // Submitting while offline leaves one pending contribution, and opening home offline keeps
        // it queued.
        Intent term = new Intent().putIntegerArrayListExtra("wordIds", new ArrayList<>(Arrays.asList(8)));
        TermsDetailLargeImageActivity page = Robolectric.buildActivity(TermsDetailLargeImageActivity.class, term).setup().get();
        page.findViewById(ResourceIds.contribute_button).performClick();
        ContributeActivity contribute = Screens.open(page, ContributeActivity.class);
        ((EditText) contribute.findViewById(ResourceIds.word_desc)).setText("Supports a turning shaft.");
        contribute.findViewById(ResourceIds.submit_button).performClick();
        assertEquals(1, SessionManager.getInstance().getPendingContributions().size());
        Screens.startHome();
        assertEquals(1, SessionManager.getInstance().getPendingContributions().size());

        // Restoring the network and reopening home starts the sync. The loop polls every 20 ms for
        // up to 250 rounds, about 5 seconds, because the pending list empties some time after
        // startHome returns.
        shadowOf(network).setActiveNetworkInfo(online);
        Screens.startHome();
        for (int i = 0; i < 250 && !SessionManager.getInstance().getPendingContributions().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(SessionManager.getInstance().getPendingContributions().isEmpty());
        // The synced document carries the term's name, the typed description and word_id 8 as a
        // Long.
        Map<String, Object> synced = store.collection("user_contribution").document("dict").collection("contributions")
                .get().getResult().getDocuments().get(0).getData();
        assertEquals("Bearing", synced.get("word_name"));
        assertEquals("Supports a turning shaft.", synced.get("description"));
        assertEquals(8L, synced.get("word_id"));
    }
}
