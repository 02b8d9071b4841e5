/*
 * Holds one purchase, including the app it belongs to, as immutable fields, and gives them as a
 * map with times as strings and auto-renew as a Boolean.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

/** A purchase as stored under inapp_details; the keys are the ones FirebaseSync reads back. */
public class PurchaseRecord {
    private final String appName;
    private final String orderId;
    private final String purchaseToken;
    private final String sku;
    private final String expiryTime;
    private final String purchaseTime;
    private final boolean autoRenew;

    /**
     * Argument order puts expiryTime before purchaseTime, the reverse of InAppDetail's
     * constructor.
     */
    public PurchaseRecord(String appName, String orderId, String purchaseToken, String sku, String expiryTime,
                          String purchaseTime, boolean autoRenew) {
        this.appName = appName;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.sku = sku;
        this.expiryTime = expiryTime;
        this.purchaseTime = purchaseTime;
        this.autoRenew = autoRenew;
    }

    /**
     * Keys match the ones AppUtils.saveInAppDetails writes locally, plus app_name, so both copies
     * use the same field names.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("app_name", appName);
        map.put("order_id", orderId);
        map.put("purchase_token", purchaseToken);
        map.put("sku", sku);
        map.put("expiry_time", expiryTime);
        map.put("purchase_time", purchaseTime);
        map.put("is_autorenew", autoRenew);
        return map;
    }
}
