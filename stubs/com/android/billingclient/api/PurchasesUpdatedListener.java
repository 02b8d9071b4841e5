// Stand-in for Play Billing's PurchasesUpdatedListener: purchase updates callback.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult r, List<Purchase> purchases);
}
