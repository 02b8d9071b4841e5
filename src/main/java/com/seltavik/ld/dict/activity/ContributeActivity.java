/*
 * Shows a term's name and editable description taken from the starting intent. On submit, it
 * queues the edited text in SessionManager with the term's id, name and originating page, confirms
 * with a toast and closes. Nothing is sent from here.
 */
package com.seltavik.ld.dict.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.util.SessionManager;

/** Lets the user improve a term's description; the submission waits as a pending contribution until home syncs it. */
public class ContributeActivity extends ActionBarImplementation {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_contribute);
        setupActionBar(null, null, null, true);
        // The extra keys differ in case ("wordName", "WordDesc", "WordID"), so callers must use
        // exactly these spellings.
        String wordName = getIntent().getStringExtra("wordName");
        ((TextView) findViewById(ResourceIds.word_name)).setText(wordName);
        EditText description = findViewById(ResourceIds.word_desc);
        description.setText(getIntent().getStringExtra("WordDesc"));
        findViewById(ResourceIds.submit_button).setOnClickListener(v -> {
            // The extras are read again from the intent at tap time; a missing "WordID" becomes 0.
            SessionManager.getInstance().addPendingContribution(getIntent().getIntExtra("WordID", 0), wordName,
                    description.getText().toString(), getIntent().getStringExtra("fromPage"));
            Toast.makeText(this, StringIds.contribution_saved, Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
