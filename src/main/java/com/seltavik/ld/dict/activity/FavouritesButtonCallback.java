/*
 * Handles the favourites button's tap animation. All home buttons are disabled while it plays.
 * Afterwards, the session's favourite ids decide between opening FavoritesActivity with a logged
 * analytics event and showing a no-favourites toast.
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;
import app.util.SessionManager;

import k3.ImageSelectListener;

import app.sync.Analytics;

import app.resources.StringIds;

class FavouritesButtonCallback implements ImageSelectListener {
    final HomeActivity activity;
    final View[] views;

    FavouritesButtonCallback(HomeActivity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void onStarted() {
        // The shared array covers every home button, so taps on the others are blocked as well
        // until onFinished runs.
        AppUtils.setViewsEnabled(views, false);
    }

    @Override
    public void onFinished() {
        AppUtils.setViewsEnabled(views, true);
        // An empty favourites list shows a long toast instead of opening the screen. Buttons are
        // re-enabled either way.
        if (SessionManager.getInstance().getFavoriteIds().size() > 0) {
            // The analytics event is logged only on the path that opens the screen, never when the
            // toast is shown.
            Analytics.getInstance(activity).logEvent("user_action", "Favourites clicked", "from home");
            Intent intent = new Intent(activity, FavoritesActivity.class);
            intent.putExtra("pagename", "toc");
            activity.startActivity(intent);
        } else {
            AppUtils.showToast(activity, activity.getString(StringIds.no_favourites), Toast.LENGTH_LONG);
        }
    }
}
