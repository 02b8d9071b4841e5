package listeners;

/** A screen told when the interstitial it asked for has closed. */
public interface ResultListener {
    default void onResult(boolean isClosed) {
    }

    default void finishIfAllowed(boolean isAllowed) {
    }
}
