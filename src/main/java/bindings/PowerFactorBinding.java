/*
 * Binds the power factor form both ways by hand. setData copies the data object's values into the
 * three fields and the leading check box, and from then on each edit or check change is written
 * back into that same object. The calculate button asks the view model to calculate and, only when
 * it reports success, shows its result and reveals the result panel; reset goes straight to the
 * view model. setData and setViewModel must come before the user touches the form, since the
 * listeners use both.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.calculator.menu.PowerFactorViewModel;
import app.resources.ResourceIds;
import entities.PowerFactorData;

/**
 * The views of activity_power_factor, bound to the view model and the data: the fields and the
 * leading choice write into the data, calculate and reset go to the view model, and a worked
 * out result shows.
 */
public class PowerFactorBinding {
    public final LinearLayout backgroundLayout;
    public final LinearLayout resultLayout;
    public final TextView resultText;
    public final EditText reactivePowerField;
    public final EditText apparentPowerField;
    public final EditText realPowerField;
    public final CheckBox leadingCheck;
    public final Button calculateButton;
    public final Button resetButton;
    private PowerFactorViewModel viewModel;
    private PowerFactorData data;

    public PowerFactorBinding(View root) {
        backgroundLayout = root.findViewById(ResourceIds.background_layout);
        resultLayout = root.findViewById(ResourceIds.result_layout);
        resultText = root.findViewById(ResourceIds.result_text);
        reactivePowerField = root.findViewById(ResourceIds.reactive_power_field);
        apparentPowerField = root.findViewById(ResourceIds.apparent_power_field);
        realPowerField = root.findViewById(ResourceIds.real_power_field);
        leadingCheck = root.findViewById(ResourceIds.leading_check);
        calculateButton = root.findViewById(ResourceIds.calculate_button);
        resetButton = root.findViewById(ResourceIds.reset_button);
        // The watchers are attached before setData, so its setText calls also fire them whenever
        // the text changes, writing each value back into the data.
        TextViewBindingAdapter.setTextWatcher(reactivePowerField, s -> data.setReactivePower(s.toString()));
        TextViewBindingAdapter.setTextWatcher(apparentPowerField, s -> data.setApparentPower(s.toString()));
        TextViewBindingAdapter.setTextWatcher(realPowerField, s -> data.setRealPower(s.toString()));
        leadingCheck.setOnCheckedChangeListener((button, checked) -> data.setLeading(checked));
        calculateButton.setOnClickListener(v -> {
            // A false result leaves the result text and panel as they were.
            if (viewModel.calculate()) {
                resultText.setText(viewModel.getResult());
                resultLayout.setVisibility(View.VISIBLE);
            }
        });
        // Resetting here does not hide the result panel.
        resetButton.setOnClickListener(v -> viewModel.reset());
    }

    public void setViewModel(PowerFactorViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setData(PowerFactorData data) {
        // Assigned before the fields are filled, so watchers fired by the setText calls write into
        // this object rather than into the previous one.
        this.data = data;
        TextViewBindingAdapter.setText(reactivePowerField, data.getReactivePower());
        TextViewBindingAdapter.setText(apparentPowerField, data.getApparentPower());
        TextViewBindingAdapter.setText(realPowerField, data.getRealPower());
        leadingCheck.setChecked(data.isLeading());
    }
}
