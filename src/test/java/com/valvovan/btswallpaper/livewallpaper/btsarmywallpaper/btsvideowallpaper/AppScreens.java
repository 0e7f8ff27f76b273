/*
 * Base for the screen tests. Before each test it writes a fresh JSON database file, points
 * FirebaseDatabase at it through a system property, and creates the providers. It offers helpers
 * that launch an activity, switch pager tabs, read cell texts, tap cells and check the intents
 * that taps start. Every activity started through launch is kept in a static list, so a test can
 * close them all and then check by reflection that the database instance holds no listeners.
 * Expected lists in both test classes rest on the fixed order and content of the sample data.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.FirebaseDatabase;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity.bts_CategoryDetails;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity.bts_FullScreenActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's screens over a database file of four wallpapers (two titled Sky) and two
 * categories, with the host's part done as AppStart does it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h1000dp")
public abstract class AppScreens {
    /**
     * A fresh folder per test, deleted afterwards, so each test starts from the unmodified data
     * and a delete in one test never reaches another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so databaseText can read back what the database wrote after a delete.
     */
    File database;
    /**
     * Static so the static helpers can reach it; cleared in startHost so one test never closes
     * another's screens.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Gives a file URL to the numbered sample image, resolved against the working directory. Tests
     * compare viewer extras with this exact string, for example url(4) for -w4.
     */
    static String url(int image) {
        return "file://" + new File("stubs/sample/wallpaper" + image + ".png").getAbsolutePath();
    }

    @Before
    public void startHost() throws Exception {
        // Single quotes keep the JSON readable here and are turned into double quotes before
        // writing. By key, titles are Sky, Sea, Sky, Sun; categories are Love, Lovely, Peace,
        // Love; trending is 1, 0, 1, 1. So the trending tab holds -w1, -w3 and -w4, and the
        // category Love matches -w1, -w4 and, by prefix, -w2.
        String data = "{'wallpapers':{"
                + "'-w1':{'title':'Sky','video':'" + url(1) + "','category':'Love','trending':'1'},"
                + "'-w2':{'title':'Sea','video':'" + url(2) + "','category':'Lovely','trending':'0'},"
                + "'-w3':{'title':'Sky','video':'" + url(3) + "','category':'Peace','trending':'1'},"
                + "'-w4':{'title':'Sun','video':'" + url(4) + "','category':'Love','trending':'1'}},"
                // Firebase exports children keyed 0, 1, ... as an array.
                + "'WallpapersApp':{'Categories':["
                + "{'Name':'Love','Image':'" + url(1) + "'},"
                + "{'Name':'Hope','Image':'" + url(2) + "'}]}}";
        database = folder.newFile("database.json");
        Files.write(database.toPath(), data.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // Set before any screen starts, so the database the activities open reads this test's
        // file.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, database.getPath());
        // Providers exist before any screen launches, so the viewer can hand out file URIs for
        // sharing and set-as.
        AppHost.createProviders();
        // Drops the controllers of the previous test, whether or not they were closed.
        started.clear();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) throws InterruptedException {
        // setup drives the activity through create, start, post-create, resume and visible; three
        // looper rounds then let listeners and loads deliver before the test looks.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        AppHost.runLooper(3);
        return controller.get();
    }

    /** Leaves every screen started, as the user does: the database listeners go with them. */
    static void assertClosingLeavesNoListeners() throws Exception {
        for (ActivityController<?> controller : started) {
            // Closed in lifecycle order, as a user leaving each screen would, so listeners removed
            // in onPause, onStop or onDestroy are all gone.
            controller.pause().stop().destroy();
        }
        // Read by reflection because the list is private; its size must be 0 once every screen is
        // gone.
        Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertEquals(0, ((List<?>) listeners.get(FirebaseDatabase.getInstance())).size());
    }

    /** Starts a launcher and shows its tab at position: the list of id on that tab. */
    static RecyclerView tab(Class<? extends Activity> launcher, int position, int listId) throws InterruptedException {
        // Launched with a null intent, as the launcher is when started from the home screen.
        Activity main = launch(launcher, null);
        ((ViewPager) main.findViewById(R.id.bts_view_pager)).setCurrentItem(position, false);
        // setCurrentItem with smoothScroll false switches at once with no animation, and the three
        // rounds let the new page create its list and load data before the lookup.
        AppHost.runLooper(3);
        return main.findViewById(listId);
    }

    /** The text of view id in each cell, in the list's order. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Every cell must be laid out: a position with no bound holder yields null and a
        // NullPointerException. The tall 480 by 1000 dp screen set by @Config leaves room for the
        // sample's few cells.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps view id in the cell at position, or the cell itself for id 0, and lets the screen settle. */
    static void tap(RecyclerView list, int position, int id) throws InterruptedException {
        // The position must be laid out, as in texts.
        android.view.View cell = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? cell : cell.findViewById(id)).performClick();
        // Three rounds let the click's work finish, such as a delete reaching the file or an
        // intent being queued.
        AppHost.runLooper(3);
    }

    /**
     * Fails when the started intent names another class or when either extra differs; a missing
     * extra reads as null.
     */
    static void assertViewer(Intent started, String url, String title) {
        assertEquals(bts_FullScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra(bts_FullScreenActivity.bts_URL_KEY));
        assertEquals(title, started.getStringExtra(bts_FullScreenActivity.bts_TITLE_KEY));
    }

    static void assertCategory(Intent started, String name) {
        assertEquals(bts_CategoryDetails.class.getName(), started.getComponent().getClassName());
        assertEquals(name, started.getStringExtra(bts_CategoryDetails.bts_CAT_KEY));
    }

    static Intent nextStarted() {
        // Takes the oldest started intent off the application's queue and returns null when none
        // is left. Each call therefore sees a new intent, and a null result shows that nothing
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    String databaseText() throws Exception {
        // Reads the file again on each call, so it shows what the database has written so far.
        return new String(Files.readAllBytes(database.toPath()), StandardCharsets.UTF_8);
    }
}
