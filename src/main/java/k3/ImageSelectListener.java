package k3;

/** Told when a view's pulse starts and when it ends. */
public interface ImageSelectListener {
    void onStarted();

    void onFinished();
}
