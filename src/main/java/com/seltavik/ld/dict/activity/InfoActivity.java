package com.seltavik.ld.dict.activity;

import android.os.Bundle;
import android.widget.TextView;

import java.util.TreeSet;

/** A plain screen: the title it is handed (else its label) and, one a line, the other extras it was started with. */
public class InfoActivity extends ActionBarImplementation {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setPadding(32, 32, 32, 32);
        content.setTextSize(18);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                if (!key.equals("title")) {
                    content.append(key + ": " + extras.get(key) + "\n");
                }
            }
        }
        setContentView(content);
        setupActionBar(getIntent().getStringExtra("title"), null, null, true);
    }
}
