/*
 * Gives a ViewModelProvider a HorsePowerViewModel built from the application and screen passed to
 * the constructor, whatever class is requested.
 */
package e3;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import app.calculator.menu.HorsePowerViewModel;
import f3.HorsePowerCalculatorView;

/** Makes the horsepower view model for its screen. */
public class HorsePowerViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final HorsePowerCalculatorView view;

    public HorsePowerViewModelFactory(Application application, HorsePowerCalculatorView view) {
        this.application = application;
        this.view = view;
    }

    @Override
    public <T> T create(Class<T> modelClass) {
        // Throws ClassCastException when the requested class cannot hold a HorsePowerViewModel.
        return modelClass.cast(new HorsePowerViewModel(application, view));
    }
}
