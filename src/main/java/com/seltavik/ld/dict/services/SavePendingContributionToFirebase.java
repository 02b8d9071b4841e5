/*
 * startSync copies the given contributions into the intent and queues job 1004. onHandleWork then
 * writes each contribution as its own Firestore document keyed by created_at and id. Only a
 * successful commit removes that id from SessionManager's pending list, so failed writes stay
 * queued for a later sync.
 */
package com.seltavik.ld.dict.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.SessionManager;

/** Writes pending contributions to user_contribution/dict/contributions, dropping each from the pending list once written. */
public class SavePendingContributionToFirebase extends JobIntentService {

    public static void startSync(Context context, List pendingContributions, Intent intent) {
        // Each element must be a HashMap<String, Object> with serializable values, since the list
        // travels as a Serializable extra; the cast is unchecked, so a wrong element type surfaces
        // only when read back.
        intent.putExtra("contributions", new ArrayList<HashMap<String, Object>>(pendingContributions));
        enqueueWork(context, SavePendingContributionToFirebase.class, 1004, intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onHandleWork(Intent intent) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        for (HashMap<String, Object> contribution : (ArrayList<HashMap<String, Object>>) intent.getSerializableExtra("contributions")) {
            // "id" must be stored as a Long. A contribution with created_at 5 and id 12 becomes
            // document "5_12", so sending it again overwrites that document instead of adding a
            // copy.
            long id = (Long) contribution.get("id");
            // Each batch holds one write, and commit is asynchronous, so this method returns
            // before the writes finish.
            firestore.batch()
                    .set(firestore.collection("user_contribution").document("dict").collection("contributions")
                            .document(contribution.get("created_at") + "_" + id), contribution)
                    .commit()
                    .addOnSuccessListener(result -> SessionManager.getInstance().removePendingContribution(id));
        }
    }
}
