package app.contract;

/** The main screen, refreshed when cloud data arrives. */
public interface MainScreen {
    void refreshDracoins();

    void getInAppDataFromBillingClient();
}
