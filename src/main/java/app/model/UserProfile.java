/*
 * Holds a signed-in user's profile values and gives them as a map under the stored field names;
 * getMergeFields lists the keys a later login updates, which is every key but uid.
 */
package app.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The login_info document of a signed-in user. */
public class UserProfile {
    private final String uid;
    private final String name;
    private final String email;
    private final String phone;
    private final String photoUrl;
    /**
     * An int, so is_anonymous is stored as a number rather than a boolean.
     */
    private final int anonymous;

    public UserProfile(String uid, String name, String email, String phone, String photoUrl, int anonymous) {
        this.uid = uid;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.photoUrl = photoUrl;
        this.anonymous = anonymous;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("name", name);
        map.put("email", email);
        map.put("phone", phone);
        map.put("photo_url", photoUrl);
        map.put("is_anonymous", anonymous);
        return map;
    }

    /** The fields a later login refreshes in place. */
    public List<String> getMergeFields() {
        // Fixed-size list from Arrays.asList, so add and remove throw; the names must match
        // toMap's keys exactly.
        return Arrays.asList("name", "email", "phone", "photo_url", "is_anonymous");
    }
}
