package listener;

/** Turns a screen's clicks off and on again. */
public interface ClickStateListener {
    void setClicksEnabled(boolean enabled);
}
