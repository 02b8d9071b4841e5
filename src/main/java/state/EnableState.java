package state;

/** Which of the term page's controls take taps; each change goes to the page's listener. */
public class EnableState {
    public enum Enable {
        ADDTOFAV_ENABLE, NEXT_ENABLE, PREVIOUS_ENABLE, AUTOPLAY_ENABLE, SPEAK_ENABLE
    }

    public interface Listener {
        void onEnableChanged(Enable control, boolean enabled);
    }

    private final Listener listener;

    public EnableState(Listener listener) {
        this.listener = listener;
    }

    public void set(Enable control, boolean enabled) {
        listener.onEnableChanged(control, enabled);
    }

    public void setNextEnabled(boolean enabled) {
        set(Enable.NEXT_ENABLE, enabled);
    }
}
