/*
 * Shows a yes/no exit prompt and hands the choice back to the screen that started it through
 * setResult, which that screen reads in its activity-result callback.
 */
package com.seltavik.ld.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

/** Asks whether to leave the app; answers is_to_app_exit to the screen that asked. */
public class AppExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_app_exit);
        findViewById(ResourceIds.exit_yes).setOnClickListener(v -> answer(true));
        findViewById(ResourceIds.exit_no).setOnClickListener(v -> answer(false));
    }

    /**
     * Both buttons end here with RESULT_OK, so the caller must read the boolean extra, not the
     * result code, to tell yes from no; leaving by Back sends Android's default RESULT_CANCELED
     * with no extra.
     */
    private void answer(boolean exit) {
        setResult(RESULT_OK, new Intent().putExtra("is_to_app_exit", exit));
        finish();
    }
}
