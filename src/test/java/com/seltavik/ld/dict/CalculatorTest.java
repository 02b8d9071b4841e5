/*
 * Drives the calculator screens under Robolectric, checking the menu, its tap lockout and two
 * calculators. The helpers text() and type() read and fill views by id. horsepower() and
 * powerFactor() each call Screens.resetStandIns() and then build their activity with a "title"
 * extra through setup(), so every test starts on a fully created screen. The calculator tests set
 * inputs, press the calculate button and compare the result text, the result layout's visibility
 * and any toast. They then press reset to check that fields, labels and spinners return to their
 * start state.
 */
package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltavik.ld.dict.activity.CalculatorMenuActivity;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.HorsePowerWattCal;
import com.seltavik.ld.dict.activity.PowerFactorCal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Reads any TextView subclass, including EditText fields, as a plain String so it can go
     * straight into assertEquals; the cast throws ClassCastException if the id names another kind
     * of view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the whole field text; passing "" clears the field, which the horsepower cases use
     * to leave the power factor empty.
     */
    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static HorsePowerWattCal horsepower() {
        Screens.resetStandIns();
        return Robolectric.buildActivity(HorsePowerWattCal.class, new Intent().putExtra("title", "Horsepower to Watts")).setup().get();
    }

    private static PowerFactorCal powerFactor() {
        Screens.resetStandIns();
        return Robolectric.buildActivity(PowerFactorCal.class, new Intent().putExtra("title", "Power Factor")).setup().get();
    }

    @Test
    public void everyMenuLabelOpensItsScreenWithItsTitle() throws Exception {
        // Reaches the calculator menu as a user would: start home, wait 3000 ms for it to settle,
        // open the drawer with the home menu item, tap its Calculators entry and take the
        // CalculatorMenuActivity that this starts.
        HomeActivity home = Screens.startHome();
        Screens.idle(3000);
        shadowOf(home).clickMenuItem(android.R.id.home);
        Screens.text(home.findViewById(ResourceIds.nav_view), "Calculators").performClick();
        CalculatorMenuActivity menu = Screens.open(home, CalculatorMenuActivity.class);
        ListView list = Screens.find(menu.getWindow().getDecorView(), ListView.class).get(0);
        // The menu must hold exactly 18 entries, and the loop below walks each one, so adding an
        // entry means raising both numbers.
        assertEquals(18, list.getAdapter().getCount());
        for (int i = 0; i < 18; i++) {
            // Builds each row view fresh and clicks it, then builds whatever activity the click
            // started from its own intent, so the check covers both the target class and the
            // extras the menu passes.
            list.getAdapter().getView(i, null, list).performClick();
            Intent opened = shadowOf(menu).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)
                    .setup().get();
            // The action bar title must equal the adapter item, which ties each menu label to the
            // title the opened screen shows.
            assertEquals(list.getAdapter().getItem(i), screen.getActionBar().getTitle().toString());
            // Waits 1200 ms so the next tap falls outside the menu's lockout window, tested below;
            // with a shorter wait later taps start nothing, and getNextStartedActivity returns
            // null, failing on getComponent().
            Screens.idle(1200);
        }
    }

    @Test
    public void menuTapsAreIgnoredFor1200MillisecondsAfterOne() {
        // Trace: the tap on item 5 at 0 ms opens HorsePowerWattCal. Item 6 tapped at 0 ms and
        // again at 1100 ms starts nothing. After another 100 ms, 1200 ms in all, the same tap
        // opens PowerFactorCal, so a tap exactly 1200 ms after the last accepted one is let
        // through.
        Screens.resetStandIns();
        CalculatorMenuActivity menu = Robolectric.buildActivity(CalculatorMenuActivity.class).setup().get();
        ListView list = Screens.find(menu.getWindow().getDecorView(), ListView.class).get(0);
        list.getAdapter().getView(5, null, list).performClick();
        Screens.open(menu, HorsePowerWattCal.class);
        list.getAdapter().getView(6, null, list).performClick();
        Screens.idle(1100);
        list.getAdapter().getView(6, null, list).performClick();
        // Null here proves that neither the immediate tap nor the one at 1100 ms started an
        // activity.
        assertNull(shadowOf(menu).getNextStartedActivity());
        Screens.idle(100);
        list.getAdapter().getView(6, null, list).performClick();
        Screens.open(menu, PowerFactorCal.class);
    }

    @Test
    public void horsepowerConvertsBothWaysForEachUnitAndPowerFactor() {
        HorsePowerWattCal screen = horsepower();
        Spinner conversion = screen.findViewById(ResourceIds.conversion_spinner);
        Spinner unit = screen.findViewById(ResourceIds.unit_spinner);
        // The expected values trace as follows: 2 at 746 W each gives 1492; with power factor 0.8
        // the watts become 746 / 0.8 = 932.5; the other way, 746 W × 0.5 / 746 = 0.5; and 1000 /
        // 745.7 ≈ 1.341. Results are shown to at most three decimals with trailing zeros dropped.
        String[][] cases = {
                // conversion, unit, value, power factor, result, unit label
                {"0", "0", "1", "", "745.7", "Watts"},
                {"0", "1", "1", "", "735.499", "Watts"},
                {"0", "2", "2", "", "1492", "Watts"},
                {"0", "3", "1", "", "9809.5", "Watts"},
                {"0", "2", "1", "0.8", "932.5", "Watts"},
                {"1", "0", "1000", "", "1.341", "HorsePower"},
                {"1", "2", "746", "0.5", "0.5", "HorsePower"},
        };
        for (String[] c : cases) {
            conversion.setSelection(Integer.parseInt(c[0]));
            unit.setSelection(Integer.parseInt(c[1]));
            // Idles 10 ms after changing the spinners so their posted selection callbacks, which
            // switch the unit label, run before the fields are filled and calculated.
            Screens.idle(10);
            type(screen, ResourceIds.input_field, c[2]);
            type(screen, ResourceIds.power_factor_field, c[3]);
            screen.findViewById(ResourceIds.calculate_button).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.result_layout).getVisibility());
            assertEquals(c[4], text(screen, ResourceIds.result_text));
            assertEquals(c[5], text(screen, ResourceIds.unit_label));
        }
        // Reset must hide the result, clear the input, put the unit label back to "Watts" and
        // return conversion to position 0, even though the last case left it showing "HorsePower".
        screen.findViewById(ResourceIds.reset_button).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(ResourceIds.result_layout).getVisibility());
        assertEquals("", text(screen, ResourceIds.input_field));
        assertEquals("Watts", text(screen, ResourceIds.unit_label));
        assertEquals(0, conversion.getSelectedItemPosition());
    }

    @Test
    public void horsepowerSaysWhatIsWrongWithAMissingOrInvalidValue() {
        HorsePowerWattCal screen = horsepower();
        // With an empty input the calculate button only shows a toast asking for a number.
        screen.findViewById(ResourceIds.calculate_button).performClick();
        assertEquals("Enter a number to convert.", ShadowToast.getTextOfLatestToast());
        // A malformed number such as "1.2.3" is refused without showing a result.
        type(screen, ResourceIds.input_field, "1.2.3");
        screen.findViewById(ResourceIds.calculate_button).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(ResourceIds.result_layout).getVisibility());
        type(screen, ResourceIds.input_field, "1");
        // A power factor of 1.5 lies outside the accepted range of above 0 up to 1, so it gets its
        // own toast and the result stays hidden.
        type(screen, ResourceIds.power_factor_field, "1.5");
        screen.findViewById(ResourceIds.calculate_button).performClick();
        assertEquals("The power factor must be above 0 and at most 1.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, screen.findViewById(ResourceIds.result_layout).getVisibility());
    }

    @Test
    public void powerFactorWorksOutTheThirdPowerFromAnyTwo() {
        PowerFactorCal screen = powerFactor();
        // Real 3 and apparent 5 give reactive sqrt(5² − 3²) = 4 and power factor 3 / 5 = 0.6,
        // reported as lagging while the leading box is unchecked.
        type(screen, ResourceIds.real_power_field, "3");
        type(screen, ResourceIds.apparent_power_field, "5");
        screen.findViewById(ResourceIds.calculate_button).performClick();
        assertEquals("4", text(screen, ResourceIds.reactive_power_field));
        assertEquals("0.6 lagging", text(screen, ResourceIds.result_text));
        assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.result_layout).getVisibility());

        // Reset must clear all three power fields and hide the result; the joined text is empty
        // only if every field is empty.
        screen.findViewById(ResourceIds.reset_button).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(ResourceIds.result_layout).getVisibility());
        assertEquals("", text(screen, ResourceIds.real_power_field) + text(screen, ResourceIds.apparent_power_field)
                + text(screen, ResourceIds.reactive_power_field));
        // Real 6 and reactive 8 give apparent sqrt(36 + 64) = 10 and factor 6 / 10 = 0.6; checking
        // the leading box changes the suffix to leading.
        type(screen, ResourceIds.real_power_field, "6");
        type(screen, ResourceIds.reactive_power_field, "8");
        screen.findViewById(ResourceIds.leading_check).performClick();
        screen.findViewById(ResourceIds.calculate_button).performClick();
        assertEquals("10", text(screen, ResourceIds.apparent_power_field));
        assertEquals("0.6 leading", text(screen, ResourceIds.result_text));

        screen.findViewById(ResourceIds.reset_button).performClick();
        // Apparent 13 and reactive 5 give real sqrt(169 − 25) = 12, so any two of the three fields
        // fill in the third.
        type(screen, ResourceIds.apparent_power_field, "13");
        type(screen, ResourceIds.reactive_power_field, "5");
        screen.findViewById(ResourceIds.calculate_button).performClick();
        assertEquals("12", text(screen, ResourceIds.real_power_field));
    }

    @Test
    public void powerFactorNeedsTwoValuesAndApparentPowerAtLeastTheRealPower() {
        PowerFactorCal screen = powerFactor();
        // A single value is refused with a toast. Apparent 2 below real 3 is also refused, because
        // apparent power is the hypotenuse of real and reactive and cannot be smaller than either,
        // and the result stays hidden.
        type(screen, ResourceIds.real_power_field, "3");
        screen.findViewById(ResourceIds.calculate_button).performClick();
        assertEquals("Enter any two of real, apparent and reactive power.", ShadowToast.getTextOfLatestToast());
        type(screen, ResourceIds.apparent_power_field, "2");
        screen.findViewById(ResourceIds.calculate_button).performClick();
        assertEquals("Apparent power must be above zero and at least the real and the reactive power.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, screen.findViewById(ResourceIds.result_layout).getVisibility());
    }
}
