/*
 * Launches one launcher as a device start would, lets the screen settle, prints every visible text
 * and writes a PNG of the whole window. It first waits while any ProgressBar is shown, up to 50
 * single looper rounds. It then runs ten more rounds so images loaded after the data can arrive,
 * and only then walks the view tree for texts and draws it into a bitmap. It writes no data of its
 * own.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_admin.admin_activity.admin_MainActivity;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity.bts_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app the way a device does, with Robolectric as its host: the launcher that the
 * property app.launcher names (user or admin), over the database file that
 * firebase.database.file names. Prints the texts on screen and saves target/start-LAUNCHER.png.
 * Run by name only (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Any value other than admin, including none, starts the user launcher.
        String launcher = System.getProperty("app.launcher", "user");
        // Providers come first because the launcher is created right after.
        AppHost.createProviders();
        Class<? extends Activity> main = "admin".equals(launcher) ? admin_MainActivity.class : bts_MainActivity.class;
        // setup runs the full start sequence up to a visible window; no intent is passed.
        Activity activity = Robolectric.buildActivity(main).setup().get();
        View window = activity.getWindow().getDecorView();
        // Stops waiting as soon as no spinner is shown, or after 50 rounds (about 5 seconds of
        // looper time), whichever comes first.
        for (int round = 0; round < 50 && hasSpinner(window); round++) {
            AppHost.runLooper(1);
        }
        // Ten further rounds, one second of looper time, for images that start loading only once
        // the lists have data.
        AppHost.runLooper(10);
        printTexts(window);
        // The window's size after layout sets the picture's size; a window not yet laid out has
        // size zero, and createBitmap throws.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and target must already exist, since
        // FileOutputStream creates no folders; an earlier picture of the same launcher is
        // overwritten.
        try (OutputStream out = new FileOutputStream("target/start-" + launcher + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static boolean hasSpinner(View view) {
        // isShown is true only when the view and all its ancestors are visible, so a spinner
        // inside a hidden parent does not count.
        if (view instanceof ProgressBar && view.isShown()) return true;
        // Depth-first, returning at the first visible spinner found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasSpinner(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        // Buttons are printed too, as they extend TextView; isShown leaves out any text under a
        // hidden parent.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("on screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
