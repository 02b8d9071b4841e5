/*
 * Runs a 3x3 sliding-tile puzzle built from an image file whose path arrives in the launching
 * intent. onCreate cuts the image into nine pieces and keeps the first eight plus an empty slot as
 * the solved order. It then binds the nine tile views and calls shuffle to lay out one of ten
 * fixed arrangements. Each click on a tile next to the empty slot goes through swapTile, which
 * moves the picture, re-enables the neighbours of the new empty slot and calls checkSolved. Hints
 * spend a coin balance kept in AppPrefs, shown in dracoinsText and synced to Firebase for
 * signed-in, non-anonymous users; they briefly show the whole image. Once solved, the result can
 * be shared as a JPEG through a share chooser.
 */
package com.seltavik.ld.dict.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.ui.activities.GetQuille;
import com.google.firebase.auth.FirebaseAuth;

import app.binding.PuzzleGameBinding;
import app.contract.TaskCallback;
import app.prefs.AppPrefs;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.sync.Analytics;
import app.sync.FirebaseSync;
import app.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class PuzzleGameActivity extends ActionBarImplementation {
    private PuzzleGameBinding binding;
    // The correct solution - will hold the bitmaps in correct solving order, the last entry is the empty tile
    private ArrayList correctOrder;

    // The current order of the bitmaps shown in the grid
    private ArrayList currentOrder;

    // Duration of the hint animation in milliseconds
    private final int animDuration = 700;

    // This array will hold our image ID's - this will allow us to relate between the tile
    // and the order variables in a more readable way.
    private int[] tileIds;

    // Our grid. Will hold the image views.
    private ImageView[] tiles;

    // The highlighted tile. In this tile - imageBitmap will always be null.
    private ImageView selectedView;

    // the image to split
    private Bitmap sourceBitmap;

    private int pendingMoves;
    private int hintCount;
    private int spareCounter;

    // Handler and runnable that will allow us to hide the image after some time.
    private Handler hideHandler;
    private Runnable hideRunnable;

    // User preferences
    private SharedPreferences prefs;

    // set while the activity is paused or the store screen is opened
    private boolean paused;
    /**
     * Filled from the intent's "imageName" extra. The puzzle image is decoded from this path, and
     * if a file still exists there, shareResult sends it instead of a capture of the grid.
     */
    private String imagePath = "";
    private String userKey = "";
    /**
     * All nine pieces from splitBitmap in row-major order, including the ninth piece whose place
     * starts empty; checkSolved puts that ninth piece back into the last tile once the puzzle is
     * solved.
     */
    private ArrayList pieces;
    /**
     * Swaps made since the last shuffle; shown in movesText, quoted in the share text and read by
     * onBackPressed to decide whether to ask before leaving.
     */
    private int moves;
    private Handler handler;
    /**
     * Set by checkSolved after every move; onBackPressed reads it so a finished game exits without
     * the confirmation dialog.
     */
    private boolean solved;

    /**
     * tileIds lists the nine views row by row, tile_1 top-left to tile_9 bottom-right, and
     * tiles[i] is later bound to tileIds[i] in onCreate. That index is the grid position used by
     * enableAdjacentTiles, shuffle and checkSolved.
     */
    public PuzzleGameActivity() {
        // Set values of private members
        this.tileIds = new int[]{ResourceIds.puzzle_tile_1, ResourceIds.puzzle_tile_2, ResourceIds.puzzle_tile_3,
                ResourceIds.puzzle_tile_4, ResourceIds.puzzle_tile_5, ResourceIds.puzzle_tile_6,
                ResourceIds.puzzle_tile_7, ResourceIds.puzzle_tile_8, ResourceIds.puzzle_tile_9};
        this.tiles = new ImageView[9];
        this.moves = 0;
        this.pendingMoves = 0;
        this.hintCount = 0;
        this.spareCounter = 0;
        this.paused = false;
        this.imagePath = "";
        this.userKey = "";
        this.handler = new Handler();
        this.solved = false;
    }

    /**
     * Must run after every change of selectedView, because enableAdjacentTiles reads the empty
     * tile's id to decide which tiles may be clicked. Listeners are set on all nine tiles, but
     * clicks only take effect on the enabled ones.
     */
    private void updateTileListeners() {
        enableAdjacentTiles();
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].setOnClickListener(view -> onTileClicked(view));
        }
    }

    /**
     * The "SYSTEMDEFAULT" preference picks the background alpha: DARKMODE gives 0.1, LIGHTMODE
     * gives 0.4, and any other value follows the system night mode.
     */
    private void applyTheme(SharedPreferences prefs) {
// apply alpha to background
        if (prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("DARKMODE")) {
            System.out.println("Theme : dark theme");
            binding.backgroundImage.setAlpha(0.1f);
        } else if (prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("LIGHTMODE")) {
            System.out.println("Theme : light theme");
            binding.backgroundImage.setAlpha(0.4f);
        } else {
            System.out.println("Theme : system default");
            // If the configuration's night bits are neither YES nor NO (undefined), neither branch
            // runs and the background keeps the alpha set in the layout.
            if ((getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                System.out.println("Theme : system default : dark theme");
                binding.backgroundImage.setAlpha(0.1f);
            } else if ((getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
                System.out.println("Theme : system default : light theme");
                binding.backgroundImage.setAlpha(0.4f);
            }
        }

    }

    /**
     * The full image stays visible for 3000 ms. A hide still pending from an earlier hint is
     * cancelled, so each hint gets its full 3000 ms.
     */
    private void showPreview() {
        // this method will show a preview of the image in it's corect order;
        binding.previewImage.setVisibility(View.VISIBLE);
        if (hideHandler != null) hideHandler.removeCallbacks(hideRunnable);
        hideHandler = new Handler();
        hideRunnable = () -> hidePreview();

        // The runnable calls hidePreview, which also removes it from the handler, so the preview
        // hides once per hint.
        hideHandler.postDelayed(hideRunnable, 3000);
    }

    /**
     * Asks before leaving a game in progress; the dialog can't be dismissed by tapping outside, so
     * only Yes or No closes it.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        TextView textView = new TextView(this);
        textView.setText(StringIds.exitdialog);
        textView.setBackgroundColor(getResources().getColor(ColorIds.dialog_title_background));
        textView.setPadding(10, 10, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20);
        builder.setCustomTitle(textView);
        builder.setMessage(StringIds.exitdialogmessage);
        builder.setPositiveButton(StringIds.yes, (dialog, id) -> onExitConfirmed(dialog, id));
        builder.setNegativeButton(StringIds.no, (dialog, id) -> onExitDismissed(dialog, id));
        // builder.show() creates and shows the dialog, and the framework's message TextView can
        // only be looked up after that, so it can be centred.
        final Dialog newDialog = builder.show();
        final TextView message = newDialog.findViewById(android.R.id.message);
        message.setGravity(Gravity.CENTER);
        newDialog.show();
    }

    /**
     * Cuts the bitmap into a square grid in row-major order: pieces 0 to 2 are the top row, left
     * to right. For a 900x600 image and pieces = 9, rows = 3, colWidth = 300 and rowHeight = 200,
     * so piece 4 is the centre block at (300, 200).
     */
    private ArrayList splitBitmap(Bitmap source, int pieces) {
        // Creates puzzle pieces from the given bitmap
        ArrayList retVal = new ArrayList(pieces);
        source = Bitmap.createScaledBitmap(source, source.getWidth(), source.getHeight(), true);
        int yCoord = 0;
        // Truncated square root, so pieces must be a perfect square; 9 gives a 3x3 grid.
        int rows = (int) Math.sqrt(pieces); // square...
        int rowHeight = source.getHeight() / rows;
        int colWidth = source.getWidth() / rows;

        // Split bitmap into (rows x rows)...
        for (int x = 0; x < rows; x++) {
            int xCoord = 0;
            for (int y = 0; y < rows; y++) {
                // Integer division can leave a strip unused: a width of 1000 gives colWidth 333,
                // so the last pixel column is not in any piece.
                retVal.add(Bitmap.createBitmap(source, xCoord, yCoord, colWidth, rowHeight));
                xCoord += colWidth;
            }
            yCoord += rowHeight;
        }
        return retVal;
    }

    /**
     * Shares the image at imagePath if that file exists. Otherwise it writes a JPEG snapshot of
     * the puzzle container and shares that.
     */
    private void shareResult() {

        File file = new File(imagePath);
        // The snapshot comes from the container's drawing cache, which is turned on just for the
        // capture and turned off again below.
        if (!file.exists()) {

            binding.puzzleContainer.setDrawingCacheEnabled(true);
            Bitmap drawBit = Bitmap.createBitmap(binding.puzzleContainer.getDrawingCache());

            File imageDirectory = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PODCASTS), "sharing/puzzle_sharing_files/");
            if (!imageDirectory.exists()) {
                imageDirectory.mkdirs();
            }
            // clean up old share images
            try {
                if (imageDirectory.isDirectory()) {
                    // Deletes earlier puzzle_*.jpg shares first so the folder keeps only the
                    // newest capture; a failure while listing is printed and does not stop the
                    // share.
                    for (File child : imageDirectory.listFiles()) {
                        if (child.getName().startsWith("puzzle_") && child.getName().endsWith(".jpg")) {
                            child.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The millisecond timestamp gives each capture a new name, e.g.
            // puzzle_1700000000000.jpg.
            file = new File(imageDirectory.getAbsolutePath(), "puzzle" + "_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
                // JPEG at quality 90; if opening or writing the stream fails, file is set to null
                // and the share is abandoned after cleanup.
                drawBit.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                file = null;
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            } finally {
                try {

                    if (fOut != null) {
                        fOut.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Disabled whether or not the write succeeded.
            binding.puzzleContainer.setDrawingCacheEnabled(false);
            // A capture that could not be written is not shared.
            if (file == null) return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        Uri outputFileUri;
        // From API 24 on, where a plain file URI throws, the file is shared through FileProvider
        // using the authority in StringIds.authority, which must match the provider set up for the
        // app. Older versions pass a plain file URI. The read-grant flag lets the receiving app
        // open the content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputFileUri = FileProvider.getUriForFile(this, getString(StringIds.authority), file);

        } else {
            outputFileUri = Uri.fromFile(file);
        }

        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(StringIds.share_about_the_app) + " " + getString(StringIds.mywebsiteurl));
        // The share text reports the current value of moves, which counts swaps since the last
        // shuffle.
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey! Just solved the puzzle in " + moves + " attempts." + "\n\n" + "For more, visit:- " + getString(StringIds.mywebsiteurl) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Plays a pop-in on v: both scales go 0.5 to 1.2 and settle at 1 over the given duration. The
     * view is made visible just before the animation starts.
     */
    private void animateView(View v, int duration) {

        AnimatorSet anim = new AnimatorSet();
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayList<Animator> array = new ArrayList<>();

        array.add(ObjectAnimator.ofFloat(v, "ScaleX", 0.5f, 1.2f, 1f));
        array.add(ObjectAnimator.ofFloat(v, "ScaleY", 0.5f, 1.2f, 1f));

        anim.playTogether(array);
        v.setVisibility(View.VISIBLE);
        anim.start();
    }

    /**
     * Built like the exit dialog. "Get" opens the coin store only if AppUtils.checkNetwork passes,
     * and "Cancel" just closes it.
     */
    private void showNoDracoinsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        TextView textView = new TextView(this);
        textView.setText(StringIds.dracoins);
        textView.setBackgroundColor(getResources().getColor(ColorIds.dialog_title_background));
        textView.setPadding(10, 10, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20);
        builder.setCustomTitle(textView);
        builder.setMessage("You don't have enough Dracoins, Get More Dracoins!");
        builder.setPositiveButton("Get", (dialog, id) -> onGetDracoinsClicked(dialog, id));
        builder.setNegativeButton("Cancel", (dialog, id) -> dismissDialog(dialog, id));
        final Dialog newDialog = builder.show();
        final TextView message = newDialog.findViewById(android.R.id.message);
        message.setGravity(Gravity.CENTER);
        newDialog.show();
    }

    /**
     * Only the empty tile's neighbours are enabled, so tile is always next to selectedView. Its
     * picture moves into the empty view, and the clicked view becomes the new empty one.
     */
    private void swapTile(ImageView tile) {
        moves++;
        binding.movesText.setText("" + moves);

        // Tiles always hold bitmaps set through setImageBitmap, so the drawable is read back as a
        // BitmapDrawable.
        Bitmap tileImage = ((BitmapDrawable) tile.getDrawable()).getBitmap();
        // show the tile on the selected view
        selectedView.setImageBitmap(tileImage);
        tile.setImageBitmap(null);
        // The clicked view is now the empty slot, which updateTileListeners and checkSolved rely
        // on.
        selectedView = tile;
        // update the tile listeners according to the new empty tile
        updateTileListeners();
        checkSolved();
    }

    /**
     * Rebuilds currentOrder from what the nine views display and compares it slot by slot with
     * correctOrder. A slot matches if both are null or both hold bitmaps that are equal; any other
     * pairing marks the puzzle unsolved.
     */
    private void checkSolved() {

        boolean retValue = true;
        // An empty tile, or one whose drawable can't be read as a bitmap, is recorded as null, so
        // the empty slot lines up with the null that ends correctOrder.
        currentOrder = new ArrayList();
        for (int x = 0; x < tileIds.length; x++) {
            try {
                currentOrder.add(((BitmapDrawable) tiles[x].getDrawable()).getBitmap());
            } catch (Exception e) {
                currentOrder.add(null);
            }
        }
        // correctOrder is null only after finish has released it; then the game counts as solved.
        if (correctOrder == null) {
            retValue = true;
        } else {
            for (int x = 0; x < correctOrder.size(); x++) {
                // With a move done, the empty slot at index 8 must meet the null in
                // correctOrder[8]. If any other slot is null, or index 8 shows a picture, the
                // else-if below fails the check.
                if (correctOrder.get(x) != null && currentOrder.get(x) != null) {
                    if (!correctOrder.get(x).equals(currentOrder.get(x))) {
                        retValue = false;
                    }
                } else if (correctOrder.get(x) != null || currentOrder.get(x) != null) {
                    retValue = false;
                }
            }
        }
        solved = retValue;

        if (solved) {
            // Fills the empty bottom-right slot with the ninth piece so the whole image is shown,
            // then locks the grid and swaps the hint button for the share button.
            tiles[tiles.length - 1].setImageBitmap((Bitmap) pieces.get(pieces.size() - 1));
            Toast toast = Toast.makeText(getApplicationContext(), "Game Solved", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            disableAllTiles(tiles);
            binding.hintButton.setVisibility(View.GONE);
            binding.shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works on the tiles field, so callers pass it only for form.
     */
    private void disableAllTiles(ImageView[] tiles) {
        for (int x = 0; x < this.tiles.length; x++) {
            this.tiles[x].setEnabled(false);
        }
    }

    private void animateHintButton() {
        animateView(binding.hintAnimView, animDuration);
    }

    /**
     * Disables the whole grid, then enables the tiles one step up, down, left or right of the
     * empty view. For example, with the empty slot at tile_5 (index 4), tiles 1, 3, 5 and 7 are
     * enabled, while a corner such as tile_1 enables only 1 and 3. If the empty view's id matches
     * none of the nine, nothing is changed.
     */
    private void enableAdjacentTiles() {

        int selectedViewId = selectedView.getId();
        if (selectedViewId == ResourceIds.puzzle_tile_1) {
            disableAllTiles(tiles);
            tiles[1].setEnabled(true);
            tiles[3].setEnabled(true);
        } else if (selectedViewId == ResourceIds.puzzle_tile_2) {
            disableAllTiles(tiles);
            tiles[0].setEnabled(true);
            tiles[2].setEnabled(true);
            tiles[4].setEnabled(true);
        } else if (selectedViewId == ResourceIds.puzzle_tile_3) {
            disableAllTiles(tiles);
            tiles[1].setEnabled(true);
            tiles[5].setEnabled(true);
        } else if (selectedViewId == ResourceIds.puzzle_tile_4) {
            disableAllTiles(tiles);
            tiles[0].setEnabled(true);
            tiles[4].setEnabled(true);
            tiles[6].setEnabled(true);
        } else if (selectedViewId == ResourceIds.puzzle_tile_5) {
            disableAllTiles(tiles);
            tiles[1].setEnabled(true);
            tiles[3].setEnabled(true);
            tiles[5].setEnabled(true);
            tiles[7].setEnabled(true);
        } else if (selectedViewId == ResourceIds.puzzle_tile_6) {
            disableAllTiles(tiles);
            tiles[2].setEnabled(true);
            tiles[4].setEnabled(true);
            tiles[8].setEnabled(true);
        } else if (selectedViewId == ResourceIds.puzzle_tile_7) {
            disableAllTiles(tiles);
            tiles[3].setEnabled(true);
            tiles[7].setEnabled(true);
        } else if (selectedViewId == ResourceIds.puzzle_tile_8) {
            disableAllTiles(tiles);
            tiles[4].setEnabled(true);
            tiles[6].setEnabled(true);
            tiles[8].setEnabled(true);
        } else if (selectedViewId == ResourceIds.puzzle_tile_9) {
            disableAllTiles(tiles);
            tiles[5].setEnabled(true);
            tiles[7].setEnabled(true);
        }
    }

    /**
     * Resets the move and hint counters and lays out one of ten fixed arrangements instead of a
     * random permutation. It needs correctOrder and the bound tiles from onCreate.
     */
    private void shuffle() {


        moves = 0;
        hintCount = 0;
        binding.movesText.setText("" + moves);
        // Pick one of ten predetermined arrangements; the empty piece (index 8) always goes to the center tile.

        int randShuffle = new Random().nextInt(10);
        currentOrder = new ArrayList();
        switch (randShuffle) {
            case 0:
                currentOrder.add(correctOrder.get(2));
                currentOrder.add(correctOrder.get(1));
                currentOrder.add(correctOrder.get(6));
                currentOrder.add(correctOrder.get(4));
                currentOrder.add(correctOrder.get(8));
                currentOrder.add(correctOrder.get(0));
                currentOrder.add(correctOrder.get(5));
                currentOrder.add(correctOrder.get(3));
                currentOrder.add(correctOrder.get(7));
                break;
            case 1:
                currentOrder.add(correctOrder.get(0));
                currentOrder.add(correctOrder.get(3));
                currentOrder.add(correctOrder.get(2));
                currentOrder.add(correctOrder.get(4));
                currentOrder.add(correctOrder.get(8));
                currentOrder.add(correctOrder.get(6));
                currentOrder.add(correctOrder.get(1));
                currentOrder.add(correctOrder.get(5));
                currentOrder.add(correctOrder.get(7));
                break;
            case 2:
                currentOrder.add(correctOrder.get(7));
                currentOrder.add(correctOrder.get(4));
                currentOrder.add(correctOrder.get(3));
                currentOrder.add(correctOrder.get(6));
                currentOrder.add(correctOrder.get(8));
                currentOrder.add(correctOrder.get(0));
                currentOrder.add(correctOrder.get(1));
                currentOrder.add(correctOrder.get(2));
                currentOrder.add(correctOrder.get(5));
                break;
            case 3:
                currentOrder.add(correctOrder.get(3));
                currentOrder.add(correctOrder.get(4));
                currentOrder.add(correctOrder.get(0));
                currentOrder.add(correctOrder.get(7));
                currentOrder.add(correctOrder.get(8));
                currentOrder.add(correctOrder.get(2));
                currentOrder.add(correctOrder.get(6));
                currentOrder.add(correctOrder.get(5));
                currentOrder.add(correctOrder.get(1));
                break;
            case 4:
                currentOrder.add(correctOrder.get(1));
                currentOrder.add(correctOrder.get(7));
                currentOrder.add(correctOrder.get(3));
                currentOrder.add(correctOrder.get(4));
                currentOrder.add(correctOrder.get(8));
                currentOrder.add(correctOrder.get(6));
                currentOrder.add(correctOrder.get(5));
                currentOrder.add(correctOrder.get(0));
                currentOrder.add(correctOrder.get(2));
                break;
            case 5:
                currentOrder.add(correctOrder.get(7));
                currentOrder.add(correctOrder.get(2));
                currentOrder.add(correctOrder.get(6));
                currentOrder.add(correctOrder.get(1));
                currentOrder.add(correctOrder.get(8));
                currentOrder.add(correctOrder.get(3));
                currentOrder.add(correctOrder.get(0));
                currentOrder.add(correctOrder.get(4));
                currentOrder.add(correctOrder.get(5));
                break;
            case 6:
                currentOrder.add(correctOrder.get(3));
                currentOrder.add(correctOrder.get(2));
                currentOrder.add(correctOrder.get(4));
                currentOrder.add(correctOrder.get(1));
                currentOrder.add(correctOrder.get(8));
                currentOrder.add(correctOrder.get(0));
                currentOrder.add(correctOrder.get(6));
                currentOrder.add(correctOrder.get(7));
                currentOrder.add(correctOrder.get(5));
                break;
            case 7:
                currentOrder.add(correctOrder.get(2));
                currentOrder.add(correctOrder.get(3));
                currentOrder.add(correctOrder.get(5));
                currentOrder.add(correctOrder.get(6));
                currentOrder.add(correctOrder.get(8));
                currentOrder.add(correctOrder.get(0));
                currentOrder.add(correctOrder.get(7));
                currentOrder.add(correctOrder.get(1));
                currentOrder.add(correctOrder.get(4));
                break;
            case 8:
                currentOrder.add(correctOrder.get(0));
                currentOrder.add(correctOrder.get(7));
                currentOrder.add(correctOrder.get(5));
                currentOrder.add(correctOrder.get(2));
                currentOrder.add(correctOrder.get(8));
                currentOrder.add(correctOrder.get(6));
                currentOrder.add(correctOrder.get(3));
                currentOrder.add(correctOrder.get(4));
                currentOrder.add(correctOrder.get(1));
                break;
            case 9:
                currentOrder.add(correctOrder.get(2));
                currentOrder.add(correctOrder.get(3));
                currentOrder.add(correctOrder.get(0));
                currentOrder.add(correctOrder.get(5));
                currentOrder.add(correctOrder.get(8));
                currentOrder.add(correctOrder.get(7));
                currentOrder.add(correctOrder.get(1));
                currentOrder.add(correctOrder.get(6));
                currentOrder.add(correctOrder.get(4));
                break;
        }

        // Every tile is disabled here, and enableAdjacentTiles then turns on only the neighbours
        // of the centre.
        for (int x = 0; x < currentOrder.size(); x++) {
            tiles[x].setImageBitmap((Bitmap) currentOrder.get(x));
            tiles[x].setEnabled(false);
        }
        // Each arrangement puts correctOrder.get(8), the null slot, at position 4, so the centre
        // view is the empty one.
        selectedView = tiles[4];
        enableAdjacentTiles();
        pendingMoves = 0;
        binding.shareButton.setVisibility(View.GONE);
        binding.hintButton.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the dialog first and opens the store only when the network check passes.
     */
    private void onGetDracoinsClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (AppUtils.checkNetwork(this, true, null)) {
            startActivity(new Intent(this, GetQuille.class));
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Enabled state ensures only neighbours of the empty tile reach this, so no adjacency check is
     * repeated.
     */
    private void onTileClicked(View v) {
        swapTile((ImageView) v);
    }

    private static void onPreviewClicked(View v) {
    }

    /**
     * Reads the balance from dracoinsText, not from AppPrefs, then charges a price that grows with
     * hints used since the last shuffle. Hints 1 to 3 cost 1, hints 4 to 6 cost 2 and hints 7 to 9
     * cost 3. From the tenth hint on, the cost is 1 + hintCount / 3, e.g. the 10th costs 4 and the
     * 12th costs 5.
     */
    private void onHintClicked(View v) {
        // this method will show a preview of the image for a few seconds;
        int quilles = Integer.parseInt((String) binding.dracoinsText.getText());
        if (quilles > 0) {
            animateHintButton();
            hintCount++;
            // each further hint costs more
            if (hintCount > 9) {
                quilles -= 1 + hintCount / 3;
            } else {
                if (hintCount >= 4) {
                    if (hintCount <= 3 || hintCount >= 7) {
                        quilles -= 1;
                    }
                    quilles -= 1;
                }
                quilles -= 1;
            }
            // When the price exceeds the balance, nothing is saved and no preview is shown, but
            // hintCount was already raised and the button animation has played.
            if (quilles < 0) {
                showNoDracoinsDialog();
                return;
            }
            AppPrefs.setDracoins(this, quilles);
            // The new balance is uploaded only for a logged-in user whose Firebase account is not
            // anonymous; others keep it locally in AppPrefs.
            if (AppPrefs.isLoggedIn(this) && !FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                FirebaseSync.uploadDracoins(this);
            }
            binding.dracoinsText.setText("" + quilles);
            showPreview();
        } else {
            showNoDracoinsDialog();
        }
    }

    /**
     * Marks the activity paused before opening the store; onResume clears the flag and reloads the
     * balance on return.
     */
    private void onGetQuilleClicked(View v) {
        paused = true;
        if (AppUtils.checkNetwork(this, true, null)) {
            startActivity(new Intent(this, GetQuille.class));
        }
    }

    private void onShareClicked(View v) {
        shareResult();
    }

    private void onShuffleClicked(View v) {
        shuffle();
    }

    private void hidePreview() {
        // hides the preview again
        binding.previewImage.setVisibility(View.INVISIBLE);
        hideHandler.removeCallbacks(hideRunnable);
    }

    private static void onExitDismissed(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Calls the superclass handler directly, so the override below does not show this dialog
     * again.
     */
    private void onExitConfirmed(DialogInterface dialog, int id) {
        super.onBackPressed();
    }

    /**
     * Drops the bitmap lists; a later checkSolved then finds correctOrder null and reports solved.
     */
    @Override
    public void finish() {
        // Release the bitmap lists before finishing
        this.pieces = null;
        this.correctOrder = null;
        this.currentOrder = null;
        super.finish();
    }// finish()

    /**
     * Asks for confirmation only when at least one move was made and the puzzle is unsolved;
     * otherwise it leaves at once.
     */
    @Override
    public void onBackPressed() {
        if (moves != 0 && !solved) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Setup order matters: the image is decoded, then split, then used to build correctOrder. The
     * tiles are bound before selectedView and updateTileListeners use them, and shuffle runs last
     * because it needs both correctOrder and the bound tiles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initialize();
        // Without initialised app state, the app is restarted and this activity returns before any
        // view is bound.
        if (SplashActivity.initStatus == 0) { // app state not initialized
            AppUtils.restartApp(this);
            finish();
            return;
        }
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);

        try {
            Analytics.getInstance(this).logScreen("Puzzle Page");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every binding field used by the helpers exists only after this call, so nothing above
        // may touch binding.
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_puzzle_game);

        setupActionBar(getResources().getString(StringIds.puzzle), null, null, true);
        initScreen(this, ResourceIds.content_root);
        optionsEnabled = searchEnabled = false;
        // An empty stored user key falls back to AppPrefs.getFallbackUserKey.
        if (AppPrefs.getUserKey(this).equalsIgnoreCase("")) {
            userKey = AppPrefs.getFallbackUserKey(this);
        } else {
            userKey = AppPrefs.getUserKey(this);
        }
        binding.dracoinsText.setText("" + AppPrefs.getDracoins(this));
        Intent intent = getIntent();
        // The image path comes from the "imageName" extra and is read again by shareResult.
        imagePath = intent.getStringExtra("imageName");

        // For signed-in, non-anonymous users the balance is refreshed from Firebase, and the shown
        // count is updated on success; failures leave the local value in place.
        if (AppPrefs.isLoggedIn(this) && !FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
            FirebaseSync.checkDracoinsFromFirebase(this, new TaskCallback() {
                @Override
                public void onSuccess() {
                    binding.dracoinsText.setText("" + AppPrefs.getDracoins(PuzzleGameActivity.this));


                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

        FileInputStream in;

        File file = new File(imagePath);
        // sourceBitmap is decoded only when the file exists; a decode or read error is printed and
        // leaves it unset.
        if (file.exists()) {
            try {
                in = new FileInputStream(imagePath);
                sourceBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Setup the puzzle
        int gridWidth = getWindowManager().getDefaultDisplay().getWidth() - 50;
        int tileWidth = gridWidth / 3;

        binding.previewImage.setImageBitmap(sourceBitmap);

        // split
        this.pieces = this.splitBitmap(sourceBitmap, 9);


        // Create the "correct order" by cloning the bitmap array (for solving purposes)
        this.correctOrder = new ArrayList();
        // Copies pieces 0 to 7; the ninth piece is left out because its slot is the empty one in
        // the solved layout.
        for (int x = 0; x < this.pieces.size() - 1; x++) {
            this.correctOrder.add(this.pieces.get(x));
        }
        // The trailing null marks the empty slot that checkSolved expects at index 8.
        this.correctOrder.add(null);
        this.currentOrder = new ArrayList();

        // Set-up the puzzle
        for (int x = 0; x < this.tiles.length; x++) {
            // Binds each view in tileIds order; this initial image, with the last tile empty, is
            // replaced by shuffle below.
            this.tiles[x] = findViewById(this.tileIds[x]);
            this.tiles[x].setImageBitmap((Bitmap) pieces.get(x));
            if (x == this.tiles.length - 1) {
                this.tiles[x].setImageBitmap(null);// The last tile will initially be empty
            }
            this.tiles[x].setEnabled(false);
        }

        // Lastly - initialize the position of the highlighted tile
        this.selectedView = this.tiles[4];

        // Initialize the listeners
        this.updateTileListeners();

        binding.previewImage.setOnClickListener(v -> onPreviewClicked(v));

        binding.hintButton.setOnClickListener(v -> onHintClicked(v));

        binding.getQuilleButton.setOnClickListener(v -> onGetQuilleClicked(v));

        binding.shareButton.setOnClickListener(v -> onShareClicked(v));

        binding.shuffleButton.setOnClickListener(v -> onShuffleClicked(v));

        // Starts the game in a shuffled layout with the empty slot in the centre.
        this.shuffle();

        applyTheme(prefs);

    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Clears the paused flag and re-reads the balance, so coins bought in the store screen show up
     * on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
        // The "ispremium" preference hides the ad view; when it is false, the layout's own
        // visibility is kept.
        boolean isPremium = prefs.getBoolean("ispremium", false);
        if (isPremium)
            binding.adView.setVisibility(View.GONE);
        binding.dracoinsText.setText("" + AppPrefs.getDracoins(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
