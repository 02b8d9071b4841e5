/*
 * Robolectric start-up tests: the HomeActivity that Screens.startHome returns shows five visible
 * buttons and the title "Dictionary", launch extras reach its intent, and a screen created before
 * the app is initialised finishes at once.
 */
package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.PuzzleGameActivity;
import com.seltavik.ld.dict.archit.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeWithItsFiveButtons() {
        HomeActivity home = Screens.startHome();
        for (int id : new int[]{ResourceIds.category_button, ResourceIds.puzzle_button, ResourceIds.quiz_button,
                ResourceIds.favourites_button, ResourceIds.other_apps_button}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals("Dictionary", home.getActionBar().getTitle().toString());
    }

    @Test
    public void splashHandsItsExtrasToHome() {
        // Three extras go in; only entityId and title are checked on HomeActivity's intent.
        Intent launch = new Intent().putExtra("fromGcm", true).putExtra("entityId", "7").putExtra("title", "T");
        HomeActivity home = Screens.startHome(launch);
        assertEquals("7", home.getIntent().getStringExtra("entityId"));
        assertEquals("T", home.getIntent().getStringExtra("title"));
    }

    @Test
    public void aScreenOpenedColdRestartsThroughTheSplash() {
        // initStatus is static, so it is set to 0 here to start from the uninitialised state
        // whatever earlier tests left in it.
        SplashActivity.initStatus = 0;
        Activity game = Robolectric.buildActivity(PuzzleGameActivity.class).create().get();
        assertTrue(game.isFinishing());
        Screens.open(game, SplashActivity.class);
        // Opening the splash from the finished game screen moves initStatus from 0 to 1.
        assertEquals(1, SplashActivity.initStatus);
    }
}
