/*
 * Gives a ViewModelProvider a PowerFactorViewModel built from the application and listener passed
 * to the constructor, whatever class is requested.
 */
package factories;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import app.calculator.menu.PowerFactorViewModel;
import callbacks.PowerFactorListener;

/** Makes the power factor view model for its screen. */
public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final PowerFactorListener listener;

    public ViewModelFactory(Application application, PowerFactorListener listener) {
        this.application = application;
        this.listener = listener;
    }

    @Override
    public <T> T create(Class<T> modelClass) {
        // Throws ClassCastException when the requested class cannot hold a PowerFactorViewModel.
        return modelClass.cast(new PowerFactorViewModel(application, listener));
    }
}
