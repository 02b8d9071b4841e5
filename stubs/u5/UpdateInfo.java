// Stand-in for Play Core's AppUpdateInfo: the install status of an in-app update.
package u5;

public class UpdateInfo {
    private final int installStatus;

    public UpdateInfo(int installStatus) {
        this.installStatus = installStatus;
    }

    public int getInstallStatus() {
        return installStatus;
    }
}
