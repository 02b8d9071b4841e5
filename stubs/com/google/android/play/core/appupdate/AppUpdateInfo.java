// Stand-in for Play Core's AppUpdateInfo: the install status of an in-app update.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int installStatus;

    public AppUpdateInfo(int installStatus) {
        this.installStatus = installStatus;
    }

    public int installStatus() {
        return installStatus;
    }
}
