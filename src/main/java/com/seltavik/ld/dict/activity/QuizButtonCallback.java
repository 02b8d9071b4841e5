/*
 * After the quiz button's tap animation, re-enables the home buttons, logs the click and opens
 * SelectQuizTypeAndCatActivity with pagename "toc". All home buttons stay locked while it
 * animates.
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import k3.ImageSelectListener;

import app.sync.Analytics;

class QuizButtonCallback implements ImageSelectListener {
    final HomeActivity activity;
    final View[] views;

    QuizButtonCallback(HomeActivity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void onStarted() {
        AppUtils.setViewsEnabled(views, false);
    }

    @Override
    public void onFinished() {
        // The lock is released before navigating, so the home buttons respond when the user comes
        // back.
        AppUtils.setViewsEnabled(views, true);
        Analytics.getInstance(activity).logEvent("user_action", "Select Quiz Categories clicked", "from home");

        Intent intent = new Intent(activity, SelectQuizTypeAndCatActivity.class);
        intent.putExtra("pagename", "toc");
        activity.startActivity(intent);
    }
}
