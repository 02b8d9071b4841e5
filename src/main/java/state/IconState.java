package state;

/** Which of the term page's icons show; each change goes to the page's listener. */
public class IconState {
    public enum Icon {
        AUTOPLAY_ICON, AUTOPLAYPAUSE_ICON, NUTRIENT_ICON, NEXT_ICON, PREVIOUS_ICON, CONTRIBUTE_ICON, SHARE_ICON, SEARCH_ICON
    }

    public interface Listener {
        void onIconChanged(Icon icon, boolean visible);
    }

    private final Listener listener;

    public IconState(Listener listener) {
        this.listener = listener;
    }

    public void set(Icon icon, boolean visible) {
        listener.onIconChanged(icon, visible);
    }

    public void setContributeVisible(boolean visible) {
        set(Icon.CONTRIBUTE_ICON, visible);
    }

    public void setShareVisible(boolean visible) {
        set(Icon.SHARE_ICON, visible);
    }

    public void setSearchVisible(boolean visible) {
        set(Icon.SEARCH_ICON, visible);
    }

    /** Both the next and the previous icon. */
    public void setNavigationVisible(boolean visible) {
        set(Icon.NEXT_ICON, visible);
        set(Icon.PREVIOUS_ICON, visible);
    }
}
