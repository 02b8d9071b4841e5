// Stand-in for androidx.activity's ComponentActivity: an Activity whose result launchers ask for permissions.
package androidx.activity;

import android.app.Activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.List;

public class ComponentActivity extends Activity {
    private static final int FIRST_REQUEST_CODE = 0x4000;
    private final List<ActivityResultContract<?, ?>> contracts = new ArrayList<>();
    private final List<ActivityResultCallback<?>> callbacks = new ArrayList<>();

    /** Launching asks for the contract's permissions; the answer reaches the callback. */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
                                                                       ActivityResultCallback<O> callback) {
        // Registration works at any point here, while androidx throws once the activity has
        // started; launching always asks for permissions rather than starting the contract's
        // intent.
        int requestCode = FIRST_REQUEST_CODE + contracts.size();
        contracts.add(contract);
        callbacks.add(callback);
        return input -> requestPermissions(contract.getPermissions(input), requestCode);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int index = requestCode - FIRST_REQUEST_CODE;
        if (index >= 0 && index < contracts.size()) {
            ((ActivityResultCallback) callbacks.get(index)).onActivityResult(contracts.get(index).parseResult(grantResults));
        }
    }
}
