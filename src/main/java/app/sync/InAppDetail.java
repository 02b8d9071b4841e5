/*
 * Carries one purchase, as immutable fields with both times kept as strings, to
 * AppUtils.saveInAppDetails, which stores each under the key names PurchaseRecord also uses;
 * unlike PurchaseRecord it has no app name.
 */
package app.sync;

/** A purchase the app knows of: order, token, product, time, expiry and whether it renews. */
public class InAppDetail {
    private final String orderId;
    private final String purchaseToken;
    private final String sku;
    private final String purchaseTime;
    private final String expiryTime;
    private final boolean autoRenew;

    /**
     * purchaseTime comes before expiryTime here, unlike PurchaseRecord, so check the order when
     * moving values between them.
     */
    public InAppDetail(String orderId, String purchaseToken, String sku, String purchaseTime, String expiryTime,
                       boolean autoRenew) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.expiryTime = expiryTime;
        this.autoRenew = autoRenew;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }
}
