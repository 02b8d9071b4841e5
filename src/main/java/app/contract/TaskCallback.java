package app.contract;

/** The outcome of a cloud task. */
public interface TaskCallback {
    void onSuccess();

    void onFailure(Exception e);
}
