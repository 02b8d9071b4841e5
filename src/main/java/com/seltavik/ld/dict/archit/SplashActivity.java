package com.seltavik.ld.dict.archit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seltavik.ld.dict.activity.HomeActivity;

import app.util.QuoteRepository;

/** The launcher: readies the app, then opens home with the extras it was started with. */
public class SplashActivity extends Activity {
    /** 0 until the app has been readied here; screens opened cold restart through this one. */
    public static int initStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuoteRepository.getInstance().openDatabase();
        initStatus = 1;
        Intent home = new Intent(this, HomeActivity.class);
        if (getIntent().getExtras() != null) {
            home.putExtras(getIntent().getExtras());
        }
        startActivity(home);
        finish();
    }
}
