/*
 * Holds the four values of a user's per-app document and turns them into a map keyed by the stored
 * field names; values go in unchanged, so a null field becomes a null map value.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

/** The per-app document of a user: app id, referral, messaging token and last purchase. */
public class AppCollection {
    private final String appId;
    private final String referralId;
    private final String token;
    private final String lastPurchase;

    public AppCollection(String appId, String referralId, String token, String lastPurchase) {
        this.appId = appId;
        this.referralId = referralId;
        this.token = token;
        this.lastPurchase = lastPurchase;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("referral_id", referralId);
        map.put("token", token);
        map.put("last_purchase", lastPurchase);
        return map;
    }
}
