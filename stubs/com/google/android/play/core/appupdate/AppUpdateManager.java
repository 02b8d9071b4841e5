// Stand-in for Play Core's AppUpdateManager: no store to ask, so it logs the check and answers "no update" (status 0).
package com.google.android.play.core.appupdate;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AppUpdateManager {
    public AppUpdateManager(Context context) {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        Log.i("AppUpdateManager", "update check: no update available");
        return Tasks.forResult(new AppUpdateInfo(0));
    }
}
