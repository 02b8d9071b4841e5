/*
 * Horsepower and watt calculator screen built on data binding. setupViews creates the view model
 * through HorsePowerViewModelFactory, inflates the bound layout, and binds this activity, the view
 * model and a fresh PowerFactorData before passing the intent's title to the view model's init.
 * Input changes come back through onValuesChanged, which binds a copied data object and pushes it
 * to the view model. reset clears every field and pushes an all-null object. Spinner positions are
 * read straight from the binding for the HorsePowerCalculatorView methods.
 */
package com.seltavik.ld.dict.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.calculator.menu.HorsePowerViewModel;

import e3.HorsePowerViewModelFactory;

import f3.HorsePowerCalculatorView;

import h3.HorsePowerWattCalBinding;

import app.sync.Analytics;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

import y2.PowerFactorData;

public class HorsePowerWattCal extends ActionBarImplementation implements HorsePowerCalculatorView {

    private HorsePowerWattCalBinding binding;
    /**
     * Holds only the initial object: onValuesChanged and reset bind new instances without
     * replacing this field.
     */
    private PowerFactorData calculatorInput;
    private HorsePowerViewModel viewModel;
    private SharedPreferences preferences;

    private void setupViews() {
        // The view model is created before the binding exists because the binding receives it
        // below. The factory is also handed this activity.
        this.viewModel = new ViewModelProvider(this, new HorsePowerViewModelFactory(this.getApplication(), this))
                .get(HorsePowerViewModel.class);
        // DataBindingUtil.setContentView both inflates and sets the layout, so binding fields can
        // be used from the next line on.
        this.binding = DataBindingUtil.setContentView(this, LayoutIds.activity_horse_power_watt_cal);
        // The screen starts with the Watts label, which matches spinner position 0, and with the
        // result area hidden.
        this.updateUnitLabel(0);
        this.binding.resultLayout.setVisibility(View.INVISIBLE);
        this.binding.setCalculatorView(this);
        this.binding.setViewModel(this.viewModel);
        this.calculatorInput = new PowerFactorData();
        this.binding.setPowerData(this.calculatorInput);
        // init receives the same PowerFactorData instance that was just bound to the layout,
        // together with the intent's title.
        this.viewModel.init(this, this.calculatorInput, this.getIntent().getStringExtra("title"));
        this.setupActionBar(this.getIntent().getStringExtra("title"), null,
                null, true);
        this.loadBannerAd(this, ResourceIds.ad_container);
        // The preferences are read after inflation because the alpha is applied to
        // binding.backgroundLayout.
        this.preferences = this.getSharedPreferences("myPref", MODE_PRIVATE);
        this.applyThemeAlpha(this.preferences, this.binding.backgroundLayout);
    }

    private void logPageView() {
        try {
            Analytics.getInstance(this).logScreen("Horsepower and watt Calculator Page");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the HomeActivity method, this one sets alpha both ways. Dark choices give 0.01,
     * leaving the background layout nearly transparent, and light choices restore 1.0. A system
     * mode that is neither night yes nor night no changes nothing.
     */
    private void applyThemeAlpha(SharedPreferences mPreferences, LinearLayout rootLayout) {
        if (mPreferences.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("DARKMODE")) {
            System.out.println("Theme : dark theme");
            rootLayout.setAlpha(0.01f);
        } else if (mPreferences.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("LIGHTMODE")) {
            System.out.println("Theme : light theme");
            rootLayout.setAlpha(1.0f);
        } else {
            System.out.println("Theme : system default");
            if ((getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                System.out.println("Theme : system default : dark theme");
                rootLayout.setAlpha(0.01f);
            } else if ((getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
                System.out.println("Theme : system default : light theme");
                rootLayout.setAlpha(1.0f);
            }
        }
    }

    @Override
    public int getSelectedConversionPosition() {
        return this.binding.conversionSpinner.getSelectedItemPosition();
    }

    /**
     * Position 0 shows Watts, and any other position shows HorsePower.
     */
    public void updateUnitLabel(int position) {
        if (position == 0) {
            this.binding.unitLabel.setText("Watts");
        } else {
            this.binding.unitLabel.setText("HorsePower");
        }
    }

    @Override
    public int getSelectedUnitPosition() {
        return this.binding.unitSpinner.getSelectedItemPosition();
    }

    /**
     * The three fields are copied into a new PowerFactorData, which goes to the binding and then,
     * as the same object, to the view model.
     */
    @Override
    public void onValuesChanged(PowerFactorData data) {
        String powerFactor = data.getPowerFactor();
        String horsePowerField = data.getHorsePower();
        boolean selected = data.isSelected();
        System.out.println("horese power :- " + powerFactor + " " + horsePowerField + " " + selected);
        PowerFactorData updatedData = new PowerFactorData(powerFactor, horsePowerField, selected);
        this.binding.setPowerData(updatedData);
        this.viewModel.updateData(updatedData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.logPageView();
        this.setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void reset() {
        this.binding.resultLayout.setVisibility(View.INVISIBLE);
        this.binding.inputField.setText("");
        this.binding.powerFactorField.setText("");
        this.binding.conversionSpinner.setSelection(0);
        this.binding.unitSpinner.setSelection(0);
        this.binding.unitLabel.setText("Watts");
        PowerFactorData emptyData = new PowerFactorData(null, null, false);
        this.binding.setPowerData(emptyData);
        this.viewModel.updateData(emptyData);
    }
}
