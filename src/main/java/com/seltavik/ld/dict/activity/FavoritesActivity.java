package com.seltavik.ld.dict.activity;

import android.os.Bundle;

/** The favourite terms: the terms list in its favourites mode. */
public class FavoritesActivity extends QuotesListActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        getIntent().putExtra("fromFavPage", true);
        super.onCreate(bundle);
    }
}
