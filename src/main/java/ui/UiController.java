package ui;

import android.view.View;

import java.util.ArrayList;

import app.model.QuoteItem;
import state.ButtonState;
import state.EnableState;
import state.IconState;

/** The term page as its view model drives it. */
public interface UiController {
    void bindTerm(QuoteItem term);

    void showTermSections(ArrayList groups, ArrayList children);

    void setSectionCount(int count);

    /** Marks the section being spoken. */
    void highlightSection(int index);

    void setIconVisible(IconState.Icon icon, boolean visible);

    void setButtonState(ButtonState.Button button, boolean on);

    void setEnabled(EnableState.Enable control, boolean enabled);

    /** Set for a page opened on its own (word of the day, push message) rather than from a list. */
    void setStandaloneMode(boolean standalone);

    void showEdubankAddSnackbar(View anchor);

    void showEdubankRemoveSnackbar(View anchor);

    void onNextLimitReached();

    void onPremiumDeclined();
}
