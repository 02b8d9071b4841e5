/*
 * After the puzzle button's tap animation, re-enables the home buttons, logs the click and opens
 * PuzzleImageListActivity with pagename "toc". The buttons stay disabled while the animation runs.
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import k3.ImageSelectListener;

import app.sync.Analytics;

class PuzzleButtonCallback implements ImageSelectListener {
    final HomeActivity activity;
    final View[] views;

    PuzzleButtonCallback(HomeActivity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void onStarted() {
        AppUtils.setViewsEnabled(views, false);
    }

    @Override
    public void onFinished() {
        // Buttons are re-enabled before the new screen starts, so they work again on return.
        AppUtils.setViewsEnabled(views, true);
        Analytics.getInstance(activity).logEvent("user_action", "Puzzle Game clicked", "from home");
        Intent intent = new Intent(activity, PuzzleImageListActivity.class);
        intent.putExtra("pagename", "toc");
        activity.startActivity(intent);
    }
}
