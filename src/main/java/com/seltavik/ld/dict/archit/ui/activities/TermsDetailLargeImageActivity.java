/*
 * Displays one term at a time, with TermDetailViewModel driving the page. The activity binds its
 * views, hands the intent and three state callbacks to the view model, and routes most button taps
 * to view-model handlers. The view model pushes changes back through the UiController methods
 * below, which only touch views. Lifecycle hooks reset playback when the page stops and release
 * text-to-speech when it is destroyed.
 */
package com.seltavik.ld.dict.archit.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProvider;

import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.SearchActivity;

import java.util.ArrayList;

import app.calculator.menu.TermDetailViewModel;
import app.model.QuoteItem;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.sync.Analytics;
import helper.TermHelper;
import state.ButtonState;
import state.EnableState;
import state.IconState;
import ui.UiController;

/** The term page: hosts TermDetailViewModel and shows what it sets on the page's views. */
public class TermsDetailLargeImageActivity extends ActionBarImplementation implements UiController {
    /**
     * Built by a factory in onCreate, because its constructor also takes this activity.
     */
    private TermDetailViewModel viewModel;
    private TermHelper helper;
    /**
     * Set by the view model through setStandaloneMode and read only when Back is pressed.
     */
    private boolean standalone;
    private TextView nameText;
    private ImageView image;
    private LinearLayout sections;
    private TextView sectionCount;
    private Button previousButton;
    private Button nextButton;
    private ToggleButton speakButton;
    private Button autoplayButton;
    private Button autoplayStopButton;
    private ToggleButton favouriteButton;
    private Button contributeButton;
    private Button nutrientButton;
    private Button shareButton;
    private Button searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view is looked up before viewModel.setup, because setup receives this activity and
        // the state callbacks, and each callback writes to these fields.
        setContentView(LayoutIds.activity_term_detail);
        helper = new TermHelper(this);
        nameText = findViewById(ResourceIds.term_name);
        image = findViewById(ResourceIds.term_image);
        sections = findViewById(ResourceIds.term_sections);
        sectionCount = findViewById(ResourceIds.section_count);
        previousButton = findViewById(ResourceIds.previous_button);
        nextButton = findViewById(ResourceIds.next_button);
        speakButton = findViewById(ResourceIds.speak_button);
        autoplayButton = findViewById(ResourceIds.autoplay_button);
        autoplayStopButton = findViewById(ResourceIds.autoplay_stop_button);
        favouriteButton = findViewById(ResourceIds.favourite_button);
        contributeButton = findViewById(ResourceIds.contribute_button);
        nutrientButton = findViewById(ResourceIds.nutrient_button);
        shareButton = findViewById(ResourceIds.share_button);
        searchButton = findViewById(ResourceIds.search_button);

        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T> T create(Class<T> modelClass) {
                return modelClass.cast(new TermDetailViewModel(getApplication(), TermsDetailLargeImageActivity.this));
            }
        }).get(TermDetailViewModel.class);
        // ButtonState, IconState and EnableState wrap method references to the three switch
        // methods below, so the view model changes controls by enum value without holding the
        // views.
        viewModel.setup(getIntent(), this, new ButtonState(this::setButtonState), new IconState(this::setIconVisible),
                new EnableState(this::setEnabled));
        // The title comes from the view model and is read only after setup has taken in the
        // intent.
        setupActionBar(viewModel.getTitle(), null, null, true);
        // A page opened from the word-of-the-day source sets the "wod_show" preference; apply
        // writes it in the background.
        if (getIntent().getBooleanExtra("fromWOD", false)) {
            getPrefsEditor(this).putBoolean("wod_show", true).apply();
        }

        previousButton.setOnClickListener(viewModel::onPreviousClick);
        nextButton.setOnClickListener(viewModel::onNextClick);
        speakButton.setOnClickListener(viewModel::onSpeakToggle);
        autoplayButton.setOnClickListener(viewModel::onAutoplayClick);
        autoplayStopButton.setOnClickListener(viewModel::onAutoplayStopClick);
        favouriteButton.setOnClickListener(viewModel::onAddToFavClick);
        contributeButton.setOnClickListener(viewModel::onContributeClick);
        nutrientButton.setOnClickListener(viewModel::onNutrientClick);
        image.setOnClickListener(viewModel::onImageClick);
        // Search and share are handled here and do not go through the view model.
        searchButton.setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
        shareButton.setOnClickListener(v -> shareTerm());
    }

    private void shareTerm() {
        // Shares "name: meaning" of the view model's current term as plain text through the system
        // chooser; a term named Ohm with meaning "unit of resistance" becomes "Ohm: unit of
        // resistance".
        QuoteItem term = viewModel.currentTerm;
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, term.getName() + ": " + term.getMeaning());
        startActivity(Intent.createChooser(share, "Share"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs each time the page leaves the screen, so whatever the view model is playing is
        // reset and does not carry on in the background.
        viewModel.resetPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutdown is called only when the view model has created a tts object.
        if (viewModel.tts != null) {
            viewModel.tts.shutdown();
        }
    }

    @Override
    public void onBackPressed() {
        // A page opened on its own, with nothing under it, goes back to home.
        if (standalone && isTaskRoot()) {
            // isTaskRoot is true when this page is the bottom activity of its task; home is
            // started first, then super finishes this page.
            startActivity(new Intent(this, HomeActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public void bindTerm(QuoteItem term) {
        nameText.setText(term.getName());
        // The image is loaded through TermHelper from the term's image name.
        image.setImageBitmap(helper.loadImage(term.getImageName()));
    }

    @Override
    public void showTermSections(ArrayList groups, ArrayList children) {
        // Old sections are removed first, so each call rebuilds the list. groups and children are
        // parallel string lists, with children.get(i) as the body under groups.get(i), so children
        // must be at least as long as groups.
        sections.removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            LinearLayout section = new LinearLayout(this);
            section.setOrientation(LinearLayout.VERTICAL);
            section.setPadding(16, 12, 16, 12);
            TextView heading = new TextView(this);
            heading.setText((String) groups.get(i));
            heading.setTypeface(Typeface.DEFAULT_BOLD);
            TextView body = new TextView(this);
            body.setText(TermHelper.sectionText((String) children.get(i)));
            section.addView(heading);
            section.addView(body);
            sections.addView(section);
        }
    }

    @Override
    public void setSectionCount(int count) {
        // Uses the section_count string resource as a format, with count as its argument.
        sectionCount.setText(getString(StringIds.section_count, count));
    }

    @Override
    public void highlightSection(int index) {
        // The index follows child order in sections, which matches the order of groups; an index
        // outside the range, such as -1, clears every highlight.
        for (int i = 0; i < sections.getChildCount(); i++) {
            sections.getChildAt(i).setBackgroundColor(i == index ? Color.rgb(255, 236, 179) : Color.TRANSPARENT);
        }
    }

    /**
     * Maps each icon to its view; any icon not listed falls to the default and controls the search
     * button.
     */
    private View iconView(IconState.Icon icon) {
        switch (icon) {
            case AUTOPLAY_ICON:
                return autoplayButton;
            case AUTOPLAYPAUSE_ICON:
                return autoplayStopButton;
            case NUTRIENT_ICON:
                return nutrientButton;
            case NEXT_ICON:
                return nextButton;
            case PREVIOUS_ICON:
                return previousButton;
            case CONTRIBUTE_ICON:
                return contributeButton;
            case SHARE_ICON:
                return shareButton;
            default:
                return searchButton;
        }
    }

    @Override
    public void setIconVisible(IconState.Icon icon, boolean visible) {
        // GONE also frees the button's layout space, unlike INVISIBLE.
        iconView(icon).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtonState(ButtonState.Button button, boolean on) {
        // Background states show as opacity: on is full, off is 0.4. NEXT_BG false dims the next
        // button, but it stays clickable, because enabling is a separate path through setEnabled.
        // The favourite button and, by default, the speak button are toggles whose checked state
        // is set instead.
        switch (button) {
            case AUTOPLAY_BG:
                autoplayButton.setAlpha(on ? 1f : 0.4f);
                break;
            case NEXT_BG:
                nextButton.setAlpha(on ? 1f : 0.4f);
                break;
            case PREVIOUS_BG:
                previousButton.setAlpha(on ? 1f : 0.4f);
                break;
            case ADD_TO_FAVORITE:
                favouriteButton.setChecked(on);
                break;
            default:
                speakButton.setChecked(on);
        }
    }

    @Override
    public void setEnabled(EnableState.Enable control, boolean enabled) {
        // Any control not matched falls to the speak button.
        switch (control) {
            case ADDTOFAV_ENABLE:
                favouriteButton.setEnabled(enabled);
                break;
            case NEXT_ENABLE:
                nextButton.setEnabled(enabled);
                break;
            case PREVIOUS_ENABLE:
                previousButton.setEnabled(enabled);
                break;
            case AUTOPLAY_ENABLE:
                autoplayButton.setEnabled(enabled);
                break;
            default:
                speakButton.setEnabled(enabled);
        }
    }

    @Override
    public void setStandaloneMode(boolean standalone) {
        this.standalone = standalone;
    }

    @Override
    public void showEdubankAddSnackbar(View anchor) {
        // Both confirmations appear as short toasts, which need no anchor view.
        Toast.makeText(this, StringIds.edubank_added, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEdubankRemoveSnackbar(View anchor) {
        Toast.makeText(this, StringIds.edubank_removed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNextLimitReached() {
        // Both hooks only log an analytics event under "user_action" with a fixed label; the page
        // itself does not change.
        Analytics.getInstance(this).logEvent("user_action", "Next limit reached", "from term detail");
    }

    @Override
    public void onPremiumDeclined() {
        Analytics.getInstance(this).logEvent("user_action", "premium declined", "from term detail");
    }
}
