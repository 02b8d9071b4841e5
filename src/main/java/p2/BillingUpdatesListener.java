package p2;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/** Told when billing is ready or gone, and what purchases a query found. */
public interface BillingUpdatesListener {
    void onBillingReady();

    void onBillingDisconnected();

    void onPurchasesUpdated(BillingResult billingResult, List purchases);
}
