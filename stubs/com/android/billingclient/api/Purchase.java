// Stand-in for Play Billing's Purchase: a purchase parsed from its JSON.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String originalJson;
    private final JSONObject json;

    /**
     * The signature is dropped, so unlike Play Billing's Purchase there is no getSignature().
     */
    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    /** getProducts(): from productIds, or else the single productId. */
    public List<String> c() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return Collections.unmodifiableList(products);
    }

    /** getOrderId(): null when absent. */
    public String a() {
        return json.has("orderId") ? json.optString("orderId") : null;
    }

    /** getPackageName(). */
    public String d() {
        return json.optString("packageName");
    }

    /** getPurchaseTime(). */
    public long e() {
        return json.optLong("purchaseTime");
    }

    /** getPurchaseToken(). */
    public String f() {
        return json.optString("purchaseToken");
    }

    /** isAutoRenewing(). */
    public boolean i() {
        return json.optBoolean("autoRenewing");
    }

    /** JSON purchaseState 0 is PURCHASED, 4 is PENDING; anything else, or none, is UNSPECIFIED_STATE. */
    public int getPurchaseState() {
        if (!json.has("purchaseState")) {
            return PurchaseState.UNSPECIFIED_STATE;
        }
        switch (json.optInt("purchaseState", -1)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 4:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
