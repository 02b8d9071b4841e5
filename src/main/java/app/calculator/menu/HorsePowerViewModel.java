package app.calculator.menu;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;

import java.text.DecimalFormat;

import app.resources.StringIds;
import app.sync.Analytics;
import f3.HorsePowerCalculatorView;
import y2.PowerFactorData;

/** Converts between horsepower and watts for the horsepower/watt screen. */
public class HorsePowerViewModel extends AndroidViewModel {
    /** Watts in one horsepower of each unit: mechanical, metric, electrical, boiler. */
    private static final double[] WATTS_PER_HORSEPOWER = {745.69987158, 735.49875, 746.0, 9809.5};

    private HorsePowerCalculatorView view;
    private PowerFactorData data;
    private String title;
    private String result;

    public HorsePowerViewModel(Application application, HorsePowerCalculatorView view) {
        super(application);
        this.view = view;
    }

    public void init(HorsePowerCalculatorView view, PowerFactorData data, String title) {
        this.view = view;
        this.data = data;
        this.title = title;
    }

    public void updateData(PowerFactorData data) {
        this.data = data;
    }

    /** The last result, without its unit. */
    public String getResult() {
        return result;
    }

    static Double parse(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    /**
     * watts = horsepower x watts per horsepower of the unit / power factor (1 when left blank), and
     * back the other way; the power factor turns shaft power into the electrical power drawn.
     */
    public void calculate() {
        Double value = parse(data.getHorsePower());
        Double powerFactor = data.getPowerFactor() == null || data.getPowerFactor().trim().isEmpty()
                ? Double.valueOf(1) : parse(data.getPowerFactor());
        if (value == null) {
            Toast.makeText(getApplication(), StringIds.enter_value, Toast.LENGTH_SHORT).show();
            return;
        }
        if (powerFactor == null || powerFactor <= 0 || powerFactor > 1) {
            Toast.makeText(getApplication(), StringIds.invalid_power_factor, Toast.LENGTH_SHORT).show();
            return;
        }
        double wattsPerHorsepower = WATTS_PER_HORSEPOWER[view.getSelectedUnitPosition()];
        double converted = view.getSelectedConversionPosition() == 0
                ? value * wattsPerHorsepower / powerFactor : value * powerFactor / wattsPerHorsepower;
        result = new DecimalFormat("0.###").format(converted);
        Analytics.getInstance(getApplication()).logEvent("calculator", title, "calculated");
        view.onValuesChanged(new PowerFactorData(data.getPowerFactor(), data.getHorsePower(), true));
    }
}
