/*
 * Runs a term detail screen. setup reads the launching Intent to choose the list of word ids, the
 * start position, the title and which icons show, then loads and binds the term at that position.
 * Previous and next move termPos through wordIds. For non-premium users on general lists, moving
 * forward is limited by a free-access expiry time and can end in a premium dialog. Once its init
 * callback marks it ready, a TextToSpeech engine reads the term name and then its sections in
 * turn. onSpeakToggle reads only the current term, while autoplay goes on into the terms that
 * follow. Both modes poll every 800 ms through a Handler and use the shared flags autoplaying,
 * termPos and speakIndex. Every widget change goes through UiController or the state objects.
 */
package app.calculator.menu;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.activity.ContributeActivity;
import com.seltavik.ld.dict.activity.FullScreenViewActivity;
import com.seltavik.ld.dict.archit.ui.activities.PremiumActivity;

import app.resources.ColorIds;
import app.resources.StringIds;
import app.sync.Analytics;

import ui.UiController;
import app.util.AppUtils;
import app.util.QuoteRepository;
import app.util.SessionManager;
import app.model.QuoteItem;
import repository.TermRepository;
import helper.TermHelper;
import state.ButtonState;
import state.EnableState;
import state.IconState;
import app.prefs.AppPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class TermDetailViewModel extends AndroidViewModel {
    /**
     * The LiveData from the repository. Only its current value is read, into currentTerm.
     */
    private MutableLiveData<QuoteItem> termData;
    private Context context;
    private Activity activity;
    private Intent intent;
    private UiController uiController;
    private TermHelper helper;
    /**
     * Captured once in setup and read only by onNextClick. updateControls and
     * updateNavigationState read the preference again each time.
     */
    private boolean isPremium;
    public boolean showContributeIcon = true;
    private ButtonState buttonState;
    private IconState iconState;
    private EnableState enableState;
    /**
     * Set to false by the incentive, word-of-day, favorites and push launches. When false,
     * onNextClick and updateControls skip the free-access limit and behave as they do for premium
     * users.
     */
    private boolean allowNext = true;
    public QuoteItem currentTerm;
    /**
     * Holds the section headings. Index i here pairs with index i of termChildNames, and
     * speakIndex walks both lists together.
     */
    public ArrayList termGroups;
    public ArrayList termChildNames;
    /**
     * Index into wordIds of the term on screen. Every wordIds.get(termPos) call needs it to be in
     * range.
     */
    private int termPos;
    /**
     * True while either the single-term reading or autoplay runs. The pollers, loadTermDetail and
     * the contribute and image taps all check it.
     */
    private boolean autoplaying = false;
    public TextToSpeech tts;
    /**
     * Set only by onTtsInit. The speak and autoplay entry points return early until it is true.
     */
    private boolean ttsReady = false;
    /**
     * The next section to read. It is reset to 0 on each term load and on each start of playback.
     */
    private int speakIndex;
    private String catName;
    private String title;
    private String entityId;
    /**
     * Starts empty so that, when setup gets no Intent, the emptiness check closes the screen.
     * initFromIntent replaces it with Integer ids.
     */
    private ArrayList wordIds = new ArrayList();

    /**
     * Handler and poll task for autoplay. They are kept as fields so that a stop or reset can
     * remove the pending task.
     */
    private Handler autoplayHandler;
    private Runnable autoplayTask;
    /**
     * Handler and poll task for the single-term reading started by onSpeakToggle.
     */
    private Handler speakHandler;
    private Runnable speakTask;

    public String getCatName() { return catName; }
    public String getTitle() { return title; }

    /**
     * Must run before any handler is used. The context must be an Activity because it is cast at
     * once. The engine starts initialising asynchronously, so ttsReady can still be false when the
     * first term loads. loadTermDetail calls loadTermData again and also fills in the sections,
     * the nutrient icon and the favorite state.
     */
    public void setup(Intent intent, Context context, ButtonState buttonState, IconState iconState, EnableState enableState) {
        this.activity = (Activity) context;
        this.context = context;
        this.buttonState = buttonState;
        this.iconState = iconState;
        this.enableState = enableState;
        helper = new TermHelper(activity);
        isPremium = AppPrefs.isPremium(context);
        initTts();

        if (intent != null) {
            this.intent = intent;
            initFromIntent(intent);
        }
        // With no term to show, the screen closes instead of indexing an empty list.
        if (wordIds.isEmpty()) {
            activity.finish();
            return;
        }

        // Starts in the idle playback state: pause icon hidden, autoplay icon shown and its
        // background active.
        uiController.setIconVisible(IconState.Icon.AUTOPLAYPAUSE_ICON, false);
        uiController.setIconVisible(IconState.Icon.AUTOPLAY_ICON, true);
        uiController.setButtonState(ButtonState.Button.AUTOPLAY_BG, true);

        loadTermData();
        updateControls();
        updateNavigationState();
        loadTermDetail();
    }

    public TermDetailViewModel(Application application, UiController uiController) {
        super(application);
        this.uiController = uiController;
    }

    // ─── INIT ────────────────────────────────────────────────

    private void initFromIntent(Intent intent) {
        // The launch flags are checked in a fixed order, so if several are set the first one wins:
        // incentive, then word of day, then favorites, then push, then the default list.
        showContributeIcon = intent.getBooleanExtra("showContributeIcon", true);
        iconState.setContributeVisible(showContributeIcon);

        if (intent.getBooleanExtra("incentiveTermsPage", false)) {
            uiController.setStandaloneMode(false);
            showContributeIcon = false;
            iconState.setContributeVisible(false);
            allowNext = false;
            catName = intent.getStringExtra("catname");
            title = catName;
            wordIds = intent.getIntegerArrayListExtra("wordIds");
        } else if (intent.getBooleanExtra("fromWOD", false)) {
            iconState.setShareVisible(false);
            iconState.setSearchVisible(false);
            allowNext = false;
            uiController.setStandaloneMode(true);
            catName = intent.getStringExtra("catname");
            title = catName;
            // A word-of-day launch carries a single id under its own key. It is wrapped in a
            // one-element list, with 0 as the id when the extra is absent.
            wordIds = new ArrayList(Arrays.asList(intent.getIntExtra("wordsid", 0)));
        } else if (intent.getBooleanExtra("fromFavPage", false)) {
            uiController.setStandaloneMode(false);
            allowNext = false;
            catName = "EduBank";
            title = "EduBank Detail";
            wordIds = intent.getIntegerArrayListExtra("wordIds");
        } else if (intent.getBooleanExtra("fromGcm", false)) {
            iconState.setShareVisible(false);
            iconState.setSearchVisible(false);
            uiController.setStandaloneMode(true);
            allowNext = false;
            catName = intent.getStringExtra("catname");
            title = catName;
            // A push launch carries the id as a string, which is parsed into a list of at most one
            // id.
            entityId = intent.getStringExtra("entityId");
            ArrayList<Integer> gcmWords = new ArrayList<>();
            // The id is used only when it is present, non-empty, not the text "null" in any case
            // and a number. Otherwise the list stays empty and setup closes the screen.
            if (entityId != null && !entityId.equalsIgnoreCase("") && !entityId.equalsIgnoreCase("null")) {
                try {
                    gcmWords.add(Integer.parseInt(entityId));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            wordIds = gcmWords;
        } else {
            catName = intent.getStringExtra("catname");
            // A plain list launch shows the category as its title only when it came from search.
            title = intent.getBooleanExtra("fromsearch", false) ? catName : "Detail";
            wordIds = intent.getIntegerArrayListExtra("wordIds");
        }

        // Read for every branch and defaults to 0. For a one-id list, 0 is the only valid
        // position.
        termPos = intent.getIntExtra("termpos", 0);
    }

    // ─── CLICK HANDLERS ──────────────────────────────────────

    public void onAddToFavClick(View v) {
        Context ctx = v.getContext();
        // The button is disabled for 800 ms to absorb repeated taps. enableAddToFavorite turns it
        // back on through a Handler on the current thread.
        uiController.setEnabled(EnableState.Enable.ADDTOFAV_ENABLE, false);
        new Handler().postDelayed(this::enableAddToFavorite, 800);

        // The current favorite status decides between remove and add. The button state is flipped
        // before the store changes, and a snackbar confirms the change.
        if (SessionManager.getInstance().isFavorite((Integer) wordIds.get(termPos))) {
            uiController.setButtonState(ButtonState.Button.ADD_TO_FAVORITE, false);
            SessionManager.getInstance().removeFavorite((Integer) wordIds.get(termPos));
            AppUtils.recordFavoriteRemoved((Integer) wordIds.get(termPos));
            uiController.showEdubankRemoveSnackbar(v);
        } else {
            uiController.setButtonState(ButtonState.Button.ADD_TO_FAVORITE, true);
            SessionManager.getInstance().addFavorite(0, (Integer) wordIds.get(termPos));
            Analytics.getInstance(ctx).logEvent("edubank_behaviour", "Edubank icon clicked", "Term add in Edubank");
            AppUtils.recordFavoriteAdded(currentTerm, ctx.getString(StringIds.edubank_label));
            // Clears the pending-login flag only when the stored preference says the user is not
            // logged in and the flag is still set.
            if (!ActionBarImplementation.getPreferences(ctx)
                    .getBoolean("is_firebase_login", false) && AppPrefs.isEdubankLoginPending(ctx)) {
                AppPrefs.setEdubankLoginPending(ctx, false);
            }
            uiController.showEdubankAddSnackbar(v);
        }
    }

    public void onNutrientClick(View v) {
        Context ctx = v.getContext();
        try {
            // The target activity is looked up by class name at run time. Any failure, such as a
            // missing class or a null currentTerm, is caught and printed, so the tap then does
            // nothing.
            String ingredientName = currentTerm.getName();
            Intent nutrientIntent = new Intent(ctx,
                    Class.forName("com.seltavik.ld.dict.activity.SingleIngredientNutValActivity"));
            nutrientIntent.putExtra("ingredientId", currentTerm.getId());
            nutrientIntent.putExtra("ingName", ingredientName);
            ctx.startActivity(nutrientIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onContributeClick(View v) {
        // Contributing is blocked during playback and a centered toast is shown instead.
        if (autoplaying) {
            Toast toast = Toast.makeText(context, StringIds.autoplay_in_progress, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            Intent contribIntent = new Intent(context, ContributeActivity.class);
            contribIntent.putExtra("fromPage", context.getString(StringIds.term_detail_page));
            contribIntent.putExtra("wordName", currentTerm.getName());
            // The id goes into the Intent as a Serializable Integer, with the description fetched
            // for that same id.
            contribIntent.putExtra("WordID", (Serializable) wordIds.get(termPos));
            System.out.println("contribute word id term page:- " + wordIds.get(termPos));
            contribIntent.putExtra("WordDesc", QuoteRepository.getInstance()
                    .getDescription((Integer) wordIds.get(termPos)));
            contribIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(contribIntent);
            Analytics.getInstance(context).logEvent("user_action", "Contribute clicked", "from term detail");
        }
    }

    public void onPreviousClick(View v) {
        // Decrements first and loads only when the new index is in range. Next is re-enabled
        // because stepping back from a valid position leaves a term ahead. Example: termPos 1
        // becomes 0, term 0 loads, and previous is disabled.
        termPos--;
        if (termPos >= 0 && termPos < wordIds.size()) {
            loadTermDetail();
        }
        uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, true);
        uiController.setButtonState(ButtonState.Button.NEXT_BG, true);
        if (termPos == 0) {
            uiController.setEnabled(EnableState.Enable.PREVIOUS_ENABLE, false);
            uiController.setButtonState(ButtonState.Button.PREVIOUS_BG, false);
        }
    }

    public void onNextClick(View v) {
        Context ctx = v.getContext();
        System.out.println("check preimum :- " + isPremium + " " + allowNext);

        // Non-premium user on a general list. Example with 5 ids: at termPos 3, termPos + 2 equals
        // 5, so during free access next is disabled before moving to 4. At termPos 4 the size
        // equals termPos + 1, so nothing moves, and only after expiry does the limit callback and
        // premium dialog follow.
        if (!isPremium && allowNext) {
            if (termPos + 2 == wordIds.size()) {
                if (System.currentTimeMillis() < AppPrefs.getFreeAccessExpiry(ctx)) {
                    uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, false);
                    uiController.setButtonState(ButtonState.Button.NEXT_BG, false);
                }
            }
            if (wordIds.size() == termPos + 1) {
                if (System.currentTimeMillis() > AppPrefs.getFreeAccessExpiry(ctx)) {
                    uiController.onNextLimitReached();
                    showPremiumDialog();
                }
            } else {
                termPos++;
                if (termPos >= 0 && termPos < wordIds.size()) {
                    loadTermDetail();
                }
            }
        } else {
            // Premium users and restricted launches just advance. Example: with 3 ids, termPos 1
            // becomes 2, and since 3 equals termPos + 1, next is disabled.
            termPos++;
            if (termPos >= 0 && termPos < wordIds.size()) {
                loadTermDetail();
            }
            if (wordIds.size() == termPos + 1) {
                uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, false);
                uiController.setButtonState(ButtonState.Button.NEXT_BG, false);
            }
        }

        // termPos is never negative here, so previous is re-enabled after every next tap.
        if (termPos >= 0) {
            uiController.setEnabled(EnableState.Enable.PREVIOUS_ENABLE, true);
            uiController.setButtonState(ButtonState.Button.PREVIOUS_BG, true);
        }
    }

    public void onSpeakToggle(View v) {
        Context ctx = v.getContext();
        Activity act = (Activity) ctx;

        // Taps are ignored until the engine has initialised.
        if (!ttsReady) return;

        ToggleButton speakBtn = (ToggleButton) v;
        // A checked toggle after the tap means stop. Speech is halted, the keep-screen-on flag is
        // cleared, the controls are restored and the pending poll is removed so reading does not
        // resume.
        if (speakBtn.isChecked()) {

            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            uiController.setButtonState(ButtonState.Button.SPEAK, true);
            tts.stop();
            uiController.setButtonState(ButtonState.Button.AUTOPLAY_BG, true);
            uiController.setEnabled(EnableState.Enable.AUTOPLAY_ENABLE, true);
            uiController.setEnabled(EnableState.Enable.PREVIOUS_ENABLE, true);
            uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, true);
            updateControls();
            autoplaying = false;
            if (speakHandler != null && speakTask != null) {
                speakHandler.removeCallbacks(speakTask);
            }
        } else {
            try {
                // Keeps the screen on while reading. A failure while logging analytics is caught
                // so that playback still starts.
                act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Analytics.getInstance(ctx).logAction("Audio Clicked");
            } catch (Exception e) {
                e.printStackTrace();
            }
            autoplaying = true;
            uiController.setEnabled(EnableState.Enable.AUTOPLAY_ENABLE, false);
            uiController.setButtonState(ButtonState.Button.AUTOPLAY_BG, false);
            uiController.setEnabled(EnableState.Enable.PREVIOUS_ENABLE, false);
            uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, false);
            // With a single term, the arrows are hidden rather than just disabled.
            if (wordIds.size() == 1) {
                uiController.setIconVisible(IconState.Icon.NEXT_ICON, false);
                uiController.setIconVisible(IconState.Icon.PREVIOUS_ICON, false);
            } else {
                uiController.setIconVisible(IconState.Icon.NEXT_ICON, true);
                uiController.setIconVisible(IconState.Icon.PREVIOUS_ICON, true);
            }
            uiController.setButtonState(ButtonState.Button.PREVIOUS_BG, false);
            uiController.setButtonState(ButtonState.Button.SPEAK_DEFAULT, false);
            uiController.setButtonState(ButtonState.Button.NEXT_BG, false);
            // The name is queued first. speakIndex is then reset so that speakCurrentTerm queues
            // section 0 behind it, leaving speakIndex at 1.
            tts.speak(currentTerm.getName(), TextToSpeech.QUEUE_ADD, null);
            speakIndex = 0;
            speakCurrentTerm();

            speakHandler = new Handler();
            // Every 800 ms, if the engine is silent, the poll queues the next section or finishes
            // once speakIndex passes the last section. It never moves to another term. Example
            // with 3 groups: section 0 is read at start, the poll reads 1 and 2, then speakIndex 3
            // is not below 3, so playback stops.
            speakTask = new Runnable() {
                @Override
                public void run() {
                    if (!tts.isSpeaking()) {
                        if (speakIndex >= termGroups.size()) {
                            autoplaying = false;
                            act.getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            tts.stop();
                            uiController.setButtonState(ButtonState.Button.NEXT_BG, true);
                            uiController.setButtonState(ButtonState.Button.PREVIOUS_BG, true);
                            uiController.setButtonState(ButtonState.Button.AUTOPLAY_BG, true);
                            uiController.setButtonState(ButtonState.Button.SPEAK, true);
                            speakHandler.removeCallbacks(speakTask);
                            uiController.setEnabled(EnableState.Enable.AUTOPLAY_ENABLE, true);
                            uiController.setEnabled(EnableState.Enable.PREVIOUS_ENABLE, true);
                            uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, true);
                            updateControls();
                            return;
                        }
                        speakCurrentTerm();
                    }
                    speakHandler.postDelayed(this, 800);
                }
            };
            // The first poll runs after 1 ms, and each poll reschedules itself.
            speakHandler.postDelayed(speakTask, 1);
        }
    }

    public void onImageClick(View v) {
        Context ctx = v.getContext();
        // The full-screen image opens only when no playback is running.
        if (!autoplaying) {
            Bundle imageBundle = new Bundle();
            imageBundle.putString("imageurl", currentTerm.getImageName());
            Intent imageIntent = new Intent(ctx, FullScreenViewActivity.class);
            imageIntent.putExtras(imageBundle);
            ctx.startActivity(imageIntent);
        }
    }

    public void onAutoplayClick(View v) {
        Context ctx = v.getContext();
        Activity act = (Activity) ctx;
        try {
            // The tap is logged even when the checks below then refuse to start playback.
            Analytics.getInstance(ctx).logAction("Autoplay Clicked");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns at once if the engine is not ready or playback is already running, so two
        // pollers cannot overlap.
        if (!ttsReady || autoplaying) return;
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Clears the poll and queued speech left by an earlier autoplay before a new one starts.
        if (autoplayHandler != null) {
            if (autoplayTask != null) autoplayHandler.removeCallbacks(autoplayTask);
            if (tts != null) tts.stop();
        }

        uiController.setEnabled(EnableState.Enable.AUTOPLAY_ENABLE, false);
        uiController.setIconVisible(IconState.Icon.AUTOPLAY_ICON, false);
        uiController.setButtonState(ButtonState.Button.AUTOPLAY_BG, false);
        uiController.setButtonState(ButtonState.Button.SPEAK_DEFAULT, true);
        uiController.setEnabled(EnableState.Enable.SPEAK_ENABLE, false);
        uiController.setEnabled(EnableState.Enable.PREVIOUS_ENABLE, false);
        uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, false);

        if (wordIds.size() == 1) {
            uiController.setIconVisible(IconState.Icon.NEXT_ICON, false);
            uiController.setIconVisible(IconState.Icon.PREVIOUS_ICON, false);
        } else {
            uiController.setIconVisible(IconState.Icon.NEXT_ICON, true);
            uiController.setIconVisible(IconState.Icon.PREVIOUS_ICON, true);
        }

        uiController.setIconVisible(IconState.Icon.AUTOPLAYPAUSE_ICON, true);
        speakIndex = 0;
        uiController.setButtonState(ButtonState.Button.PREVIOUS_BG, false);
        uiController.setButtonState(ButtonState.Button.NEXT_BG, false);
        // Only the name is queued here, with speakIndex at 0. The poll waits for silence and then
        // reads section 0 onward.
        tts.speak(currentTerm.getName(), TextToSpeech.QUEUE_ADD, null);
        autoplaying = true;
        autoplayHandler = new Handler();
        // Each poll does nothing while speech is still playing. Once the engine is silent, it
        // reads the next section if there is one, moves to the next term if there is one, or
        // otherwise restores the idle controls and stops. Example with 2 terms of 2 sections each:
        // name 0, section 0, section 1, then termPos becomes 1 and loadTermDetail queues name 1
        // and section 0, then section 1, then the run ends.
        autoplayTask = new Runnable() {
            @Override
            public void run() {
                if (!tts.isSpeaking()) {
                    // Catches a run whose flag was cleared elsewhere, such as by onSpeakToggle,
                    // which removes only its own poll.
                    if (!autoplaying) {
                        tts.stop();
                        autoplaying = false;
                        autoplayHandler.removeCallbacks(autoplayTask);
                        return;
                    }
                    if (speakIndex < termGroups.size()) {
                        speakCurrentTerm();
                    } else if (termPos + 1 < wordIds.size()) {
                        termPos++;
                        loadTermDetail();
                    } else {
                        uiController.setIconVisible(IconState.Icon.AUTOPLAYPAUSE_ICON, false);
                        uiController.setIconVisible(IconState.Icon.AUTOPLAY_ICON, true);
                        uiController.setEnabled(EnableState.Enable.AUTOPLAY_ENABLE, true);
                        autoplayHandler.removeCallbacks(autoplayTask);
                        uiController.setButtonState(ButtonState.Button.SPEAK, true);
                        uiController.setButtonState(ButtonState.Button.AUTOPLAY_BG, true);
                        uiController.setEnabled(EnableState.Enable.SPEAK_ENABLE, true);
                        uiController.setEnabled(EnableState.Enable.PREVIOUS_ENABLE, true);
                        uiController.setButtonState(ButtonState.Button.PREVIOUS_BG, true);
                        uiController.setButtonState(ButtonState.Button.NEXT_BG, true);
                        uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, true);
                        updateControls();
                        autoplaying = false;
                        tts.stop();
                        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        return;
                    }
                } else if (!autoplaying) {
                    autoplayHandler.removeCallbacks(autoplayTask);
                    tts.stop();
                    return;
                }
                autoplayHandler.postDelayed(this, 800);
            }
        };
        autoplayHandler.postDelayed(autoplayTask, 1);
    }

    public void onAutoplayStopClick(View v) {
        // Expects autoplayHandler to exist already, so this is meant only after onAutoplayClick
        // has run at least once.
        Activity act = (Activity) v.getContext();
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        autoplaying = false;
        tts.stop();
        uiController.setIconVisible(IconState.Icon.AUTOPLAYPAUSE_ICON, false);
        uiController.setIconVisible(IconState.Icon.AUTOPLAY_ICON, true);
        uiController.setEnabled(EnableState.Enable.AUTOPLAY_ENABLE, true);
        autoplayHandler.removeCallbacks(autoplayTask);
        uiController.setButtonState(ButtonState.Button.SPEAK, true);
        uiController.setButtonState(ButtonState.Button.AUTOPLAY_BG, true);
        uiController.setEnabled(EnableState.Enable.SPEAK_ENABLE, true);
        uiController.setEnabled(EnableState.Enable.PREVIOUS_ENABLE, true);
        uiController.setButtonState(ButtonState.Button.PREVIOUS_BG, true);
        uiController.setButtonState(ButtonState.Button.NEXT_BG, true);
        uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, true);
        updateControls();
    }

    // ─── PUBLIC API ──────────────────────────────────────────

    public void resetPlayback() {
        // Stops speech, cancels both pollers and restores the idle playback controls. It uses the
        // stored Intent, so setup must have received a non-null Intent.
        if (tts != null) tts.stop();
        uiController.setIconVisible(IconState.Icon.AUTOPLAYPAUSE_ICON, false);
        uiController.setIconVisible(IconState.Icon.AUTOPLAY_ICON, true);
        uiController.setEnabled(EnableState.Enable.AUTOPLAY_ENABLE, true);
        if (speakHandler != null && speakTask != null) {
            speakHandler.removeCallbacks(speakTask);
        }
        if (autoplayHandler != null && autoplayTask != null) {
            autoplayHandler.removeCallbacks(autoplayTask);
        }
        uiController.setEnabled(EnableState.Enable.SPEAK_ENABLE, true);
        uiController.setButtonState(ButtonState.Button.SPEAK, true);
        uiController.setButtonState(ButtonState.Button.AUTOPLAY_BG, true);
        updateControls();
        autoplaying = false;
        // Word-of-day launches hide both autoplay icons again, after updateControls may have shown
        // them.
        if (intent.getBooleanExtra("fromWOD", false)) {
            uiController.setIconVisible(IconState.Icon.AUTOPLAY_ICON, false);
            uiController.setIconVisible(IconState.Icon.AUTOPLAYPAUSE_ICON, false);
        }
    }

    // ─── PRIVATE HELPERS ─────────────────────────────────────

    private void enableAddToFavorite() {
        uiController.setEnabled(EnableState.Enable.ADDTOFAV_ENABLE, true);
    }

    private void onTtsInit(int status) {
        // Any status other than ERROR counts as success. The language is then set to US English
        // and speaking is unlocked.
        if (status != TextToSpeech.ERROR) {
            tts.setLanguage(Locale.US);
            ttsReady = true;
        }
    }

    /**
     * Precondition: speakIndex is below termGroups.size(). Queues the heading at speakIndex, then
     * that section's child text. It then highlights the section and advances speakIndex.
     */
    private void speakCurrentTerm() {
        StringBuilder childBuilder = new StringBuilder();
        tts.speak((String) termGroups.get(speakIndex), TextToSpeech.QUEUE_ADD, null);
        String currentChild = (String) termChildNames.get(speakIndex);
        String[] childItems;
        // Child entries are joined by "#@#"; of each entry only the text before '_' is spoken
        if (currentChild.contains("_")) {
            if (currentChild.contains("#@#")) {
                // The appended separator leaves only an empty string at the end, and String.split
                // drops trailing empty strings, so no extra item is created.
                String padded = currentChild + "#@#";
                childItems = padded.split("#@#");
            } else {
                childItems = new String[]{currentChild};
            }
            for (int c = 0; c < childItems.length; c++) {
                if (childItems[c].contains("_")) {
                    String childName = childItems[c];
                    String cleanName = childName.substring(0, childName.indexOf("_"));
                    childBuilder.append(cleanName).append(" ,");
                } else {
                    // Within a joined list, an entry without '_' is spoken whole with a plain
                    // comma.
                    childBuilder.append(childItems[c]).append(",");
                }
            }
        }
        if (currentChild.contains("_")) {
            tts.speak(childBuilder.toString(), TextToSpeech.QUEUE_ADD, null);
        } else {
            // Child text with no '_' at all is spoken exactly as stored.
            tts.speak((String) termChildNames.get(speakIndex), TextToSpeech.QUEUE_ADD, null);
        }
        uiController.highlightSection(speakIndex);
        speakIndex++;
    }

    private void initTts() {
        try {
            // The constructor returns before initialisation finishes, and the result arrives later
            // through onTtsInit. If the constructor throws, tts stays null and ttsReady stays
            // false, so the speaking entry points return early.
            tts = new TextToSpeech(context,
                    status -> onTtsInit(status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateNavigationState() {
        // Reads the premium preference again. Non-premium users see the arrows unless the list has
        // only one term.
        if (!AppPrefs.isPremium(context)) {
            if (wordIds.size() == 1) {
                iconState.setNavigationVisible(false);
            } else {
                iconState.setNavigationVisible(true);
            }
        } else {
            // Premium users on the last term get next disabled through the state objects.
            // Otherwise navigation is shown.
            if (wordIds.size() == termPos + 1) {
                enableState.setNextEnabled(false);
                buttonState.setNextActive(false);
            } else {
                iconState.setNavigationVisible(true);
            }
        }
    }

    private void loadTermDetail() {
        // Resetting to 0 makes reading of the new term start at its first section.
        speakIndex = 0;
        loadTermData();
        // The nutrient icon appears only in one specific package build, and only when the
        // repository has values for this term.
        if (context.getPackageName().equalsIgnoreCase("com.ma.ld.dict.ingredients")) {
            if (QuoteRepository.getInstance().hasNutrientValues(currentTerm.getId())) {
                uiController.setIconVisible(IconState.Icon.NUTRIENT_ICON, true);
            } else {
                uiController.setIconVisible(IconState.Icon.NUTRIENT_ICON, false);
            }
        } else {
            uiController.setIconVisible(IconState.Icon.NUTRIENT_ICON, false);
        }

        // Syncs the favorite button with the stored status of the newly shown id.
        if (SessionManager.getInstance().isFavorite((Integer) wordIds.get(termPos))) {
            uiController.setButtonState(ButtonState.Button.ADD_TO_FAVORITE, true);
        } else {
            uiController.setButtonState(ButtonState.Button.ADD_TO_FAVORITE, false);
        }

        termGroups = currentTerm.getGroups();

        termChildNames = currentTerm.getChildren();

        // Reads element 0 of both lists, so a term must have at least one group and one child
        // entry.
        System.out.println("termGrp : " + termGroups.get(0)
                + " termchild:- " + termChildNames.get(0)
                + "termImageName : - " + currentTerm.getImageName());

        uiController.showTermSections(termGroups, termChildNames);
        uiController.setSectionCount(termGroups.size());

        // During autoplay, the new term's name and first section are queued at once, so the poll
        // continues from section 1.
        if (autoplaying) {
            tts.speak(currentTerm.getName(), TextToSpeech.QUEUE_ADD, null);
            speakCurrentTerm();
        }
    }

    private void updateControls() {
        // A single-term list hides the navigation and both autoplay icons. Otherwise the arrows
        // and the play icon are shown.
        if (wordIds.size() == 1) {
            uiController.setIconVisible(IconState.Icon.NEXT_ICON, false);
            uiController.setIconVisible(IconState.Icon.PREVIOUS_ICON, false);
            uiController.setIconVisible(IconState.Icon.AUTOPLAY_ICON, false);
            uiController.setIconVisible(IconState.Icon.AUTOPLAYPAUSE_ICON, false);
        } else {
            uiController.setIconVisible(IconState.Icon.NEXT_ICON, true);
            uiController.setIconVisible(IconState.Icon.PREVIOUS_ICON, true);
            uiController.setIconVisible(IconState.Icon.AUTOPLAY_ICON, true);
        }
        // Previous is active only when a term exists before the current one.
        if (termPos > 0) {
            uiController.setEnabled(EnableState.Enable.PREVIOUS_ENABLE, true);
            uiController.setButtonState(ButtonState.Button.PREVIOUS_BG, true);
        } else {
            uiController.setEnabled(EnableState.Enable.PREVIOUS_ENABLE, false);
            uiController.setButtonState(ButtonState.Button.PREVIOUS_BG, false);
        }
        // Non-premium user on a general list. After the free-access expiry, next stays enabled
        // even on the last term of a multi-term list, so the tap reaches the limit dialog in
        // onNextClick. Example with 4 ids at termPos 3: next stays enabled. During free access,
        // next is enabled only if a term is ahead.
        if (!AppPrefs.isPremium(context) && allowNext) {
            if (System.currentTimeMillis() > AppPrefs.getFreeAccessExpiry(context)) {
                if (wordIds.size() == 1) {
                    uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, false);
                    uiController.setButtonState(ButtonState.Button.NEXT_BG, false);
                } else {
                    uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, true);
                    uiController.setButtonState(ButtonState.Button.NEXT_BG, true);
                }
            } else if (termPos + 1 < wordIds.size()) {
                uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, true);
                uiController.setButtonState(ButtonState.Button.NEXT_BG, true);
                uiController.setIconVisible(IconState.Icon.NEXT_ICON, true);
            } else {
                uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, false);
                uiController.setButtonState(ButtonState.Button.NEXT_BG, false);
            }
        } else if (termPos + 1 < wordIds.size()) {
            uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, true);
            uiController.setButtonState(ButtonState.Button.NEXT_BG, true);
            uiController.setIconVisible(IconState.Icon.NEXT_ICON, true);
        } else {
            uiController.setEnabled(EnableState.Enable.NEXT_ENABLE, false);
            uiController.setButtonState(ButtonState.Button.NEXT_BG, false);
        }
    }

    private void loadTermData() {
        // wordIds.get(termPos) throws if termPos is out of range, so every caller keeps termPos in
        // range first.
        System.out.println("get single term detail allterms : -"
                + wordIds.get(termPos) + " ,termPos:= " + termPos);
        // Passes the whole id list and the position to the repository. getValue is read at once,
        // so the term must already be set in the LiveData when the call returns.
        termData = TermRepository.getInstance().getTermDetail(wordIds, termPos);
        currentTerm = termData.getValue();
        uiController.bindTerm(currentTerm);
    }

    // ─── PREMIUM DIALOG ──────────────────────────────────────

    public void showPremiumDialog() {
        // Builds a dialog with a centered, colored custom title. It must run on the UI thread with
        // the activity from setup.
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(activity);
        TextView title = new TextView(activity);
        title.setText(StringIds.premium_dialog_title);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(activity.getResources().getColor(ColorIds.dialog_title_background));
        title.setTextColor(Color.WHITE);
        title.setPadding(10, 10, 10, 10);
        title.setTextSize(20);

        alertDialog.setCancelable(true);
        alertDialog.setCustomTitle(title);
        alertDialog.setMessage(StringIds.premium_dialog_message);
        alertDialog.setPositiveButton(StringIds.premium_dialog_positive,
                (dialog, which) -> onPremiumDialogPositive(dialog, which));
        alertDialog.setNegativeButton(StringIds.premium_dialog_negative,
                (dialog, which) -> onPremiumDialogNegative(dialog, which));

        // The dialog is shown only while the activity is not finishing. The button and message
        // views exist only after show(), which is why the restyling follows it.
        Dialog dialog = !activity.isFinishing() ? alertDialog.show() : null;
        if (dialog == null) return;
        android.widget.Button btn1 = dialog.findViewById(android.R.id.button1);
        // Removing the transformation method turns off the default all-caps text on both buttons.
        btn1.setTransformationMethod(null);
        android.widget.Button btn2 = dialog.findViewById(android.R.id.button2);
        btn2.setTransformationMethod(null);
        TextView message = dialog.findViewById(android.R.id.message);
        message.setGravity(Gravity.CENTER);
        if (!activity.isFinishing()) dialog.show();
    }

    /**
     * Closes the dialog, opens the premium screen with fixed labels for its source page, and logs
     * the tap.
     */
    private void onPremiumDialogPositive(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent premiumIntent = new Intent(activity, PremiumActivity.class);
        premiumIntent.putExtra("catname", "Term Premium");
        premiumIntent.putExtra("fromPage", "Term Detail Page");
        premiumIntent.putExtra("title", "Term Premium");
        activity.startActivity(premiumIntent);
        Analytics.getInstance(context).logEvent("user_action", "premium clicked", "from term detail");
    }

    private void onPremiumDialogNegative(DialogInterface dialog, int which) {
        // The decline is handed to UiController. The dialog itself closes on the button press.
        uiController.onPremiumDeclined();
    }
}
