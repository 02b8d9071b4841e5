// Stand-in for Play Billing's BillingClient: connects at once and reports only test-added purchases.
package com.android.billingclient.api;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener and without enablePendingPurchases(), where Play Billing's
         * build() throws IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final Map<String, List<Purchase>> TEST_PURCHASES = new HashMap<>();

    /**
     * The listener is kept but never called, so no purchase update ever arrives; Play Billing
     * calls it when purchases change.
     */
    @SuppressWarnings("unused")
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Becomes ready and reports OK at once. */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /** Answers at once with OK and the test purchases held for the product type. */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        // Answers OK even before startConnection() or after endConnection(), where Play Billing
        // answers SERVICE_DISCONNECTED; the list is a copy, so later test hooks leave it
        // unchanged.
        List<Purchase> purchases;
        synchronized (TEST_PURCHASES) {
            purchases = new ArrayList<>(TEST_PURCHASES.getOrDefault(productType, List.of()));
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }

    /** Test hook: makes queryPurchasesAsync report this purchase for the product type. */
    public static void addTestPurchase(String productType, Purchase p) {
        synchronized (TEST_PURCHASES) {
            TEST_PURCHASES.computeIfAbsent(productType, k -> new ArrayList<>()).add(p);
        }
    }

    /** Test hook: forgets every test purchase. */
    public static void clearTestPurchases() {
        synchronized (TEST_PURCHASES) {
            TEST_PURCHASES.clear();
        }
    }
}
