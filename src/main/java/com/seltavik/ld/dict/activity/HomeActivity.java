/*
 * Home screen. onCreate builds the layout, wires five animated buttons, syncs pending purchases
 * and in-app details, and opens any word-of-the-day or notification entry that the launching
 * intent asks for. On Android 13 and later it also offers a notification permission dialog. Each
 * button tap runs a scale animation through AppUtils.animateImage with a callback that locks the
 * shared button array until the animation ends, then navigates. Shortly after creation,
 * animateButtons pulses every button in turn while they are locked. The "myPref" preferences and
 * their editor are assigned in onCreate and shared by the dialog, permission and exit handlers, so
 * those handlers depend on setup having run.
 */
package com.seltavik.ld.dict.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingResult;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.ui.activities.TermsDetailLargeImageActivity;
import com.seltavik.ld.dict.services.SavePendingContributionToFirebase;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import app.util.AppUtils;
import app.util.SessionManager;

import k3.BannerRefreshListener;
import k3.ImageSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.sync.Analytics;
import app.sync.FirebaseSync;
import app.sync.WordOfTheDayScheduler;
import app.contract.MainScreen;

import p2.BillingUpdatesListener;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import app.prefs.AppPrefs;

/**
 * Receives banner and billing callbacks: refreshBannerAds re-runs onResume, and onBillingReady
 * queries purchases again.
 */
