/*
 * Lets the user pick a quiz mode and hands the chosen categories to a quiz screen: a rapid-fire
 * round of 5 to 25 questions, a time-attack round or a sudden-death round, each on the saved
 * selection or on all categories. Every mode tap runs the same steps: it locks further taps,
 * records which mode was asked for, updates a persisted ad counter and may show an interstitial.
 * If an interstitial is shown, the start waits for onResult to replay the recorded mode; otherwise
 * the mode's start method runs at once. The lock is released in onResume and by the dialogs'
 * handlers.
 */
package com.seltavik.ld.dict.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.ui.activities.GetQuille;

import app.sync.Analytics;
import app.util.AppUtils;
import app.util.QuoteRepository;
import app.util.SessionManager;
import listeners.ResultListener;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import java.util.ArrayList;

/**
 * Acts as the ResultListener for the interstitial so it can resume the pending quiz start once the
 * ad is closed.
 */
public class SelectQuizTypeAndCatActivity extends ActionBarImplementation implements
		ResultListener {

	/**
	 * Read from the launching intent's "fromPage" extra; never null after onCreate.
	 */
	private String fromPage;
	private LinearLayout timeAttackLayout, suddenDeathLayout, timeAttackAllLayout, suddenDeathAllLayout,
			premiumBanner, selCatOpt;
	private Button selectCategories;
	private RadioGroup quizTypeRadioGroup;
	private SharedPreferences sp;
	private SharedPreferences.Editor spEdit;
	private ArrayList<String> selectedCategories;
	private TextView quilleText;
	private RelativeLayout getQuille;
	/**
	 * Gate against double starts: cleared when any mode is tapped, set again only by onResume or a
	 * dialog's Ok or cancel handler.
	 */
	private boolean quizStartAllowed = true;
	/**
	 * Checked radio id saved for a rapid-fire start that has to wait for the interstitial.
	 */
	private int tmpRadioId = 0;
	// Quiz mode to start once the interstitial result arrives
	private boolean fiveRapidFire = false, timeAttackAll = false,
			suddenDeathAll = false, timeAttack = false,
			suddenDeath = false;
	/**
	 * Group saved together with tmpRadioId so onResult can pass both to startRapidFireQuiz.
	 */
	private RadioGroup tmpQuizTypeRadioGroup;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		sp.getBoolean("ispremium", false);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.activity_select_quiz_type);
		setupActionBar("Select Quiz Type",
				null, null,
                true);
        isHomeScreen = false;


		// One preferences file, "myPref", holds the premium flag, the ad counter, the Quille count
		// and the show-once dialog flags.
		sp = getSharedPreferences("myPref", MODE_PRIVATE);
		spEdit = sp.edit();

		// On the very first launch, every category is saved as selected, so a new user starts with
		// a full selection rather than an empty one.
		Boolean isFirst = sp.getBoolean("app_launched_first", true);
		if (isFirst) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("app_launched_first", false);
			editor.commit();
			ArrayList<String> catNames = QuoteRepository
					.getInstance().getCategoryNames();
			SessionManager.getInstance().saveSelectedCategories(catNames);
		}
		// Taken from the session here and again in onResume, so changes made on the category
		// picker screen are seen when the user returns.
		selectedCategories = SessionManager.getInstance().getSelectedCategories();
		timeAttackLayout = findViewById(ResourceIds.time_attack);
		suddenDeathLayout = findViewById(ResourceIds.sudden_death);
		timeAttackAllLayout = findViewById(ResourceIds.time_attack_all);
		suddenDeathAllLayout = findViewById(ResourceIds.sudden_death_all);
		quilleText = findViewById(ResourceIds.quille_count);
		getQuille = findViewById(ResourceIds.get_quille);
		selCatOpt = findViewById(ResourceIds.select_category_options);
		premiumBanner = findViewById(ResourceIds.banner_container);
		quizTypeRadioGroup = findViewById(ResourceIds.quiz_type_radio_group);
		selectCategories = findViewById(ResourceIds.select_categories);

		((RadioButton) findViewById(ResourceIds.rapid_fire_5)).setChecked(false);
		((RadioButton) findViewById(ResourceIds.rapid_fire_10)).setChecked(false);
		((RadioButton) findViewById(ResourceIds.rapid_fire_15)).setChecked(false);
		((RadioButton) findViewById(ResourceIds.rapid_fire_20)).setChecked(false);
		((RadioButton) findViewById(ResourceIds.rapid_fire_25)).setChecked(false);

		// Picking a rapid-fire size starts the quiz directly; the chosen radio id decides the
		// question count in startRapidFireQuiz.
		quizTypeRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						if (quizStartAllowed) {
							tmpRadioId = checkedId;
							fiveRapidFire = true;
							timeAttackAll = false;
							suddenDeathAll = false;
							timeAttack = false;
							suddenDeath = false;
							tmpQuizTypeRadioGroup = group;
							// Clearing the flag here means later taps are ignored until onResume
							// or a dialog handler sets it again.
							quizStartAllowed = false;

							QuoteRepository
                                    .getInstance()
									.openDatabase();
							validateCategoryList(selectedCategories);

							// Counter trace for a non-premium user starting at 0: the first tap
							// makes it 1, which is below 3, and the second increment makes it 2
							// before the quiz starts. The next tap makes it 3 and tries the ad. If
							// the ad is shown, the counter resets to 0. If not, it goes to 4 and
							// the quiz starts anyway.
							spEdit.putInt("for_quiz_interstitial_counter",
									sp.getInt(
											"for_quiz_interstitial_counter", 0) + 1);
							spEdit.apply();
							// Premium users skip the ad check entirely and only get the counter
							// increments.
							if (!sp.getBoolean("ispremium", false)) {
								if (sp.getInt("for_quiz_interstitial_counter",
										0) >= 3) {
									// The early return leaves the mode flags set, so the quiz
									// actually starts from onResult once the ad reports it was
									// closed.
									if (showInterstitialAd(SelectQuizTypeAndCatActivity.this)) {
										spEdit.putInt(
												"for_quiz_interstitial_counter", 0);
										spEdit.commit();
										return;
									}
								}
							}

							// Reached when no ad was shown, either for a premium user, a counter
							// still under 3, or an ad that failed to show.
							spEdit.putInt("for_quiz_interstitial_counter",
									sp.getInt(
											"for_quiz_interstitial_counter", 0) + 1);
							spEdit.commit();

							startRapidFireQuiz(group, checkedId);

						}

					}

				});

		// Quille purchase screen opens only with a network connection; otherwise a long, centred
		// toast explains why nothing happened.
		getQuille.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtils.isNetworkAvailable(SelectQuizTypeAndCatActivity.this)) {

					Intent intent = new Intent(
							SelectQuizTypeAndCatActivity.this,
							GetQuille.class);
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(
							getApplicationContext(),
							StringIds.network_unavailable,
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		// The category picker writes its choice to SessionManager, and onResume reads it back into
		// selectedCategories.
		selectCategories.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectQuizTypeAndCatActivity.this,
						Select_Categories.class);
				startActivity(intent);
			}
		});

		// Same lock, counter and ad sequence as the rapid-fire handler, but sets timeAttack as the
		// pending mode.
		timeAttackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (quizStartAllowed) {
					quizStartAllowed = false;
					timeAttack = true;
					suddenDeath = false;
					timeAttackAll = false;
					fiveRapidFire = false;
					suddenDeathAll = false;

					spEdit.putInt("for_quiz_interstitial_counter",
							sp.getInt("for_quiz_interstitial_counter", 0) + 1);
					spEdit.apply();
					if (!sp.getBoolean("ispremium", false)) {
						if (sp.getInt("for_quiz_interstitial_counter", 0) >= 3) {
							if (showInterstitialAd(SelectQuizTypeAndCatActivity.this)) {
								spEdit.putInt("for_quiz_interstitial_counter",
										0);
								spEdit.commit();
								return;
							}
						}
					}

					spEdit.putInt("for_quiz_interstitial_counter",
							sp.getInt("for_quiz_interstitial_counter", 0) + 1);
					spEdit.commit();
					startTimeAttackQuiz();
				}
			}
		});

		// Same sequence as above, with suddenDeath as the pending mode.
		suddenDeathLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (quizStartAllowed) {
					quizStartAllowed = false;
					suddenDeath = true;
					suddenDeathAll = false;
					timeAttack = false;
					timeAttackAll = false;
					fiveRapidFire = false;

					spEdit.putInt("for_quiz_interstitial_counter",
							sp.getInt("for_quiz_interstitial_counter", 0) + 1);
					spEdit.apply();
					if (!sp.getBoolean("ispremium", false)) {
						if (sp.getInt("for_quiz_interstitial_counter", 0) >= 3) {
							if (showInterstitialAd(SelectQuizTypeAndCatActivity.this)) {
								spEdit.putInt("for_quiz_interstitial_counter",
										0);
								spEdit.commit();
								return;
							}
						}
					}

					spEdit.putInt("for_quiz_interstitial_counter",
							sp.getInt("for_quiz_interstitial_counter", 0) + 1);
					spEdit.commit();
					startSuddenDeathQuiz();
				}
			}
		});

		// Same sequence as above, with timeAttackAll as the pending mode.
		timeAttackAllLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (quizStartAllowed) {
					quizStartAllowed = false;
					timeAttackAll = true;
					fiveRapidFire = false;
					suddenDeathAll = false;
					timeAttack = false;
					suddenDeath = false;

					spEdit.putInt("for_quiz_interstitial_counter",
							sp.getInt("for_quiz_interstitial_counter", 0) + 1);
					spEdit.apply();
					if (!sp.getBoolean("ispremium", false)) {
						if (sp.getInt("for_quiz_interstitial_counter", 0) >= 3) {
							if (showInterstitialAd(SelectQuizTypeAndCatActivity.this)) {
								spEdit.putInt("for_quiz_interstitial_counter",
										0);
								spEdit.commit();
								return;
							}
						}
					}

					spEdit.putInt("for_quiz_interstitial_counter",
							sp.getInt("for_quiz_interstitial_counter", 0) + 1);
					spEdit.commit();
					startTimeAttackAllCategories();
				}
			}
		});

		// Same sequence as above, with suddenDeathAll as the pending mode.
		suddenDeathAllLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (quizStartAllowed) {
					quizStartAllowed = false;
					suddenDeathAll = true;
					timeAttackAll = false;
					timeAttack = false;
					suddenDeath = false;
					fiveRapidFire = false;

					spEdit.putInt("for_quiz_interstitial_counter",
							sp.getInt("for_quiz_interstitial_counter", 0) + 1);
					spEdit.apply();
					if (!sp.getBoolean("ispremium", false)) {
						if (sp.getInt("for_quiz_interstitial_counter", 0) >= 3) {
							if (showInterstitialAd(SelectQuizTypeAndCatActivity.this)) {
								spEdit.putInt("for_quiz_interstitial_counter",
										0);
								spEdit.commit();
								return;
							}
						}
					}

					spEdit.putInt("for_quiz_interstitial_counter",
							sp.getInt("for_quiz_interstitial_counter", 0) + 1);
					spEdit.commit();
					startSuddenDeathAllCategories();
				}
			}
		});

		// A missing extra becomes an empty string, so later reads of fromPage need no null check.
		fromPage = getIntent().getStringExtra("fromPage");
		if (fromPage == null) {
			fromPage = "";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Returning from a quiz, the Quille screen or the category picker unlocks mode taps again.
		quizStartAllowed = true;
		// The banner loads only for non-premium users; premium users have its container hidden.
		if (!sp.getBoolean("ispremium", false)) {
			loadBannerAd(this, ResourceIds.banner_container);
		} else {
			premiumBanner.setVisibility(View.GONE);
		}

		if (sp.getBoolean("ispremium", false)) {
			premiumBanner.setVisibility(View.GONE);
		}

		((RadioButton) findViewById(ResourceIds.rapid_fire_5)).setChecked(false);
		((RadioButton) findViewById(ResourceIds.rapid_fire_10)).setChecked(false);
		((RadioButton) findViewById(ResourceIds.rapid_fire_15)).setChecked(false);
		((RadioButton) findViewById(ResourceIds.rapid_fire_20)).setChecked(false);
		((RadioButton) findViewById(ResourceIds.rapid_fire_25)).setChecked(false);

		// Shows the stored Quille balance, with 0 when the key is absent.
		quilleText.setText(sp.getInt("Quille", 0) + "");
		selectedCategories = SessionManager.getInstance().getSelectedCategories();
	}

	@Override
	protected void onStart() {
		// An analytics failure is caught and printed, so it cannot stop the screen from starting.
		try {
			Analytics.getInstance(SelectQuizTypeAndCatActivity.this)
					.logScreen("Select Quiz Page");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	// Quiz Mode Start

	private void startRapidFireQuiz(RadioGroup group, int checkedId) {
		// Maps the radio id to a question count: rapid_fire_5 gives 5, and so on up to 25. Any
		// other id starts nothing and leaves the radios as they are.
		Intent quizIntent = new Intent(SelectQuizTypeAndCatActivity.this,
				RapidFireQuizActivity.class);
		if (checkedId == ResourceIds.rapid_fire_5) {
			quizIntent.putExtra("number_of_qus", 5);
			quizIntent.putStringArrayListExtra("selCatNames",
					selectedCategories);
			startActivity(quizIntent);
			// Unchecks every size so that no choice still shows as picked after the quiz is
			// launched.
			clearRadioSelections();
			return;
		}
		if (checkedId == ResourceIds.rapid_fire_10) {
			quizIntent.putExtra("number_of_qus", 10);
			quizIntent.putStringArrayListExtra("selCatNames",
					selectedCategories);
			startActivity(quizIntent);
			clearRadioSelections();
			return;
		}
		if (checkedId == ResourceIds.rapid_fire_15) {
			quizIntent.putExtra("number_of_qus", 15);
			quizIntent.putStringArrayListExtra("selCatNames",
					selectedCategories);
			startActivity(quizIntent);
			clearRadioSelections();
			return;
		}
		if (checkedId == ResourceIds.rapid_fire_20) {
			quizIntent.putExtra("number_of_qus", 20);
			quizIntent.putStringArrayListExtra("selCatNames",
					selectedCategories);
			startActivity(quizIntent);
			clearRadioSelections();
			return;
		}
		if (checkedId == ResourceIds.rapid_fire_25) {
			quizIntent.putExtra("number_of_qus", 25);
			quizIntent.putStringArrayListExtra("selCatNames",
					selectedCategories);
			startActivity(quizIntent);
			clearRadioSelections();
			return;
		}
	}

	/**
	 * Starts sudden death with "quizGamePlay" 1, the all-categories variant; mode 0 is used by
	 * startSuddenDeathQuiz.
	 */
	private void startSuddenDeathAllCategories() {
		QuoteRepository.getInstance()
				.openDatabase();
		Intent intent = new Intent(SelectQuizTypeAndCatActivity.this,
				SuddenDeathQuizActivity.class);
		intent.putExtra("quizGamePlay", 1);
		intent.putStringArrayListExtra("selCatNames", selectedCategories);
		// The selection counts as "all categories" only when its size equals the total number of
		// categories. In that case the one-time notice dialog may come first.
		if (QuoteRepository.getInstance()
				.getCategoryNames().size() == selectedCategories.size()) {

			showOnceDialogThenStart(intent, "all_categories_sudden_death_dialog");
		} else {
			startActivity(intent);
		}

	}

	/**
	 * Single-selection sudden death, started only when the selected categories hold at least one
	 * question.
	 */
	private void startSuddenDeathQuiz() {
		QuoteRepository.getInstance()
				.openDatabase();

		// With zero questions, the insufficient-questions dialog appears instead, and its Ok or
		// cancel handler unlocks taps.
		if (QuoteRepository.getInstance()
				.getQuestionCount(selectedCategories) > 0) {

			validateCategoryList(selectedCategories);
			Intent intent = new Intent(SelectQuizTypeAndCatActivity.this,
					SuddenDeathQuizActivity.class);
			intent.putExtra("quizGamePlay", 0);
			intent.putStringArrayListExtra("selCatNames", selectedCategories);
			startActivity(intent);
		} else {
			showInsufficientQuestionsDialog();
		}
	}

	/**
	 * Time-attack counterpart of startSuddenDeathAllCategories, also passing "quizGamePlay" 1.
	 */
	private void startTimeAttackAllCategories() {
		QuoteRepository.getInstance()
				.openDatabase();

		Intent intent = new Intent(SelectQuizTypeAndCatActivity.this,
				TimeAttackQuizActivity.class);
		intent.putExtra("quizGamePlay", 1);
		intent.putStringArrayListExtra("selCatNames", selectedCategories);
		// Same size comparison as in the sudden-death version, but with its own show-once
		// preference key.
		if (QuoteRepository.getInstance()
				.getCategoryNames().size() == selectedCategories.size()) {
			showOnceDialogThenStart(intent, "all_categories_time_attack_dialog");
		} else {
			startActivity(intent);
		}

	}

	/**
	 * Time-attack counterpart of startSuddenDeathQuiz, passing "quizGamePlay" 0 after the same
	 * question-count check.
	 */
	private void startTimeAttackQuiz() {
		QuoteRepository.getInstance()
				.openDatabase();

		if (QuoteRepository.getInstance()
				.getQuestionCount(selectedCategories) > 0) {

			validateCategoryList(selectedCategories);
			Intent intent = new Intent(SelectQuizTypeAndCatActivity.this,
					TimeAttackQuizActivity.class);
			intent.putExtra("quizGamePlay", 0);
			intent.putStringArrayListExtra("selCatNames", selectedCategories);
			startActivity(intent);
		} else {
			showInsufficientQuestionsDialog();
		}
	}

	/**
	 * Called with isClosed true once the interstitial is dismissed. Only the one mode flag set by
	 * the last tap is acted on, and it is cleared first so the start cannot be replayed. When
	 * isClosed is false, nothing starts and taps stay locked until onResume.
	 */
	@Override
	public void onResult(boolean isClosed) {
		if (isClosed) {
			if (fiveRapidFire) {
				fiveRapidFire = false;
				startRapidFireQuiz(tmpQuizTypeRadioGroup, tmpRadioId);
			} else if (timeAttackAll) {
				timeAttackAll = false;
				startTimeAttackAllCategories();
			} else if (suddenDeathAll) {
				suddenDeathAll = false;
				startSuddenDeathAllCategories();
			} else if (timeAttack) {
				timeAttack = false;
				startTimeAttackQuiz();
			} else if (suddenDeath) {
				suddenDeath = false;
				startSuddenDeathQuiz();
			}
		}
	}

	private void validateCategoryList(ArrayList<String> categories) {
		for (int i = 0; i < categories.size(); i++) {

		}
	}

	/**
	 * isFirst is a preference key. While it reads true (the default), the notice is shown and the
	 * intent starts only from Ok. Once it reads false, the intent starts at once.
	 */
	private void showOnceDialogThenStart(final Intent intent, String isFirst) {
		// The flag is written false before the dialog appears, so the notice is shown at most once
		// even if the user leaves without pressing Ok.
		if (sp.getBoolean(isFirst, true)) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(isFirst, false);
			editor.apply();

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					SelectQuizTypeAndCatActivity.this);
			// Back and outside touches cannot dismiss the dialog, which leaves Ok as the normal
			// way out.
			dialogBuilder.setCancelable(false);

			TextView titleText = new TextView(
					SelectQuizTypeAndCatActivity.this);
			titleText.setText(getString(StringIds.all_categories_title));
			titleText.setBackgroundColor(getResources().getColor(ColorIds.dialog_title_background));
			titleText.setPadding(10, 10, 10, 10);
			titleText.setGravity(Gravity.CENTER);
			titleText.setTextColor(Color.WHITE);
			titleText.setTextSize(20);

			dialogBuilder.setCustomTitle(titleText);

			// Either exit path sets quizStartAllowed back to true, so the mode buttons work again
			// afterwards.
			dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					quizStartAllowed = true;
				}
			});
			dialogBuilder.setMessage("You’ll get birds from all the categories. Are you ready?");

			dialogBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							quizStartAllowed = true;
							startActivity(intent);
						}
					});
			Dialog alertDialog = dialogBuilder.show();

			// The button and message views exist only after show(), which is why they are looked
			// up on the dialog it returned.
			Button okButton = alertDialog
					.findViewById(android.R.id.button1);
			// Removing the transformation shows "Ok" as written, instead of in the capitals a
			// theme may apply to dialog buttons.
			okButton.setTransformationMethod(null);

			TextView messageText = alertDialog
					.findViewById(android.R.id.message);
			messageText
					.setGravity(Gravity.CENTER);

			alertDialog.show();
		}

		else {
			startActivity(intent);
		}
	}

	/**
	 * Tells the user the selected categories have no questions. Unlike the show-once dialog, it
	 * starts nothing and only unlocks taps.
	 */
	private void showInsufficientQuestionsDialog() {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				SelectQuizTypeAndCatActivity.this);
		dialogBuilder.setCancelable(false);

		TextView titleText = new TextView(
				SelectQuizTypeAndCatActivity.this);
		titleText.setText("Uh Oh!");
		titleText.setBackgroundColor(getResources().getColor(ColorIds.dialog_title_background));
		titleText.setPadding(10, 10, 10, 10);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(20);

		dialogBuilder.setCustomTitle(titleText);

		dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				quizStartAllowed = true;

			}
		});
		dialogBuilder.setMessage("Insufficient Questions in this Category!");

		dialogBuilder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						quizStartAllowed = true;
					}
				});
		Dialog alertDialog = dialogBuilder.show();

		Button okButton = alertDialog.findViewById(android.R.id.button1);
		okButton.setTransformationMethod(null);

		TextView messageText = alertDialog
				.findViewById(android.R.id.message);
		messageText
				.setGravity(Gravity.CENTER);

		alertDialog.show();
	}

	/**
	 * Used after a rapid-fire launch to uncheck every size button.
	 */
	private void clearRadioSelections() {
		((RadioButton) findViewById(ResourceIds.rapid_fire_5)).setChecked(false);
		((RadioButton) findViewById(ResourceIds.rapid_fire_10)).setChecked(false);
		((RadioButton) findViewById(ResourceIds.rapid_fire_15)).setChecked(false);
		((RadioButton) findViewById(ResourceIds.rapid_fire_20)).setChecked(false);
		((RadioButton) findViewById(ResourceIds.rapid_fire_25)).setChecked(false);

	}

}
