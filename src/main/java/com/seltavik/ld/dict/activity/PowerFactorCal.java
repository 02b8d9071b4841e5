/*
 * Hosts a power factor calculator whose fields and results are bound to a view model and a
 * PowerFactorData holder. The view model gets this activity as its PowerFactorListener. Through
 * it, reset and recalculate each bind a new PowerFactorData and pass the same instance to
 * viewModel.update. The page view is logged before any view is set up. The background alpha then
 * follows the theme preference.
 */
package com.seltavik.ld.dict.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.calculator.menu.PowerFactorViewModel;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import app.sync.Analytics;

import factories.ViewModelFactory;

import callbacks.PowerFactorListener;

import bindings.PowerFactorBinding;

import entities.PowerFactorData;

public class PowerFactorCal extends ActionBarImplementation implements PowerFactorListener {
    private PowerFactorViewModel viewModel;
    private PowerFactorBinding binding;
    private PowerFactorData powerData;
    private SharedPreferences prefs;
    /**
     * The content view and binding must exist before the view model and data are attached. init
     * receives this activity as listener, the initial data holder, and the "title" intent extra.
     */
    private void setupViewModel() {
        viewModel = new ViewModelProvider(this,
                new ViewModelFactory(getApplication(),this))
                .get(PowerFactorViewModel.class);

        binding = DataBindingUtil.setContentView(this, LayoutIds.activityPowerFactor);
        binding.setViewModel(viewModel);

        powerData = new PowerFactorData();
        binding.setData(powerData);
        viewModel.init(this,powerData,getIntent().getStringExtra("title"));

        setupActionBar(getIntent().getStringExtra("title"), null, null, true);

        setupToolbar(this, ResourceIds.toolbar);
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        applyThemeAlpha(prefs,binding.backgroundLayout);

    }

    /**
     * Any exception from the analytics call is printed and ignored, so logging cannot stop
     * onCreate.
     */
    private void logPageView() {
        try {
            Analytics.getInstance(this).logScreen(getString(StringIds.powerFactorTitle) + " Page");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same preference rules as the other screens, but with alphas 0.01 for dark and 1.0 for light.
     * An undefined system night flag leaves the alpha unchanged.
     */
    private void applyThemeAlpha(SharedPreferences prefs,LinearLayout ll)  {

        if (prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("DARKMODE"))
        {
            //dark theme
            System.out.println("Theme : dark theme");
            ll.setAlpha(0.01f);

        }
        else
        {
            if (prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("LIGHTMODE"))
            {
                //light theme
                System.out.println("Theme : light theme");
                ll.setAlpha(1.0f);
            }
            else
            {
                //system default theme
                System.out.println("Theme : system default");

                int nightModeFlags =
                        getApplicationContext().getResources().getConfiguration().uiMode &
                                Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        System.out.println("Theme : system default : dark theme");
                        ll.setAlpha(0.01f);
                        break;

                    case Configuration.UI_MODE_NIGHT_NO:
                        System.out.println("Theme : system default : light theme");
                        ll.setAlpha(1.0f);
                        break;

                }
            }
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Logging runs first. setupViewModel then creates the binding that reset and recalculate
        // rely on.
        logPageView();
        setupViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The three input fields are emptied. The result area is made INVISIBLE, so it keeps its
     * layout space. Both the binding and the view model receive a new holder with null values and
     * a false leading flag.
     */
    @Override
    public void reset() {
        binding.resultLayout.setVisibility(View.INVISIBLE);
        binding.reactivePowerField.setText("");
        binding.apparentPowerField.setText("");
        binding.realPowerField.setText("");
        PowerFactorData newPfData = new PowerFactorData(null,null,null,false);
        binding.setData(newPfData);
        viewModel.update(newPfData);
    }

    @Override
    public void recalculate(PowerFactorData powerFactorData) {
        String k = powerFactorData.getReactivePower();
        String va = powerFactorData.getApparentPower();
        String w = powerFactorData.getRealPower();
        boolean isLeading = powerFactorData.isLeading();

        System.out.println("PowerFactore values : " + k+" " +va+" " +w+" " +isLeading);
        PowerFactorData newPowerFactorData = new PowerFactorData(k,va,w,isLeading);
        binding.setData(newPowerFactorData);
        viewModel.update(newPowerFactorData);

    }
}
