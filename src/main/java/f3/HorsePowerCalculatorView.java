package f3;

import y2.PowerFactorData;

/** The horsepower/watt screen as its view model and binding use it. */
public interface HorsePowerCalculatorView {
    /** 0: horsepower to watts, 1: watts to horsepower. */
    int getSelectedConversionPosition();

    /** The horsepower unit: 0 mechanical, 1 metric, 2 electrical, 3 boiler. */
    int getSelectedUnitPosition();

    void onValuesChanged(PowerFactorData data);

    void updateUnitLabel(int position);

    void reset();
}
