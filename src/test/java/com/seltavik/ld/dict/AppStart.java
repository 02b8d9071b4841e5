/*
 * Runs as a plain Java program. main executes the one test through JUnit and turns the outcome
 * into the exit code. The test goes from splash to home, advances the main looper's clock and
 * dumps the visible view tree, including any dialog still showing. It then renders the home decor
 * view to a PNG file.
 */
package com.seltavik.ld.dict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.archit.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: launches the app from its launcher activity under Robolectric, prints what
 * the home screen shows and writes a picture of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) throws Exception {
        // A one-element array lets the lambda hand the Result back to this thread.
        Result[] result = new Result[1];
        // Robolectric's looper thread never ends, so JUnit runs on a daemon thread.
        Thread runner = new Thread(() -> result[0] = JUnitCore.runClasses(AppStart.class));
        runner.setDaemon(true);
        runner.start();
        // Waits for the tests to finish. Because the thread is a daemon, it does not keep the JVM
        // alive afterwards.
        runner.join();
        result[0].getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        Class.forName("org.robolectric.util.TempDirectory$1");
        // The exit status is 0 only when every test passed, and 1 otherwise.
        System.exit(result[0].wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Home is launched with the exact intent the splash started, so it receives the same
        // extras the splash supplied.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Advances the paused main looper three seconds, so work posted with delays up to that
        // long runs before the dump.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        System.out.println("== " + home.getClass().getSimpleName());
        print(home.getWindow().getDecorView(), "");
        // This is the most recently created dialog, which may come from either activity. It is
        // printed only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top");
            print(dialog.getWindow().getDecorView(), "");
        }
        View screen = home.getWindow().getDecorView();
        // Sized to the decor view's laid-out size. A width or height of zero would make
        // createBitmap throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException when target does not exist.
        File file = new File(System.getProperty("user.dir"), "target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file);
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without a positive id, such as View.NO_ID, print with an empty id.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Any TextView subclass with text, Button included, prints as class, quoted text and id. A
        // clickable ImageView prints as ImageButton with its id, or with its content description
        // when it has no id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\" " + id);
        } else if (view instanceof ImageView && view.isClickable()) {
            System.out.println(indent + "ImageButton " + (id.isEmpty() ? view.getContentDescription() : id));
        }
        // Each level of nesting adds two spaces of indent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