public class HomeActivity
		extends ActionBarImplementation
		implements BannerRefreshListener, BillingUpdatesListener, MainScreen {

	private Toolbar toolbar;
	private DrawerLayout drawerLayout;
	private NavigationView navigationView;
	/**
	 * Both stay null when onCreate takes its restart path. Every handler that stores a flag writes
	 * through this shared editor.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private ImageView categoryButton;
	private ImageView puzzleButton;
	private ImageView favouritesButton;
	private ImageView quizButton;
	private ImageView otherAppsButton;
	private LinearLayout rootLayout;
	/**
	 * Set by refreshBannerAds and never cleared in this class. While it is true, onResume skips
	 * the in-app update check.
	 */
	private boolean bannerRefreshRequested = false;

	/**
	 * Registered in a field initializer because activity result launchers must be registered
	 * before the activity starts. The granted or denied result goes to
	 * onNotificationPermissionResult.
	 */
	private ActivityResultLauncher<String> notificationPermissionLauncher =
			registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onNotificationPermissionResult);

	/** Pulses each view of the queue in turn, then reports completion to the callback. */
	private void animateSequence(ArrayList queue, ImageSelectListener callback) {
		// Each view grows to 1.2 times its size and back to 1.0 on both axes. The queue must be
		// non-empty on entry, because get(0) is read unconditionally.
		PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 1.2F, 1.0F);
		PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 1.2F, 1.0F);
		ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(queue.get(0), pvh1, pvh2);
		animator1.setDuration(350L).setInterpolator(new LinearInterpolator());
		animator1.addListener(new Animator.AnimatorListener() {
                      // A cancelled pulse still reaches onAnimationEnd, so cancelling one view
                      // does not stop the chain.
                      @Override
                      public void onAnimationCancel(Animator animation) {

                      }

                      @Override
                      public void onAnimationEnd(Animator animation) {
                          // Recursing on end chains the pulses one after another instead of
                          // running them in parallel.
                          if (queue.size() > 0) {
                              animateSequence(queue, callback);
                          } else {
                              callback.onFinished();
                          }
                      }

                      @Override
                      public void onAnimationRepeat(Animator animation) {

                      }

                      @Override
                      public void onAnimationStart(Animator animation) {
                          // The head is removed when its pulse starts, so at the end the queue
                          // holds only views not yet pulsed. With the five home buttons, the fifth
                          // start empties the queue and its end calls onFinished, about 5 × 350 =
                          // 1750 ms after the first pulse.
                          if (queue.size() > 0)
                              queue.remove(queue.get(0));
                      }

                  }

		);
		animator1.start();
	}

	/**
	 * Acts only for intents flagged fromGcm that carry a non-empty entityId. The id is forwarded
	 * to the detail screen with catname "Notification".
	 */
	private void openNotificationEntry() {
		if (this.getIntent().getBooleanExtra("fromGcm", false)) {
			String entity = this.getIntent().getStringExtra("entityId");
			if (entity != null && !entity.equalsIgnoreCase("")) {
				Intent intent = new Intent(this, TermsDetailLargeImageActivity.class);
				intent.putExtra("fromGcm", true);
				intent.putExtra("catname", "Notification");
				intent.putExtra("entityId", entity);
				this.startActivity(intent);
			}
		}
	}

	/**
	 * Opens the word-of-the-day detail only when the intent has fromWOD and the "wod_show"
	 * preference is not true. A missing wordsid is passed on as 0, and termpos is always 0. It
	 * reads preferences, so it must run after onCreate assigns them.
	 */
	private void openWordOfDay() {
		if (this.getIntent().getBooleanExtra("fromWOD", false)
				&& !preferences.getBoolean("wod_show", false)) {
			Intent intent = new Intent(this, TermsDetailLargeImageActivity.class);
			intent.putExtra("catname", this.getString(StringIds.word_of_the_day));
			intent.putExtra("fromWOD", true);
			intent.putExtra("wordsid", this.getIntent().getIntExtra("wordsid", 0));
			intent.putExtra("termpos", 0);
			this.startActivity(intent);
			Analytics.getInstance(this).logEvent("user_action", "term detail clicked", "from WOD");
		}
	}

	/**
	 * Both outcomes set wod_call_for_first_time, so the answer is recorded either way. Only a
	 * grant turns the daily notification on and starts WordOfTheDayScheduler.
	 */
	private void onNotificationPermissionResult(Boolean isGranted) {
		if (isGranted) {
			AppPrefs.setWordOfDayNotification(this, true);
			editor.putBoolean("wod_call_for_first_time", true).apply();
			WordOfTheDayScheduler scheduler = new WordOfTheDayScheduler(this);
			scheduler.start();
		} else {
			AppPrefs.setWordOfDayNotification(this, false);
			editor.putBoolean("wod_call_for_first_time", true).apply();
		}

	}

	/**
	 * The tap handlers ignore the tapped view and animate their own field. The views array is
	 * handed to each callback so it can lock every home button.
	 */
	private void onCategoryClick(View[] views, View view) {
		AppUtils.animateImage(categoryButton, new CategoryButtonCallback(this, views));
	}

	private void onPuzzleClick(View[] views, View view) {
		AppUtils.animateImage(puzzleButton, new PuzzleButtonCallback(this, views));
	}

	private void onOtherAppsClick(View[] views, View view) {
		// When AppUtils.checkNetwork returns false, the button neither animates nor gets disabled.
		if (AppUtils.checkNetwork(this, true, null)) {
			AppUtils.animateImage(otherAppsButton, new OtherAppsButtonCallback(this, views));
		}

	}

	private void onFavouritesClick(View[] views, View view) {
		AppUtils.animateImage(favouritesButton, new FavouritesButtonCallback(this, views));
	}

	private void onQuizClick(View[] views, View view) {
		AppUtils.animateImage(quizButton, new QuizButtonCallback(this, views));
	}

	/**
	 * The buttons are disabled here because ButtonsAnimationCallback.onStarted does nothing and
	 * animateSequence never calls it. The views are copied into a new ArrayList because
	 * animateSequence removes entries, and the list from Arrays.asList cannot shrink.
	 */
	private void animateButtons(View[] views) {
		AppUtils.setViewsEnabled(views, false);
		this.animateSequence(new ArrayList<>(Arrays.asList(views)),
				new ButtonsAnimationCallback(this, views));
	}

	/**
	 * Only prints update information. A second line is printed when installStatus equals 11, and
	 * no update flow is started here.
	 */
	private static void logUpdateStatus(AppUpdateInfo appUpdateInfo) {
		System.out.println("InAppUpdate : onResume");
		if (appUpdateInfo.installStatus() == 11)
			System.out.println("InAppUpdate : onResume : InstallStatus.DOWNLOADED");
	}

	private static void dismissDialog(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

	/**
	 * The shown flag is set right after the system prompt is launched, so the explanation dialog
	 * is not offered again, whatever the prompt returns.
	 */
	private void requestNotificationPermission(DialogInterface dialog, int id) {
		this.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
		editor.putBoolean("is_alert_dialog_notification_show", true).apply();
	}

	/**
	 * Cancel counts as a refusal: notifications stay off and the first-call flag is set as for a
	 * denied permission. The settings hint then appears, and the dialog is marked as shown.
	 */
	private void declineNotificationPermission(DialogInterface dialog, int id) {
		dialog.dismiss();
		AppPrefs.setWordOfDayNotification(this, false);
		editor.putBoolean("wod_call_for_first_time", true).apply();
		this.showSettingsHintDialog();
		editor.putBoolean("is_alert_dialog_notification_show", true).apply();
	}

	/**
	 * Because the dialog is non-cancelable, only its OK button closes it.
	 */
	private void showSettingsHintDialog() {
		(new AlertDialog.Builder(this))
				.setMessage("Notification permission can be enabled from phone settings page to get daily updates.")
				.setPositiveButton("OK", (d, i) -> dismissDialog(d, i)).setCancelable(false).show();
	}

	/**
	 * Because the dialog is non-cancelable, a tap outside cannot dismiss it. Allow goes to the
	 * system prompt and Cancel goes to declineNotificationPermission.
	 */
	private void showNotificationPermissionDialog() {
		(new AlertDialog.Builder(this))
				.setMessage("Notification permission is required for daily updates.")
				.setPositiveButton("Allow", (d, i) -> this.requestNotificationPermission(d, i))
				.setNegativeButton("Cancel", (d, i) -> this.declineNotificationPermission(d, i))
				.setCancelable(false).show();
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
	}

	/**
	 * runOnUiThread lets this be called from any thread. Setting the flag first makes the re-run
	 * of onResume reload the banner without the update check.
	 */
	@Override
	public void refreshBannerAds() {
		this.bannerRefreshRequested = true;
		System.out.println("RefreshShowingOfBannerAds call refreshBannerAdsLoad from home");
		this.runOnUiThread(this::onResume);
	}

	/**
	 * Pending contributions go to SavePendingContributionToFirebase only when the network is
	 * available and the session list is non-empty. Otherwise this call leaves them as they are.
	 */
	public void syncPendingPurchases() {
		if (AppUtils.isNetworkAvailable(this)) {
			List pendingPurchaseList = SessionManager.getInstance().getPendingContributions();
			System.out.println("Split check : " + pendingPurchaseList.size());
			if (pendingPurchaseList.size() > 0) {
				System.out.println("Split check : " + pendingPurchaseList.size());
				Intent intent = new Intent(this, SavePendingContributionToFirebase.class);
				SavePendingContributionToFirebase.startSync(this, pendingPurchaseList, intent);
				System.out.println("Split check : " + pendingPurchaseList.size());
			}
		}
		// The restart-pending flag is cleared before relaunching, so the relaunched home screen's
		// onCreate finds it false and does not relaunch again.
		if (AppPrefs.isPremium(this) && AppPrefs.isPurchaseRestartPending(this)) {
			AppPrefs.setPremium(this, true);
			AppPrefs.setPurchaseRestartPending(this, false);
			AppUtils.relaunchApp(this, "After Purchase");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 306 is the request code onBackPressed uses for AppExitActivity. Only an explicit
		// is_to_app_exit of true finishes.
		if (requestCode == 306 && resultCode == RESULT_OK) {
			if (data != null) {
				boolean answer = data.getBooleanExtra("is_to_app_exit", false);
				if (answer) {
					SharedPreferences.Editor editor = this.preferences.edit();
					editor.putBoolean("isAppStart", true);
					editor.apply();
					this.finish();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Only a press with the drawer closed asks
		// AppExitActivity whether to leave.
		if(drawerLayout!=null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        else {
			Intent intent = new Intent(this, AppExitActivity.class);
			this.startActivityForResult(intent, 306);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initialize();
		// When initStatus is 0, the app restarts and this screen finishes without inflating its
		// layout, so none of the view or preference fields are assigned on that path.
		if (SplashActivity.initStatus == 0) {
			AppUtils.restartApp(this);
			this.finish();
		} else {
			setContentView(LayoutIds.activity_home);
			// HorsePowerWattCal reads its theme from the same "myPref" file.
			this.preferences = this.getSharedPreferences("myPref", MODE_PRIVATE);
			this.editor = this.preferences.edit();

			// An analytics failure is printed and ignored, so it cannot stop the screen from being
			// built.
			try {
				Analytics.getInstance(this).logScreen("Home Page");
			} catch (Exception e) {
				e.printStackTrace();
			}

			isHomeScreen = true;
			this.toolbar = findViewById(ResourceIds.toolbar);
			this.drawerLayout = findViewById(ResourceIds.drawer_layout);
			this.navigationView = findViewById(ResourceIds.nav_view);
			this.navigationView.setNavigationItemSelectedListener(this);
			this.syncPendingPurchases();
			this.initNavigationMenu();
			this.categoryButton = findViewById(ResourceIds.category_button);
			this.puzzleButton = findViewById(ResourceIds.puzzle_button);
			this.favouritesButton = findViewById(ResourceIds.favourites_button);
			this.quizButton = findViewById(ResourceIds.quiz_button);
			this.otherAppsButton = findViewById(ResourceIds.other_apps_button);
			this.rootLayout = findViewById(ResourceIds.home_layout);
			this.loadBannerAd(this, ResourceIds.ad_container);
			// On the first launch, when dracoinsFirstTime is missing or true, "Quille" is seeded
			// to 50 and the flag is cleared, so later launches keep whatever value was stored.
			if (this.preferences.getBoolean("dracoinsFirstTime", true)) {
				editor = this.preferences.edit();
				editor.putInt("Quille", 50);
				editor.putBoolean("dracoinsFirstTime", false);
				editor.apply();
			}

			// The array's order is the order of the opening pulse: category, puzzle, quiz,
			// favourites, other apps. The same array is captured by every click handler.
			View[] views = new View[]{this.categoryButton, this.puzzleButton, this.quizButton, this.favouritesButton, this.otherAppsButton};
			this.categoryButton.setOnClickListener((v) -> this.onCategoryClick(views, v));
			this.puzzleButton.setOnClickListener((v) -> this.onPuzzleClick(views, v));
			this.otherAppsButton.setOnClickListener((v) -> this.onOtherAppsClick(views, v));
			this.favouritesButton.setOnClickListener((v) -> this.onFavouritesClick(views, v));
			this.quizButton.setOnClickListener((v) -> this.onQuizClick(views, v));
			// Both entry checks run after the listeners are set, and a single launch can start a
			// detail screen from each.
			this.openWordOfDay();
			this.openNotificationEntry();
			(new Handler()).postDelayed(() -> this.animateButtons(views), 800L);
			// The pulse posted just above starts 800 ms later on the main thread's handler, while
			// the theme alpha and the purchase query below run at once.
			this.applyThemeAlpha(this.preferences, this.rootLayout);
			AppUtils.getBillingManager(this).queryPurchases(this);

			// The in-app fetch runs only for signed-in, non-anonymous users. The synced flag is
			// stored as soon as fetchInAppDetails returns, so later launches skip the fetch while
			// that flag holds.
			if (AppPrefs.isLoggedIn(this)) {
				if (!FirebaseAuth.getInstance().getCurrentUser().isAnonymous() && !AppPrefs.isInAppSynced(this)) {
					FirebaseSync.fetchInAppDetails(this);
					AppPrefs.setInAppSynced(this, true);
				}
			}

			// On Android 13 and later, the dialog is offered only while POST_NOTIFICATIONS is not
			// granted and is_alert_dialog_notification_show is false. If the permission is already
			// granted, the flag is stored so the dialog never appears.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS")
						!= PackageManager.PERMISSION_GRANTED) {
					if (!preferences.getBoolean("is_alert_dialog_notification_show", false)) {
						// The flag is also stored 2 s after the dialog is shown, even if no button
						// has been pressed, so an unanswered dialog is not offered on a later
						// launch.
						this.showNotificationPermissionDialog();
						(new Handler()).postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   HomeActivity.this.editor.putBoolean("is_alert_dialog_notification_show",
                                           true).apply();
                               }
                           }
								, 2000L);

					}

				} else {
					editor.putBoolean("is_alert_dialog_notification_show", true).apply();
				}

			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = this.getMenuInflater();
		menuInflater.inflate(MenuIds.menu_home, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets the superclass handle the item first, then reports every item as handled, search or
		// not.
		super.onOptionsItemSelected(item);
		if (item.getItemId() == ResourceIds.action_search) {
			this.startActivity(new Intent(this, SearchActivity.class));
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null user name from AppUtils leads to onUserDeleted(true) instead of the current-user
		// branch.
		if (AppUtils.getUserName() == null) {
			System.out.println("User Delete user name is null. from HomeActivity");
			onUserDeleted(true);
		} else {
			System.out.println("User Delete user name is not null. from HomeActivity");
			FirebaseAuth.getInstance().getCurrentUser().P0();
		}

		// The drawer listener, action bar and banner are set up again on each resume, and this
		// activity is registered as the application's current activity.
		this.navigationView.setNavigationItemSelectedListener(this);
		this.setupActionBar(this.getString(StringIds.app_name), this.toolbar, this.drawerLayout, true);
		this.loadBannerAd(this, ResourceIds.ad_container);
		GlobalApplication.getInstance().setCurrentActivity(this);
		// The count is read again from AppPrefs.getDracoins on each resume, so changes made on
		// other screens show up on return.
		this.refreshDracoins();
		if (!this.bannerRefreshRequested) {
			try {
				if (this.appUpdateManager != null) {
					this.appUpdateManager.getAppUpdateInfo()
							.addOnSuccessListener(HomeActivity::logUpdateStatus);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Purchases are queried again each time the billing connection becomes ready, in addition to
	 * the query made in onCreate.
	 */
	@Override
	public void onBillingReady() {
		AppUtils.getBillingManager(this).queryPurchases(this);
	}

	@Override
	public void onBillingDisconnected() {
	}

	@Override
	public void refreshDracoins() {
		((TextView) findViewById(ResourceIds.dracoins_count)).setText(String.valueOf(AppPrefs.getDracoins(this)));
	}

	@Override
	public void getInAppDataFromBillingClient() {
		AppUtils.getInstance(this).getInAppDataFromBillingClient(this);
	}

	/**
	 * "DARKMODE", or a system dark mode when the stored value is "SYSTEMDEFAULT", missing or any
	 * other string, dims the root layout to half opacity. Other cases leave alpha untouched, so
	 * this method never raises it back to 1. Matching ignores case.
	 */
	public void applyThemeAlpha(SharedPreferences mPreferences, LinearLayout rootLayout) {
		if (mPreferences.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("DARKMODE")) {
			System.out.println("Theme : dark theme");
			rootLayout.setAlpha(0.5f);
		} else if (mPreferences.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("LIGHTMODE")) {
			System.out.println("Theme : light theme");
		} else {
			System.out.println("Theme : system default");
			if ((getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				System.out.println("Theme : system default : dark theme");
				rootLayout.setAlpha(0.5f);
			} else if ((getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
				System.out.println("Theme : system default : light theme");
			}
		}
	}
}
