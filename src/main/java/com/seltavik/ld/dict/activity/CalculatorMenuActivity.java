/*
 * Builds the calculator menu as a bare ListView fed by a view model's adapter. The view model gets
 * this activity as its ClickStateListener and calls setClicksEnabled to lock or unlock the list.
 */
package com.seltavik.ld.dict.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import app.calculator.menu.CalculatorMenuViewModel;
import listener.ClickStateListener;

/** The calculator menu: hosts CalculatorMenuViewModel, whose list takes no taps while its clicks are off. */
public class CalculatorMenuActivity extends ActionBarImplementation implements ClickStateListener {
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom factory is needed because the view model's constructor takes this activity as
        // well as the application; the factory runs only when no instance is stored yet.
        CalculatorMenuViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T> T create(Class<T> modelClass) {
                return modelClass.cast(new CalculatorMenuViewModel(getApplication(), CalculatorMenuActivity.this));
            }
        }).get(CalculatorMenuViewModel.class);
        // initialize runs on every creation, including after rotation, with the current intent.
        viewModel.initialize(this, getIntent());
        list = new ListView(this);
        list.setAdapter(viewModel.getAdapter());
        setContentView(list);
        setupActionBar(null, null, null, true);
    }

    /**
     * Relies on onCreate having assigned list before any call arrives.
     */
    @Override
    public void setClicksEnabled(boolean enabled) {
        list.setEnabled(enabled);
    }
}
