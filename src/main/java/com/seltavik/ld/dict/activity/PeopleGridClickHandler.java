package com.seltavik.ld.dict.activity;

import android.content.Intent;

import com.seltavik.ld.dict.archit.ui.activities.TermsDetailLargeImageActivity;

import k3.ImageSelectListener;

/** Opens the term page at a grid position once its cell's pulse ends; the grid takes no taps meanwhile. */
class PeopleGridClickHandler implements ImageSelectListener {
    final PeopleGridActivity activity;
    final int position;

    PeopleGridClickHandler(PeopleGridActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onStarted() {
        activity.gridReady = false;
    }

    @Override
    public void onFinished() {
        activity.gridReady = true;
        Intent intent = new Intent(activity, TermsDetailLargeImageActivity.class);
        intent.putExtra("catname", activity.dataSetName);
        intent.putIntegerArrayListExtra("wordIds", activity.gridIds);
        intent.putExtra("termpos", position);
        activity.startActivity(intent);
    }
}
