// Stand-in for Firebase Auth's FirebaseAuth: local sign-in with no server; nobody is signed in at start.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Locale;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in a user whose uid is derived from the (case-insensitive) email. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.indexOf('@') < 0) {
            return Tasks.forException(new IllegalArgumentException("The email address is badly formatted."));
        }
        if (password == null || password.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        // Any non-empty password signs in and no account need exist, where Firebase Auth fails for
        // an unknown user or a wrong password.
        String uid = "uid-" + Integer.toHexString(email.toLowerCase(Locale.ROOT).hashCode());
        String name = email.substring(0, email.indexOf('@'));
        FirebaseUser user = new FirebaseUser(this, uid, name, email, false);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public Task<AuthResult> signInAnonymously() {
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""),
                null, null, true);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        currentUser = null;
    }
}
