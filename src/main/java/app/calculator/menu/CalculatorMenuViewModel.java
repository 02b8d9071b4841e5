/*
 * Builds the calculator menu list from a string-array resource and turns a tapped row into an
 * Activity launch. initialize loads the labels and wraps them in a MenuAdapter. onItemClick later
 * reads the same labels and the stored Context, so initialize has to run first. Each tap switches
 * clicks off through the shared ClickStateListener and schedules them back on after 1200 ms. It
 * then compares the tapped label, ignoring case, against known string resources to pick the target
 * Activity, passing that resource text as the "title" extra.
 */
package app.calculator.menu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.lifecycle.AndroidViewModel;

import com.seltavik.ld.dict.activity.BernoulliTheoremCalActivity;
import com.seltavik.ld.dict.activity.CableSizeCal;
import com.seltavik.ld.dict.activity.DifferentialPressureCalActivity;
import com.seltavik.ld.dict.activity.FrequencyWavelengthCalActivity;
import com.seltavik.ld.dict.activity.HorsePowerWattCal;
import com.seltavik.ld.dict.activity.HorsepowerCalActivity;
import com.seltavik.ld.dict.activity.MillingSpeedCalActivity;
import com.seltavik.ld.dict.activity.OhmLawCalActivity;
import com.seltavik.ld.dict.activity.PowerFactorCal;
import com.seltavik.ld.dict.activity.ResistanceColorCodeCalActivity;
import com.seltavik.ld.dict.activity.SimpleCalculationCalculators;
import com.seltavik.ld.dict.activity.TorquePowerCalActivity;
import com.seltavik.ld.dict.activity.VelocityOfSoundCalActivity;
import com.seltavik.ld.dict.activity.VolCurPowActivity;
import com.seltavik.ld.dict.activity.YoungModulusCalActivity;

import adapters.MenuAdapter;
import listener.ClickStateListener;
import resources.ArrayIds;
import app.resources.LayoutIds;
import app.resources.StringIds;

public class CalculatorMenuViewModel extends AndroidViewModel {

    /**
     * Shared click gate. This class only sets it, switching clicks off on each tap and back on
     * from the delayed callback.
     */
    private ClickStateListener clickGuard;
    /**
     * Menu labels in resource order. The array is null until initialize runs, and onItemClick
     * returns early while it is null or empty.
     */
    private String[] items;
    private MenuAdapter adapter;
    /**
     * Assigned together with items in initialize, so whenever items is non-null this is too. It
     * resolves every string compared against and starts every activity.
     */
    private Context context;

    public CalculatorMenuViewModel(Application application,
                                   ClickStateListener clickGuard) {
        super(application);
        this.clickGuard = clickGuard;
    }

    /**
     * Runs from the Handler callback 1200 ms after a tap. It does not check for later taps, so the
     * earliest pending callback re-enables clicks even if another tap came after it.
     */
    private void enableClicks() {
        clickGuard.setClicksEnabled(true);
    }

    /**
     * Returns null until initialize has been called.
     */
    public MenuAdapter getAdapter() {
        return adapter;
    }

    public void initialize(Context context, Intent intent) {
        this.context = context;

        // Row order and text come from this array. onItemClick matches on the text, so a label
        // launches something only if it equals one of the StringIds strings, case aside.
        items = context.getResources()
                .getStringArray(ArrayIds.MENU_ITEMS);

        adapter = new MenuAdapter(
                context,
                items,
                this,
                LayoutIds.MENU_LIST_ITEM
        );
    }

