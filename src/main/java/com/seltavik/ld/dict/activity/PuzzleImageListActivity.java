/*
 * Lists puzzle images from the app's storage folder and starts a game for the one tapped. Paths
 * come from the HD_BIRDS subfolder, or from image files at the top of dbimages when that subfolder
 * is missing. In that case a download prompt and button are offered, which queue
 * DownloadPackageService. Bitmaps are also decoded for five fixed file names that exist in the
 * folder, and the adapter receives both lists. PuzzleImageSelectHandler reads this activity's
 * binding, imageDir, useLocalImages and both name lists, so these fields stay package-visible.
 */
package com.seltavik.ld.dict.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.databinding.DataBindingUtil;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.pushnotification.DownloadPackageService;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.sync.Analytics;

import app.util.AppUtils;

import bindings.PuzzleImageListBinding;

import listeners.ResultListener;

import adapters.PuzzleImageAdapter;

import app.prefs.AppPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class PuzzleImageListActivity extends ActionBarImplementation implements ResultListener {

    PuzzleImageListBinding binding;

    /**
     * The five fixed file names are looked up directly in imageDir. The click handler also builds
     * its path from these when useLocalImages is false.
     */
    ArrayList bundledImageNames;
    /**
     * Absolute paths of the .jpg, .jpeg and .png files found. While useLocalImages is true, a grid
     * position indexes this list.
     */
    ArrayList imagePaths;
    /**
     * After onCreate this is the storage root plus "/dbimages/". The trailing slash lets file
     * names be appended directly.
     */
    String imageDir = "";
    /**
     * onCreate sets this to true, so the handler picks paths from imagePaths.
     */
    boolean useLocalImages;
    private String fromPage = "";
    private int launchCount;

    private void onDownloadClick(View view)  {
        showDownloadDialog(this);
    }

    private void onImageItemClick(AdapterView adapterView, View v, int position, long id) {

        AppUtils.animateImage(v, new PuzzleImageSelectHandler(this, position));
    }

    /**
     * The work is queued, with job id 1003, only if the network check passes and isDownloadIdle
     * reports no download running. Otherwise a centered toast says a download is already in
     * progress.
     */
    private void onDownloadConfirmed(Activity thisActivity, DialogInterface dialog, int id){
        dialog.dismiss();
        if (AppUtils.checkNetwork(thisActivity ,true, null)) {
            if (isDownloadIdle(thisActivity)) {
                JobIntentService.enqueueWork(thisActivity, DownloadPackageService.class, 1003, new Intent());
            }
            else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "Downloading is in progess.",
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
        }

    }

    private static void dismissDialog(DialogInterface dialog, int id)
    {
        dialog.dismiss();
    }
    /**
     * The dialog is not cancelable, so only its two buttons close it. The message view is looked
     * up after builder.show() because the dialog's content exists only once it is shown.
     */
    private void showDownloadDialog(Activity thisActivity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        TextView title = new TextView(thisActivity);
        title.setText(StringIds.downloadDialogTitle);
        title.setBackgroundColor(getResources().getColor(ColorIds.dialog_title_background));
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        builder.setCancelable(false)
                .setCustomTitle(title)
                .setMessage(StringIds.downloadDialogMessage)
                .setPositiveButton("Download", ((dialog, which) -> onDownloadConfirmed(thisActivity, dialog, which)))
                .setNegativeButton("Cancel", (dialog, id) -> dismissDialog(dialog, id));

        Dialog d = builder.show();
        TextView textView = d.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        d.show();
    }
    @Override
    public void finish() {
        super.finish();

    }

    @Override

    public void onBackPressed() {
        // Non-premium users with a back count of 2 or more get an ad attempt. If no ad shows, the
        // count rises by one and the screen finishes. If one shows, the count is reset to 0 and
        // the screen stays. For example, a stored 1 becomes 2 in onCreate; back with no ad then
        // stores 3 and finishes.
        if (!AppPrefs.isPremium(this) && AppPrefs.getPuzzleBackCount(this) >= 2) {

            if (!showInterstitialAd(this)) {
                AppPrefs.setPuzzleBackCount(this, AppPrefs.getPuzzleBackCount(this) + 1);
                finish();
            } else {

                AppPrefs.setPuzzleBackCount(this, 0);
            }
        } else {
            super.onBackPressed();
        }
    }
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppUtils.initialize();
        // An initStatus of 0 restarts the app and returns before the binding is created.
        if  (SplashActivity.initStatus == 0) {
            AppUtils.restartApp(this);
            finish();
            return;
        } else {
            try {
                Analytics.getInstance(this).logScreen("Puzzle Image List Page");
            } catch (Exception e) {
                e.printStackTrace();
            }

            binding = DataBindingUtil.setContentView(this, LayoutIds.activityPuzzleImageList);

            setupToolbar(this, ResourceIds.toolbar);


            setupActionBar(getString(StringIds.puzzleTitle), null, null, true);
            // The download button starts hidden and is shown below only when the HD_BIRDS folder
            // is missing.
            binding.downloadButton.setVisibility(View.GONE);
            showBanner = Boolean.FALSE;
            bundledImageNames = new ArrayList<>();

            bundledImageNames.add("african elephant.jpg");

            bundledImageNames.add("clown fish.jpg");
            bundledImageNames.add("kingfisher.jpg");
            bundledImageNames.add("tayra.jpg");
            bundledImageNames.add("walrus.jpg");


            fromPage = getIntent().getStringExtra("fromPage");
            // launchCount is read after the increment. Every fifth opening resets the counter and
            // shows the quick guide prompt. For example, a stored 4 becomes 5, which triggers the
            // prompt and stores 0.
            AppPrefs.setPuzzleOpenCount(this, AppPrefs.getPuzzleOpenCount(this) + 1);
            launchCount = AppPrefs.getPuzzleOpenCount(this);
            if (launchCount >= 5) {
                AppPrefs.setPuzzleOpenCount(this, 0);
                AppPrefs.setQuickGuidePending(this, true);
                AppUtils.showPrompt(this, "quickguide");


            }

            // Each opening raises the back count that onBackPressed compares against 2.
            AppPrefs.setPuzzleBackCount(this, AppPrefs.getPuzzleBackCount(this) + 1);


            // An empty external path means internal storage is used instead.
            if (AppPrefs.getExternalStoragePath(this).equalsIgnoreCase("")) {

                imageDir = AppPrefs.getInternalStoragePath(this);


            } else {

                imageDir = AppPrefs.getExternalStoragePath(this);
            }
            imageDir = imageDir + "/dbimages/";


            imagePaths = new ArrayList<>();
            File hdBirdsFolder = new File(imageDir + "HD_BIRDS");
            File[] listFile = null;
            // listFile stays null only when HD_BIRDS is not a directory. An existing empty folder
            // gives an empty array, so it produces no prompt and no fallback scan.
            if (hdBirdsFolder.isDirectory()) {

                listFile = hdBirdsFolder.listFiles();
                for (File f : listFile) {
                    if (f.getName().endsWith(".jpg") || f.getName().endsWith(".jpeg") || f.getName().endsWith(".png"))
                        imagePaths.add(f.getAbsolutePath());
                }

            }

            // The preference flag lets the dialog appear automatically only once. The button is
            // still shown each time the folder is missing.
            if (listFile == null)//images not available
            {
                if (!AppPrefs.isDownloadPromptShown(this)) {
                    AppPrefs.setDownloadPromptShown(this, true);
                    showDownloadDialog(this);
                }
                binding.downloadButton.setVisibility(View.VISIBLE);

            }

            binding.downloadButton.setOnClickListener( view -> onDownloadClick(view));

            // The fallback adds only image files at the top of dbimages and skips subfolders.
            if (listFile == null) {
                File directory = new File(imageDir);
                if (directory.isDirectory()) {
                    for (File f : directory.listFiles()) {
                        if (!f.isDirectory()) {
                            if (f.getName().endsWith(".jpg") || f.getName().endsWith(".jpeg") || f.getName().endsWith(".png")) {
                                imagePaths.add(f.getAbsolutePath());

                            }

                        }
                    }
                }
            }

            // One entry is added per fixed name whose file exists. If decoding throws, bmp stays
            // null and null is still added.
            ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
            for (int i = 0; i < bundledImageNames.size(); i++)
            {
                File fileImage = new File(imageDir + bundledImageNames.get(i));
                if (fileImage.exists())
                {
                    Bitmap bmp = null;
                    try
                    {
                        String imgPath = imageDir + bundledImageNames.get(i);
                        FileInputStream fileInputStream = new FileInputStream(imgPath);

                        bmp = BitmapFactory.decodeStream(fileInputStream);
                        fileInputStream.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    bitmaps.add(bmp);
                }
            }

            System.out.println("Puzzle count, images:" + imagePaths.size() + " bitmaps:" + bitmaps.size());

            useLocalImages = true;
            PuzzleImageAdapter adapter = new PuzzleImageAdapter(this, imagePaths, bitmaps, useLocalImages);
            binding.imageGrid.setAdapter(adapter);

            binding.imageGrid.setOnItemClickListener((adapterView, view, i, j) -> onImageItemClick(adapterView, view, i, j));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Premium users have the ad container hidden each time the screen resumes.
     */
    protected void onResume() {
        super.onResume();
        if (AppPrefs.isPremium(this)) {
            binding.adContainer.setVisibility(View.GONE);
        }
    }

    protected void onStart() {
        super.onStart();

    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finishIfAllowed(boolean isAllowed) {
        if(isAllowed) finish();
    }

}
