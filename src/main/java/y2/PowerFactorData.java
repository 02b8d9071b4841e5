package y2;

/** The horsepower calculator's input: power factor and value texts, and whether a result is shown. */
public class PowerFactorData {
    private String powerFactor;
    private String horsePower;
    private boolean selected;

    public PowerFactorData() {
    }

    public PowerFactorData(String powerFactor, String horsePower, boolean selected) {
        this.powerFactor = powerFactor;
        this.horsePower = horsePower;
        this.selected = selected;
    }

    public String getPowerFactor() {
        return powerFactor;
    }

    public void setPowerFactor(String powerFactor) {
        this.powerFactor = powerFactor;
    }

    /** The entered value: horsepower or watts, as the conversion chosen says. */
    public String getHorsePower() {
        return horsePower;
    }

    public void setHorsePower(String horsePower) {
        this.horsePower = horsePower;
    }

    public boolean isSelected() {
        return selected;
    }
}
