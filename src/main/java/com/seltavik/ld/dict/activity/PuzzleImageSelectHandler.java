/*
 * Handles the end of a puzzle image tap animation. At start it disables the image grid. At finish
 * it schedules the grid to be enabled again after 1000 ms and starts PuzzleGameActivity with the
 * chosen image's full path in "imageName". The path comes from imagePaths by position when
 * useLocalImages is true, otherwise imageDir plus the fixed name at that position.
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.os.Handler;

import k3.ImageSelectListener;

class PuzzleImageSelectHandler implements ImageSelectListener {

    final PuzzleImageListActivity activity;
    final int position;

    PuzzleImageSelectHandler(PuzzleImageListActivity activity, int position){
        this.activity = activity;
        this.position = position;
    }

    private void reenableButton(){
        activity.binding.imageGrid.setEnabled(true);
    }

    @Override
    public void onStarted() {
        activity.binding.imageGrid.setEnabled(false);
    }

    @Override
    public void onFinished() {
        // The no-argument Handler posts to the current thread's looper, so the grid is enabled
        // again on that thread one second later.
        new Handler().postDelayed(this::reenableButton, 1000);

        Intent intent = new Intent(activity, PuzzleGameActivity.class);
        if (activity.useLocalImages)
        {
            intent.putExtra("imageName", (String) activity.imagePaths.get(position));
            System.out.println("Puzzle image:" + activity.imagePaths.get(position));
        }
        else
        {
            intent.putExtra("imageName", activity.imageDir + (String) activity.bundledImageNames.get(position));
            System.out.println("Puzzle image:" + activity.imageDir + activity.bundledImageNames.get(position));
        }
        activity.startActivity(intent);

    }
}
