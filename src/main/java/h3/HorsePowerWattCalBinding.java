/*
 * Looks up the horsepower screen's views once from a root view and installs their listeners in the
 * constructor. The listeners read the screen, view model and data fields only when an event
 * arrives, so those three setters must run before the user interacts. setPowerData also reads the
 * view model, so setViewModel must be called before it.
 */
package h3;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.calculator.menu.HorsePowerViewModel;
import app.resources.ResourceIds;
import f3.HorsePowerCalculatorView;
import y2.PowerFactorData;

/**
 * The views of activity_horse_power_watt_cal, bound to the screen, its view model and its data:
 * the fields write into the data, a conversion change relabels the unit, calculate and reset go
 * to the view model and the screen, and the data's selected flag shows the result.
 */
public class HorsePowerWattCalBinding {
    public final LinearLayout backgroundLayout;
    public final LinearLayout resultLayout;
    public final TextView resultText;
    public final TextView unitLabel;
    public final Spinner conversionSpinner;
    public final Spinner unitSpinner;
    public final EditText inputField;
    public final EditText powerFactorField;
    public final Button calculateButton;
    public final Button resetButton;
    /**
     * This and the next two fields stay null until their setters run, while the constructor's
     * listeners already refer to them.
     */
    private HorsePowerCalculatorView calculatorView;
    private HorsePowerViewModel viewModel;
    private PowerFactorData powerData;

    public HorsePowerWattCalBinding(View root) {
        backgroundLayout = root.findViewById(ResourceIds.background_layout);
        resultLayout = root.findViewById(ResourceIds.result_layout);
        resultText = root.findViewById(ResourceIds.result_text);
        unitLabel = root.findViewById(ResourceIds.unit_label);
        conversionSpinner = root.findViewById(ResourceIds.conversion_spinner);
        unitSpinner = root.findViewById(ResourceIds.unit_spinner);
        inputField = root.findViewById(ResourceIds.input_field);
        powerFactorField = root.findViewById(ResourceIds.power_factor_field);
        calculateButton = root.findViewById(ResourceIds.calculate_button);
        resetButton = root.findViewById(ResourceIds.reset_button);
        // Each edit writes the field's text into the current data object, so powerData must be set
        // before any text change reaches these watchers.
        TextViewBindingAdapter.setTextWatcher(inputField, s -> powerData.setHorsePower(s.toString()));
        TextViewBindingAdapter.setTextWatcher(powerFactorField, s -> powerData.setPowerFactor(s.toString()));
        conversionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position is the conversion spinner index, 0 for horsepower to watts and 1 for
                // watts to horsepower. The screen relabels the unit to match.
                calculatorView.updateUnitLabel(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Only forwards the tap, so viewModel must be set before the button is tapped.
        calculateButton.setOnClickListener(v -> viewModel.calculate());
        // Reset is handled by the screen rather than the view model.
        resetButton.setOnClickListener(v -> calculatorView.reset());
    }

    public void setCalculatorView(HorsePowerCalculatorView calculatorView) {
        this.calculatorView = calculatorView;
    }

    public void setViewModel(HorsePowerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setPowerData(PowerFactorData powerData) {
        // powerData is assigned before the setText calls below, so any watcher those writes fire
        // stores its text into the new object.
        this.powerData = powerData;
        TextViewBindingAdapter.setText(inputField, powerData.getHorsePower());
        TextViewBindingAdapter.setText(powerFactorField, powerData.getPowerFactor());
        // Reads viewModel, which means setViewModel must already have been called.
        resultText.setText(viewModel.getResult());
        // INVISIBLE, unlike GONE, keeps the result's space in the layout, so the other views do
        // not shift when the result appears.
        resultLayout.setVisibility(powerData.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }
}
