package callbacks;

import entities.PowerFactorData;

/** The power factor screen as its view model and binding use it. */
public interface PowerFactorListener {
    void reset();

    /** Shows these values (the calculated one among them) and hands them on. */
    void recalculate(PowerFactorData powerFactorData);
}
