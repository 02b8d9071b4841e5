/*
 * Handles the category button's tap animation. The shared home buttons are disabled while it runs,
 * then re-enabled before the click is logged and CategoriesActivity opens with pagename "toc".
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.view.View;

import com.seltavik.ld.dict.archit.ui.activities.CategoriesActivity;

import app.util.AppUtils;

import k3.ImageSelectListener;

import app.sync.Analytics;

class CategoryButtonCallback implements ImageSelectListener {
    final HomeActivity activity;
    final View[] views;

    CategoryButtonCallback(HomeActivity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    /**
     * Disabling the whole array, not just this button, stops a second home action from starting
     * during the animation.
     */
    @Override
    public void onStarted() {
        AppUtils.setViewsEnabled(views, false);
    }

    @Override
    public void onFinished() {
        // Buttons are re-enabled before navigating, so they respond again when the user returns.
        AppUtils.setViewsEnabled(views, true);
        Analytics.getInstance(activity).logEvent("user_action", "Category clicked", "from home");
        Intent intent = new Intent(activity, CategoriesActivity.class);
        intent.putExtra("pagename", "toc");
        activity.startActivity(intent);
    }
}
