/*
 * Carries the power factor screen's three power readings as unparsed text, plus a
 * leading-or-lagging flag, in a mutable bean with getters and setters.
 */
package entities;

/** The power factor calculator's values: reactive (kVAR), apparent (kVA) and real (kW) power texts, and leading or lagging. */
public class PowerFactorData {
    private String reactivePower;
    private String apparentPower;
    private String realPower;
    private boolean leading;

    /**
     * Leaves all three texts null and leading false until the setters fill them in.
     */
    public PowerFactorData() {
    }

    /**
     * Stores the texts exactly as given. Nothing here parses or checks them, so they may be empty
     * or not numeric.
     */
    public PowerFactorData(String reactivePower, String apparentPower, String realPower, boolean leading) {
        this.reactivePower = reactivePower;
        this.apparentPower = apparentPower;
        this.realPower = realPower;
        this.leading = leading;
    }

    public String getReactivePower() {
        return reactivePower;
    }

    public void setReactivePower(String reactivePower) {
        this.reactivePower = reactivePower;
    }

    public String getApparentPower() {
        return apparentPower;
    }

    public void setApparentPower(String apparentPower) {
        this.apparentPower = apparentPower;
    }

    public String getRealPower() {
        return realPower;
    }

    public void setRealPower(String realPower) {
        this.realPower = realPower;
    }

    public boolean isLeading() {
        return leading;
    }

    public void setLeading(boolean leading) {
        this.leading = leading;
    }
}
