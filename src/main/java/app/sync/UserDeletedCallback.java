package app.sync;

/** Whether the signed-in account has been deleted. */
public interface UserDeletedCallback {
    void onResult(boolean isDeleted);
}
