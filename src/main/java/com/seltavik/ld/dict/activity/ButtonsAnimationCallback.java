/*
 * Completion listener for the opening pulse sequence on the home screen: when the last button has
 * pulsed, it re-enables the whole button array.
 */
package com.seltavik.ld.dict.activity;

import android.view.View;

import app.util.AppUtils;

import k3.ImageSelectListener;

 class ButtonsAnimationCallback implements ImageSelectListener {
    final HomeActivity activity;
    final View[] views;

    ButtonsAnimationCallback(HomeActivity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    /**
     * Left empty because HomeActivity.animateButtons disables the buttons itself before the
     * sequence begins.
     */
    @Override
    public void onStarted() {
    }

    @Override
    public void onFinished() {
        AppUtils.setViewsEnabled(views, true);
    }
}