    /**
     * position must be a valid index into items. An index at or past items.length throws
     * ArrayIndexOutOfBoundsException at the first comparison.
     */
    public void onItemClick(int position) {

        if (items == null || items.length <= 0) return;

        // Clicks stay disabled until the delayed callback re-enables them.
        clickGuard.setClicksEnabled(false);
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread. The guard is set before the label lookup, so a
        // label with no match still blocks clicks for the full 1200 ms.
        new Handler().postDelayed(
                this::enableClicks,
                1200
        );

        // Branches are tested in order, and the first case-insensitive match wins. The four simple
        // calculator labels all open SimpleCalculationCalculators and differ only in the title
        // extra. For example, if items[3] equals the SIMPLE_CALCULATOR_SECOND text, tapping
        // position 3 fails this test, passes the next one, and starts SimpleCalculationCalculators
        // with that text as "title".
        if (items[position].equalsIgnoreCase(context.getString(StringIds.SIMPLE_CALCULATOR_FIRST))) {
            Intent intent = new Intent(context, SimpleCalculationCalculators.class);
            intent.putExtra("title", context.getString(StringIds.SIMPLE_CALCULATOR_FIRST));
            // FLAG_ACTIVITY_SINGLE_TOP makes a repeat launch reuse the target when it is already
            // on top of the task, instead of pushing a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else if (items[position].equalsIgnoreCase(context.getString(StringIds.SIMPLE_CALCULATOR_SECOND))) {
            Intent intent = new Intent(context, SimpleCalculationCalculators.class);
            intent.putExtra("title", context.getString(StringIds.SIMPLE_CALCULATOR_SECOND));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else if (items[position].equalsIgnoreCase(context.getString(StringIds.SIMPLE_CALCULATOR_THIRD))) {
            Intent intent = new Intent(context, SimpleCalculationCalculators.class);
            intent.putExtra("title", context.getString(StringIds.SIMPLE_CALCULATOR_THIRD));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else if (items[position].equalsIgnoreCase(context.getString(StringIds.SIMPLE_CALCULATOR_FOURTH))) {
            Intent intent = new Intent(context, SimpleCalculationCalculators.class);
            intent.putExtra("title", context.getString(StringIds.SIMPLE_CALCULATOR_FOURTH));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else if (items[position].equalsIgnoreCase(context.getString(StringIds.CABLE_SIZE))) {
            Intent intent = new Intent(context, CableSizeCal.class);
            intent.putExtra("title", context.getString(StringIds.CABLE_SIZE));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else if (items[position].equalsIgnoreCase(context.getString(StringIds.HORSEPOWER_WATT))) {
            Intent intent = new Intent(context, HorsePowerWattCal.class);
            intent.putExtra("title", context.getString(StringIds.HORSEPOWER_WATT));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else if (items[position].equalsIgnoreCase(context.getString(StringIds.POWER_FACTOR))) {
            Intent intent = new Intent(context, PowerFactorCal.class);
            intent.putExtra("title", context.getString(StringIds.POWER_FACTOR));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else if (items[position].equalsIgnoreCase(context.getString(StringIds.VOLTAGE_CURRENT_POWER))) {
            Intent intent = new Intent(context, VolCurPowActivity.class);
            intent.putExtra("title", context.getString(StringIds.VOLTAGE_CURRENT_POWER));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else if (items[position].equalsIgnoreCase(context.getString(StringIds.OHMS_LAW))) {
            // Unlike its neighbours, this branch adds no FLAG_ACTIVITY_SINGLE_TOP, so starting it
            // while it is already on top creates another instance.
            Intent intent = new Intent(context, OhmLawCalActivity.class);
            intent.putExtra("title", context.getString(StringIds.OHMS_LAW));
            context.startActivity(intent);
        } else if (items[position].equalsIgnoreCase(context.getString(StringIds.VELOCITY_OF_SOUND))) {
            Intent intent = new Intent(context, VelocityOfSoundCalActivity.class);
            intent.putExtra("title", context.getString(StringIds.VELOCITY_OF_SOUND));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }else if (items[position].equalsIgnoreCase(context.getString(StringIds.RESISTANCE_COLOR_CODE))) {
            Intent intent = new Intent(context, ResistanceColorCodeCalActivity.class);
            intent.putExtra("title", context.getString(StringIds.RESISTANCE_COLOR_CODE));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }else if (items[position].equalsIgnoreCase(context.getString(StringIds.FREQUENCY_WAVELENGTH))) {
            Intent intent = new Intent(context, FrequencyWavelengthCalActivity.class);
            intent.putExtra("title", context.getString(StringIds.FREQUENCY_WAVELENGTH));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }else if (items[position].equalsIgnoreCase(context.getString(StringIds.BERNOULLI_THEOREM))) {
            Intent intent = new Intent(context, BernoulliTheoremCalActivity.class);
            intent.putExtra("title", context.getString(StringIds.BERNOULLI_THEOREM));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }else if (items[position].equalsIgnoreCase(context.getString(StringIds.DIFFERENTIAL_PRESSURE))) {
            Intent intent = new Intent(context, DifferentialPressureCalActivity.class);
            intent.putExtra("title", context.getString(StringIds.DIFFERENTIAL_PRESSURE));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }else if (items[position].equalsIgnoreCase(context.getString(StringIds.TORQUE_POWER))) {
            Intent intent = new Intent(context, TorquePowerCalActivity.class);
            intent.putExtra("title", context.getString(StringIds.TORQUE_POWER));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }else if (items[position].equalsIgnoreCase(context.getString(StringIds.MILLING_SPEED))) {
            Intent intent = new Intent(context, MillingSpeedCalActivity.class);
            intent.putExtra("title", context.getString(StringIds.MILLING_SPEED));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }else if (items[position].equalsIgnoreCase(context.getString(StringIds.YOUNG_MODULUS))) {
            Intent intent = new Intent(context, YoungModulusCalActivity.class);
            intent.putExtra("title", context.getString(StringIds.YOUNG_MODULUS));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }else if (items[position].equalsIgnoreCase(context.getString(StringIds.HORSEPOWER))) {
            // If no branch matches, nothing is started and the method returns with clicks still
            // disabled until the pending callback runs.
            Intent intent = new Intent(context, HorsepowerCalActivity.class);
            intent.putExtra("title", context.getString(StringIds.HORSEPOWER));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }

    }
}
