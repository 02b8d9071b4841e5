/*
 * After the other-apps button's tap animation, re-enables the home buttons, opens the developer's
 * store page through AppUtils.openUrl and logs a Featured click.
 */
package com.seltavik.ld.dict.activity;

import android.view.View;

import app.util.AppUtils;

import k3.ImageSelectListener;

import app.sync.Analytics;

class OtherAppsButtonCallback implements ImageSelectListener {
    final HomeActivity activity;
    final View[] views;

    OtherAppsButtonCallback(HomeActivity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void onStarted() {
        // HomeActivity creates this callback only after AppUtils.checkNetwork returns true.
        AppUtils.setViewsEnabled(views, false);
    }

    @Override
    public void onFinished() {
        AppUtils.setViewsEnabled(views, true);
        AppUtils.openUrl(activity, "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
        Analytics.getInstance(activity).logEvent("user_action", "Featured clicked", "Other apps");
    }
}
