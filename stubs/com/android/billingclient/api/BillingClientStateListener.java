// Stand-in for Play Billing's BillingClientStateListener: connection callbacks.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult r);

    void onBillingServiceDisconnected();
}
