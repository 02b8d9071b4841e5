/*
 * Drives the puzzle feature end to end under Robolectric. A local HTTP server started before each
 * test supplies the image pack, the image list screen downloads and unpacks it into
 * dbimages/HD_BIRDS, and the game screen is opened on blue.png from that folder. The helpers chain
 * in that order: game() downloads through list() and download() only when the folder is missing.
 * Tests then tap tiles, hints and share, and read back views, toasts, dialogs, preferences and the
 * Firestore document. The solving moves come from a breadth-first search over tile taps, and tile
 * views are addressed through TILES in row-major order.
 */
package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.PuzzleGameActivity;
import com.seltavik.ld.dict.activity.PuzzleImageListActivity;
import com.seltavik.ld.dict.archit.ui.activities.GetQuille;
import com.seltavik.ld.dict.pushnotification.DownloadPackageService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.resources.ResourceIds;
import imagepack.ImagePackServer;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
    /**
     * Tile view ids of the 3x3 board in row-major order, so index i is row i / 3 and column i % 3;
     * the neighbour tables below assume this, e.g. index 4 is the centre, touching 1, 3, 5 and 7.
     */
    private static final int[] TILES = {ResourceIds.puzzle_tile_1, ResourceIds.puzzle_tile_2, ResourceIds.puzzle_tile_3,
            ResourceIds.puzzle_tile_4, ResourceIds.puzzle_tile_5, ResourceIds.puzzle_tile_6, ResourceIds.puzzle_tile_7,
            ResourceIds.puzzle_tile_8, ResourceIds.puzzle_tile_9};
    /**
     * Reassigned by the in-progress test, so stopServer stops whichever server is current and
     * frees the port for the next test.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Serves the pack the download fetches; resetStandIns then signs out, empties the store
        // and purchases and runs the splash, only once per application instance.
        server = ImagePackServer.start();
        Screens.resetStandIns();
    }

    @After
    public void stopServer() {
        // A zero delay closes the port at once, so the next test's server can bind
        // ImagePackServer.PORT again.
        server.stop(0);
    }

    private static File pack() {
        // Where the downloaded pack is unpacked; whether it is a directory tells game() if a
        // download is still needed.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "dbimages/HD_BIRDS");
    }

    private static PuzzleImageListActivity list() {
        // setup() takes the screen through create, start and resume, so a fresh screen either
        // shows the download dialog or the unpacked images, and counts as one more opening of the
        // list.
        return Robolectric.buildActivity(PuzzleImageListActivity.class).setup().get();
    }

    /** Taps Download on the image list's dialog and waits for the service. */
    private static void download() throws Exception {
        // Confirms the download dialog; the short idle runs the click's posted work before polling
        // begins.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        // Polls at most 500 times, 20 ms apart (about 10 seconds), while the service reports it is
        // downloading; a download still running after that is left for the asserts to catch.
        for (int i = 0; i < 500 && DownloadPackageService.isDownloading(); i++) {
            Thread.sleep(20);
        }
    }

    private static PuzzleGameActivity game() throws Exception {
        // Downloads only when the folder is missing, so a test that already downloaded reuses the
        // unpacked files.
        if (!pack().isDirectory()) {
            list();
            download();
        }
        // The game takes the absolute path of its picture in the imageName extra, here blue.png
        // from the pack.
        Intent intent = new Intent().putExtra("imageName", new File(pack(), "blue.png").getAbsolutePath());
        return Robolectric.buildActivity(PuzzleGameActivity.class, intent).setup().get();
    }

    private static List<Integer> enabledTiles(PuzzleGameActivity game) {
        List<Integer> enabled = new ArrayList<>();
        // Indices are added in ascending order, matching the sorted neighbour lists they are
        // compared with.
        for (int i = 0; i < 9; i++) {
            if (game.findViewById(TILES[i]).isEnabled()) {
                enabled.add(i);
            }
        }
        return enabled;
    }

    private static String coins(PuzzleGameActivity game) {
        // The coin balance as the game screen shows it, read as text so tests compare strings such
        // as "19".
        return ((TextView) game.findViewById(ResourceIds.dracoins_text)).getText().toString();
    }

    @Test
    public void theListOffersTheDownloadOnceAndShowsTheUnpackedImagesAfterIt() throws Exception {
        // A first opening with no pack shows the download button; after the download the folder
        // holds exactly the four pictures, sorted because File.list gives no set order.
        PuzzleImageListActivity first = list();
        assertEquals(View.VISIBLE, first.findViewById(ResourceIds.download_button).getVisibility());
        download();
        assertEquals(Arrays.asList("blue.png", "green.png", "orange.png", "purple.png"),
                Arrays.asList(pack().list()).stream().sorted().toList());
        // Clearing the recorded dialogs lets the next assertNull prove that a second opening, with
        // the pack present, asks nothing.
        ShadowAlertDialog.reset();
        PuzzleImageListActivity second = list();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, second.findViewById(ResourceIds.download_button).getVisibility());
        assertEquals(4, ((GridView) second.findViewById(ResourceIds.image_grid)).getAdapter().getCount());
    }

    @Test
    public void aSecondDownloadTapWhileOneRunsSaysItIsInProgress() throws Exception {
        // The port must be freed before a replacement server can bind it.
        server.stop(0);
        CountDownLatch release = new CountDownLatch(1);
        server = HttpServer.create(new java.net.InetSocketAddress("localhost", ImagePackServer.PORT), 0);
        // The handler holds the response until the latch is released, so the first download stays
        // in progress while the second tap happens; the 404 then ends it without a pack.
        server.createContext("/hd_birds.zip", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(404, -1);
        });
        server.start();
        PuzzleImageListActivity screen = list();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        // A second tap on the download button, confirmed in its dialog, lands while the first
        // request is still blocked.
        screen.findViewById(ResourceIds.download_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        assertEquals("Downloading is in progess.", ShadowToast.getTextOfLatestToast());
        // Releasing the request and waiting for the service to finish keeps a blocked download
        // from running into the next test.
        release.countDown();
        for (int i = 0; i < 500 && DownloadPackageService.isDownloading(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void backFromTheSecondOpeningOnTriesTheInterstitialAndEveryFifthOpeningShowsTheQuickGuide() {
        // On the first opening, back finishes the screen straight away.
        PuzzleImageListActivity first = list();
        first.onBackPressed();
        assertTrue(first.isFinishing());
        PuzzleImageListActivity second = list();
        // From the second opening on, back shows a dialog with the message Ad, and the screen
        // finishes only once its positive button is tapped.
        second.onBackPressed();
        assertFalse(second.isFinishing());
        assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        assertTrue(second.isFinishing());
        // The third and fourth openings; the reset leaves only the dialog of the fifth opening,
        // whose message begins with the quick guide text.
        list();
        list();
        ShadowAlertDialog.reset();
        list();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Tap a tile next to"));
    }

    @Test
    public void aTappedImagePulsesThenOpensTheGameWithItsPath() throws Exception {
        // Downloads the pack first so the grid has items to tap.
        list();
        download();
        HomeActivity home = Screens.startHome();
        // The long idle lets the home screen settle after the splash before its puzzle button is
        // tapped; the 400 ms idles let each tap's pulse run before the next screen is looked for.
        Screens.idle(3000);
        home.findViewById(ResourceIds.puzzle_button).performClick();
        Screens.idle(400);
        PuzzleImageListActivity images = Screens.open(home, PuzzleImageListActivity.class);
        GridView grid = images.findViewById(ResourceIds.image_grid);
        Screens.idle(10);
        // Taps the second item; the game's imageName must end with the pack folder plus that
        // item's file name, which is the text after the last slash of the adapter item.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Screens.idle(400);
        PuzzleGameActivity game = Screens.open(images, PuzzleGameActivity.class);
        assertTrue(game.getIntent().getStringExtra("imageName").endsWith("/dbimages/HD_BIRDS/" + grid.getAdapter().getItem(1).toString()
                .substring(grid.getAdapter().getItem(1).toString().lastIndexOf('/') + 1)));
        assertNotNull(((ImageView) game.findViewById(ResourceIds.puzzle_tile_1)).getDrawable());
    }

    @Test
    public void onlyTilesNextToTheGapMoveWhereverTheGapIs() throws Exception {
        PuzzleGameActivity game = game();
        int[][] neighbours = {{1, 3}, {0, 2, 4}, {1, 5}, {0, 4, 6}, {1, 3, 5, 7}, {2, 4, 8}, {3, 7}, {4, 6, 8}, {5, 7}};
        // The gap starts in the centre cell, index 4.
        int gap = 4;
        // Each tap is a neighbour of the current gap, walking the gap round the outer ring: 4 to
        // 1, 0, 3, 6, 7, 8, 5, 2. Before each tap only the gap's neighbours may be enabled, and
        // after it the tapped cell becomes the gap.
        for (int next : new int[]{1, 0, 3, 6, 7, 8, 5, 2}) {
            List<Integer> expected = new ArrayList<>();
            for (int n : neighbours[gap]) {
                expected.add(n);
            }
            assertEquals(expected, enabledTiles(game));
            game.findViewById(TILES[next]).performClick();
            gap = next;
        }
        // Eight taps were made, so the move counter reads 8.
        assertEquals("8", ((TextView) game.findViewById(ResourceIds.moves_text)).getText().toString());
    }

    @Test
    public void aRealSequenceOfMovesSolvesThePuzzleAndOffersTheShare() throws Exception {
        PuzzleGameActivity game = game();
        // The game's private correctOrder list holds the pieces in solved order, so a tile's index
        // in it is the piece that tile shows.
        Field correct = PuzzleGameActivity.class.getDeclaredField("correctOrder");
        correct.setAccessible(true);
        List<?> correctOrder = (List<?>) correct.get(game);
        int[] board = new int[9];
        for (int i = 0; i < 9; i++) {
            BitmapDrawable shown = (BitmapDrawable) ((ImageView) game.findViewById(TILES[i])).getDrawable();
            Bitmap piece = shown == null ? null : shown.getBitmap();
            // A tile with no drawable is the gap and is coded 8, so the goal is 0 to 8 with the
            // gap in the last cell; indexOf gives -1 for a bitmap that is not in correctOrder.
            board[i] = piece == null ? 8 : correctOrder.indexOf(piece);
        }
        // Tapping the search's tiles in order replays its moves, since each tap swaps a tile with
        // the neighbouring gap.
        for (int tile : solve(board)) {
            game.findViewById(TILES[tile]).performClick();
        }
        assertEquals("Game Solved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, game.findViewById(ResourceIds.hint_button).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(ResourceIds.share_button).getVisibility());
        // A solved board enables no tile, hides the hint button and shows share.
        assertTrue(enabledTiles(game).isEmpty());

        game.findViewById(ResourceIds.share_button).performClick();
        // Share starts a chooser whose inner intent carries the picture as a content URI under the
        // app's file provider authority.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picture = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.seltavik.ld.dict.fileprovider", picture.getAuthority());
        // Querying the URI must report the picture's own name and byte size, matching the file in
        // the pack.
        try (Cursor file = game.getContentResolver().query(picture, null, null, null, null)) {
            file.moveToFirst();
            assertEquals("blue.png", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(pack(), "blue.png").length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        // Sharing again with SDK_INT set to N must yield the same URI, so both API levels share
        // through the provider.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        game.findViewById(ResourceIds.share_button).performClick();
        chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(picture, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The tiles to tap, in order, to bring the board (piece index a tile, 8 for the gap) to 0..8. */
    private static List<Integer> solve(int[] board) {
        // Breadth-first search over boards written with Arrays.toString, e.g. "[0, 1, 2, 3, 4, 5,
        // 6, 8, 7]". Each discovered board maps to its parent and the tapped tile as
        // "parent|tile", and the start maps to null.
        Map<String, String> cameFrom = new HashMap<>();
        ArrayDeque<String> queue = new ArrayDeque<>();
        String start = Arrays.toString(board);
        cameFrom.put(start, null);
        queue.add(start);
        int[][] neighbours = {{1, 3}, {0, 2, 4}, {1, 5}, {0, 4, 6}, {1, 3, 5, 7}, {2, 4, 8}, {3, 7}, {4, 6, 8}, {5, 7}};
        String goal = Arrays.toString(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8});
        // Stops as soon as the goal is discovered, so the path found is a shortest one; if the
        // queue runs dry first, remove throws NoSuchElementException and the test fails.
        while (!cameFrom.containsKey(goal)) {
            String state = queue.remove();
            // Parses the board back by dropping the brackets and splitting on the comma-space
            // separator.
            int[] tiles = Arrays.stream(state.substring(1, state.length() - 1).split(", ")).mapToInt(Integer::parseInt).toArray();
            int gap = Arrays.stream(tiles).boxed().toList().indexOf(8);
            for (int tile : neighbours[gap]) {
                int[] moved = tiles.clone();
                // Tapping a tile next to the gap moves its piece into the gap and leaves the gap
                // at the tile's cell.
                moved[gap] = tiles[tile];
                moved[tile] = 8;
                String next = Arrays.toString(moved);
                // Boards already discovered are skipped, so each board is queued once.
                if (!cameFrom.containsKey(next)) {
                    cameFrom.put(next, state + "|" + tile);
                    queue.add(next);
                }
            }
        }
        List<Integer> taps = new ArrayList<>();
        // Walks back from the goal, putting each tapped tile first, until it reaches the start's
        // null parent; boards contain no bar, so the split yields the parent, then the tile.
        // Example: from [0, 1, 2, 3, 4, 5, 6, 8, 7], tapping 8 solves it, giving [8]; a start
        // already at the goal gives an empty list.
        for (String state = goal; cameFrom.get(state) != null; state = cameFrom.get(state).split("\\|")[0]) {
            taps.add(0, Integer.parseInt(cameFrom.get(state).split("\\|")[1]));
        }
        return taps;
    }

    @Test
    public void hintsCostMoreInStepsLowerTheSavedBalanceAndAtZeroOfferMoreCoins() throws Exception {
        // Seeds the saved balance with 20 under the Quille key before the game reads it.
        ActionBarImplementation.getPrefsEditor(RuntimeEnvironment.getApplication()).putInt("Quille", 20).commit();
        PuzzleGameActivity game = game();
        List<String> balances = new ArrayList<>();
        // Seven hints cost 1, 1, 1, 2, 2, 2 and 3, so the price rises by one every third hint: 20
        // drops to 19, 18, 17, 15, 13, 11 and 8, and the saved preference follows.
        for (int hint = 1; hint <= 7; hint++) {
            game.findViewById(ResourceIds.hint_button).performClick();
            balances.add(coins(game));
        }
        assertEquals(Arrays.asList("19", "18", "17", "15", "13", "11", "8"), balances);
        assertEquals(8, ActionBarImplementation.getPreferences(game).getInt("Quille", 0));
        // A hint shows the preview image, which hides again after about three seconds.
        assertEquals(View.VISIBLE, game.findViewById(ResourceIds.preview_image).getVisibility());
        Screens.idle(3100);
        assertEquals(View.INVISIBLE, game.findViewById(ResourceIds.preview_image).getVisibility());

        // Two more hints at 3 each take 8 to 5, then to 2; the next hint leaves 2 unchanged and
        // shows a dialog whose positive button opens GetQuille.
        game.findViewById(ResourceIds.hint_button).performClick();
        game.findViewById(ResourceIds.hint_button).performClick();
        assertEquals("2", coins(game));
        game.findViewById(ResourceIds.hint_button).performClick();
        assertEquals("2", coins(game));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        Screens.open(game, GetQuille.class);
    }

    @Test
    public void aSignedInPlayersBalanceComesFromTheCloudAndHintsUploadIt() throws Exception {
        // Signs in and sets the is_firebase_login flag, then stores 42 coins in the user's
        // dracoins document for Birds. The game must show that balance rather than the local one,
        // and one hint must write 41 back, read as a Long.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "pw");
        ActionBarImplementation.getPrefsEditor(RuntimeEnvironment.getApplication()).putBoolean("is_firebase_login", true).commit();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> stored = new HashMap<>();
        stored.put("app_name", "Birds");
        stored.put("total_dracoins", 42);
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        store.batch().set(store.collection("user_detail").document(uid).collection("dracoins_details").document("dict_Birds_dracoins"), stored).commit();
        PuzzleGameActivity game = game();
        assertEquals("42", coins(game));
        game.findViewById(ResourceIds.hint_button).performClick();
        assertEquals(41L, store.collection("user_detail").document(uid).collection("dracoins_details")
                .document("dict_Birds_dracoins").get().getResult().get("total_dracoins"));
    }
}
