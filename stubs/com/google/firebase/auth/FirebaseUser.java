// Stand-in for Firebase Auth's FirebaseUser: a signed-in user's profile.
package com.google.firebase.auth;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    private final String displayName;
    private final String email;
    private final boolean anonymous;

    FirebaseUser(FirebaseAuth auth, String uid, String displayName, String email, boolean anonymous) {
        this.auth = auth;
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /** Succeeds while this user (same uid) is still signed in. */
    public Task<Void> reload() {
        return checkSignedIn();
    }

    /** Token refresh: succeeds while this user (same uid) is still signed in. */
    public Task<Void> P0() {
        return checkSignedIn();
    }

    private Task<Void> checkSignedIn() {
        FirebaseUser current = auth.getCurrentUser();
        if (current != null && current.uid.equals(uid)) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new IllegalStateException("User signed out"));
    }
}
