package com.seltavik.ld.dict.activity;

import android.os.Bundle;
import android.widget.ImageView;

import helper.TermHelper;

/** A term's image (named by the "imageurl" extra) on the whole screen. */
public class FullScreenViewActivity extends ActionBarImplementation {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setImageBitmap(new TermHelper(this).loadImage(getIntent().getStringExtra("imageurl")));
        setContentView(image);
        setupActionBar(null, null, null, true);
    }
}
