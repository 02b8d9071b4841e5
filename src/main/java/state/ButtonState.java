package state;

/**
 * How the term page's buttons look: the *_BG buttons active or dimmed, the favourite and speak
 * toggles on or off. Each change goes to the page's listener.
 */
public class ButtonState {
    public enum Button {
        AUTOPLAY_BG, NEXT_BG, PREVIOUS_BG, ADD_TO_FAVORITE, SPEAK, SPEAK_DEFAULT
    }

    public interface Listener {
        void onButtonChanged(Button button, boolean on);
    }

    private final Listener listener;

    public ButtonState(Listener listener) {
        this.listener = listener;
    }

    public void set(Button button, boolean on) {
        listener.onButtonChanged(button, on);
    }

    public void setNextActive(boolean active) {
        set(Button.NEXT_BG, active);
    }
}
