package com.seltavik.ld.dict.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.auth.FirebaseAuth;
import com.seltavik.ld.dict.pushnotification.DownloadPackageService;

import app.prefs.AppPrefs;
import app.resources.MenuIds;
import app.resources.ResourceIds;
import listeners.ResultListener;

/**
 * The base of every screen: the action bar (with the home screen's drawer), banner and
 * interstitial ads, the update manager and the shared "myPref" preferences.
 */
public class ActionBarImplementation extends ComponentActivity implements NavigationView.OnNavigationItemSelectedListener {
    protected boolean isHomeScreen = false;
    protected boolean showBanner = true;
    protected boolean optionsEnabled = true;
    protected boolean searchEnabled = true;
    protected AppUpdateManager appUpdateManager;
    private DrawerLayout drawerLayout;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getPreferences(context).edit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appUpdateManager = new AppUpdateManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showBanner) {
            loadBannerAd(this, ResourceIds.ad_container);
        }
    }

    /**
     * Titles the action bar (the toolbar becomes it when given) and shows the home button, which
     * opens the drawer when there is one and otherwise leaves the screen.
     */
    public void setupActionBar(String title, Toolbar toolbar, DrawerLayout drawerLayout, boolean showHomeButton) {
        if (toolbar != null) {
            setActionBar(toolbar);
        }
        this.drawerLayout = drawerLayout;
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (title != null) {
                actionBar.setTitle(title);
            }
            actionBar.setDisplayHomeAsUpEnabled(showHomeButton);
        }
    }

    /** Makes the layout's toolbar the action bar of a screen that has none. */
    public void setupToolbar(Activity activity, int toolbarId) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        if (toolbar != null && activity.getActionBar() == null) {
            activity.setActionBar(toolbar);
        }
    }

    /** Keeps the screen's content root clear of the system bars. */
    public void initScreen(Activity activity, int rootId) {
        activity.findViewById(rootId).setFitsSystemWindows(true);
    }

    /** Fills the container with a banner ad; a premium user's container is hidden instead. */
    public void loadBannerAd(Activity activity, int containerId) {
        ViewGroup container = activity.findViewById(containerId);
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (AppPrefs.isPremium(activity)) {
            container.setVisibility(ViewGroup.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        container.addView(adView);
        adView.loadAd();
    }

    /** Shows an interstitial; once the user closes it a listening screen is told. Returns whether it showed. */
    public boolean showInterstitialAd(Activity activity) {
        InterstitialAd ad = new InterstitialAd();
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (activity instanceof ResultListener) {
                    ((ResultListener) activity).onResult(true);
                    ((ResultListener) activity).finishIfAllowed(true);
                }
            }
        });
        ad.show(activity);
        return true;
    }

    /** Fills the drawer with the ways into the calculators and the terms list. */
    public void initNavigationMenu() {
        NavigationView navigationView = findViewById(ResourceIds.nav_view);
        navigationView.inflateMenu(MenuIds.menu_drawer);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        if (item.getItemId() == ResourceIds.nav_calculators) {
            startActivity(new Intent(this, CalculatorMenuActivity.class));
        } else if (item.getItemId() == ResourceIds.nav_terms) {
            startActivity(new Intent(this, QuotesListActivity.class));
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu) && optionsEnabled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem search = menu.findItem(ResourceIds.action_search);
        if (search != null) {
            search.setVisible(searchEnabled);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout != null) {
                drawerLayout.openDrawer(Gravity.START);
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A deleted account is signed out here and forgotten. */
    public void onUserDeleted(boolean isDeleted) {
        if (isDeleted) {
            FirebaseAuth.getInstance().signOut();
            AppPrefs.setLoggedIn(this, false);
        }
    }

    /** Whether no image-pack download is running. */
    public boolean isDownloadIdle(Activity activity) {
        return !DownloadPackageService.isDownloading();
    }
}
