package p2;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import app.prefs.AppPrefs;

/**
 * The app's billing: connects to Play Billing and queries the user's subscriptions. The premium
 * flag follows what the query finds: premium only while a bought premium subscription is there.
 */
public class BillingManager {
    public static final String PREMIUM_PRODUCT = "com.seltavik.ld.dict.premiumuser";

    private final Context context;
    private final BillingClient client;

    public BillingManager(Context context) {
        this.context = context;
        client = BillingClient.newBuilder(context).setListener((result, purchases) -> {
        }).enablePendingPurchases().build();
    }

    public void connect(BillingUpdatesListener listener) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onBillingReady();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                listener.onBillingDisconnected();
            }
        });
    }

    public void queryPurchases(BillingUpdatesListener listener) {
        client.queryPurchasesAsync(BillingClient.ProductType.SUBS, (result, purchases) -> {
            boolean premium = false;
            for (Purchase purchase : purchases) {
                premium |= purchase.c().contains(PREMIUM_PRODUCT)
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            }
            // A newly bought premium relaunches the app once, so every screen drops its ads.
            if (premium && !AppPrefs.isPremium(context)) {
                AppPrefs.setPurchaseRestartPending(context, true);
            }
            AppPrefs.setPremium(context, premium);
            listener.onPurchasesUpdated(result, purchases);
        });
    }
}
