package app.calculator.menu;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;

import java.text.DecimalFormat;

import app.resources.StringIds;
import app.sync.Analytics;
import callbacks.PowerFactorListener;
import entities.PowerFactorData;

/** Works out the missing one of real, apparent and reactive power, and the power factor, for the power factor screen. */
public class PowerFactorViewModel extends AndroidViewModel {
    private PowerFactorListener listener;
    private PowerFactorData data;
    private String title;
    private String result;

    public PowerFactorViewModel(Application application, PowerFactorListener listener) {
        super(application);
        this.listener = listener;
    }

    public void init(PowerFactorListener listener, PowerFactorData data, String title) {
        this.listener = listener;
        this.data = data;
        this.title = title;
    }

    public void update(PowerFactorData data) {
        this.data = data;
    }

    public void reset() {
        listener.reset();
    }

    public String getResult() {
        return result;
    }

    /**
     * From any two of real P (kW), apparent S (kVA) and reactive Q (kVAR) power, with S² = P² + Q²,
     * the third follows, and the power factor is P / S. Returns whether it could be worked out.
     */
    public boolean calculate() {
        Double reactive = HorsePowerViewModel.parse(data.getReactivePower());
        Double apparent = HorsePowerViewModel.parse(data.getApparentPower());
        Double real = HorsePowerViewModel.parse(data.getRealPower());
        if ((reactive == null ? 0 : 1) + (apparent == null ? 0 : 1) + (real == null ? 0 : 1) < 2) {
            Toast.makeText(getApplication(), StringIds.two_values_needed, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (real != null && apparent != null) {
            reactive = real > apparent ? null : Math.sqrt(apparent * apparent - real * real);
        } else if (real != null) {
            apparent = Math.sqrt(real * real + reactive * reactive);
        } else {
            real = reactive > apparent ? null : Math.sqrt(apparent * apparent - reactive * reactive);
        }
        if (reactive == null || real == null || !(apparent > 0)) {
            Toast.makeText(getApplication(), StringIds.apparent_too_small, Toast.LENGTH_SHORT).show();
            return false;
        }
        DecimalFormat format = new DecimalFormat("0.###");
        result = format.format(real / apparent) + (data.isLeading() ? " leading" : " lagging");
        Analytics.getInstance(getApplication()).logEvent("calculator", title, "calculated");
        listener.recalculate(new PowerFactorData(format.format(reactive), format.format(apparent), format.format(real),
                data.isLeading()));
        return true;
    }
}
