/*
 * Drives the user launcher, the category screen and the full-screen viewer over the shared sample
 * data. It checks lists, taps, stored favorites, downloads, sharing, set-as and the storage
 * permission flow. Viewer tests start bts_FullScreenActivity directly through viewer with the
 * title Sky, mostly using WEB so DownloadManager accepts the request. The download lands in the
 * public Downloads folder, which lasts through the run, so it is deleted before every test.
 * Robolectric's shadows record downloads, toasts, dialogs and started intents, and the tests read
 * them back to see what the viewer did.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity.bts_CategoryDetails;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity.bts_FullScreenActivity;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity.bts_MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Set;

/** The user launcher's four tabs, a category, and the full-screen viewer. */
public class UserAppTest extends AppScreens {
    /** DownloadManager takes HTTP and HTTPS URLs only; nothing is fetched in a test. */
    private static final String WEB = "https://wallpapers.invalid/sky.jpeg";

    /**
     * Every viewer gets the title Sky and only the URL varies; launch runs three looper rounds
     * before returning.
     */
    private static bts_FullScreenActivity viewer(String url) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), bts_FullScreenActivity.class)
                .putExtra(bts_FullScreenActivity.bts_URL_KEY, url)
                .putExtra(bts_FullScreenActivity.bts_TITLE_KEY, "Sky");
        return launch(bts_FullScreenActivity.class, intent);
    }

    /**
     * The file viewer(WEB) downloads to, as the download test asserts: Sky.jpeg in the public
     * Downloads folder.
     */
    private static File download() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Sky.jpeg");
    }

    @Before
    public void nothingDownloadedYet() {
        // The storage root in AppHost is reused across tests, so a file left by one test would
        // make the next find its download already present. delete just returns false when there is
        // no file.
        download().delete();
    }

    private static ShadowDownloadManager downloads() {
        // The shadow of the application's download service, which records queued requests without
        // fetching anything.
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static Set<String> favorites() {
        // The viewer's favorite URLs: null when the set was never saved, and empty once the last
        // favorite is removed.
        return RuntimeEnvironment.getApplication().getSharedPreferences("App_settings", Context.MODE_PRIVATE).getStringSet("DATE_LIST", null);
    }

    /**
     * Checks that the outer intent is a chooser and returns the intent it wraps.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void wallpapersTabListsNewestFirstAndOpensTheViewer() throws Exception {
        RecyclerView grid = tab(bts_MainActivity.class, 0, R.id.wallpaper_list);
        // Three columns here, against two on the admin tab.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Newest first is the file's key order reversed: -w4, -w3, -w2, -w1.
        assertEquals(asList("Sun", "Sky", "Sea", "Sky"), texts(grid, R.id.bts_item_name));

        // Cell 0 is -w4, so the viewer gets url(4) and Sun.
        tap(grid, 0, 0);
        assertViewer(nextStarted(), url(4), "Sun");
        assertClosingLeavesNoListeners();
    }

    @Test
    public void deleteIconInTheGridRemovesEveryWallpaperOfThatTitle() throws Exception {
        RecyclerView grid = tab(bts_MainActivity.class, 0, R.id.wallpaper_list);
        // Position 1 is the Sky of -w3; both Sky entries go, including the one from -w1.
        tap(grid, 1, R.id.bts_delete_item);

        assertEquals(asList("Sun", "Sea"), texts(grid, R.id.bts_item_name));
        assertFalse(databaseText().contains("Sky"));
    }

    @Test
    public void categoriesTabOpensTheTappedCategory() throws Exception {
        RecyclerView categories = tab(bts_MainActivity.class, 1, R.id.bts_vertical_recyclerview);
        // Two columns here and three on the admin tab; here the whole cell is tapped rather than
        // the thumbnail.
        assertEquals(2, ((GridLayoutManager) categories.getLayoutManager()).getSpanCount());
        assertEquals(asList("Love", "Hope"), texts(categories, R.id.bts_cat_name));

        tap(categories, 1, 0);
        assertCategory(nextStarted(), "Hope");
    }

    @Test
    public void categoryListsTheWallpapersWhoseCategoryStartsWithItsName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), bts_CategoryDetails.class)
                .putExtra(bts_CategoryDetails.bts_CAT_KEY, "Love");
        // Only the name extra is passed; the screen takes both its entries and its toolbar title
        // from it.
        bts_CategoryDetails details = launch(bts_CategoryDetails.class, intent);
        assertEquals("Love", ((Toolbar) details.findViewById(R.id.bts_toolbar)).getTitle());
        // -w3, filed under Peace, is left out; -w1 and -w4 under Love and -w2 under Lovely remain,
        // giving Sea, Sun, Sky.
        RecyclerView grid = details.findViewById(R.id.single_cat_list);
        // Ordered by category, then newest first within one category, and the list reversed.
        assertEquals(asList("Sea", "Sun", "Sky"), texts(grid, R.id.bts_item_name));

        // Position 1 is Sun, from -w4, so the viewer gets url(4).
        tap(grid, 1, 0);
        assertViewer(nextStarted(), url(4), "Sun");
        // Opening the viewer also finishes the category screen, so going back from the viewer does
        // not return here.
        assertTrue(details.isFinishing());
        assertClosingLeavesNoListeners();
    }

    @Test
    public void categoryBackArrowGoesUpToTheLauncher() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), bts_CategoryDetails.class)
                .putExtra(bts_CategoryDetails.bts_CAT_KEY, "Hope");
        bts_CategoryDetails details = launch(bts_CategoryDetails.class, intent);
        // Robolectric has no task stack to go up in: the arrow shows, and up leads to the launcher.
        assertTrue((details.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // getParentActivityIntent reads the parent declared for bts_CategoryDetails in the
        // manifest.
        assertEquals(bts_MainActivity.class.getName(), NavUtils.getParentActivityIntent(details).getComponent().getClassName());
    }

    @Test
    public void trendingTabListsTheTrendingWallpapersNewestFirst() throws Exception {
        RecyclerView grid = tab(bts_MainActivity.class, 2, R.id.trending_wallpaper_list);
        // Only -w1, -w3 and -w4 have trending 1; newest first gives -w4, -w3, -w1, that is Sun,
        // Sky, Sky.
        assertEquals(asList("Sun", "Sky", "Sky"), texts(grid, R.id.bts_item_name));

        // Position 2 is -w1, hence url(1) rather than the url(3) of the other Sky.
        tap(grid, 2, 0);
        assertViewer(nextStarted(), url(1), "Sky");
        assertClosingLeavesNoListeners();
    }

    @Test
    public void favoritesTabShowsTheStoredUrlsAndOpensThem() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("App_settings", Context.MODE_PRIVATE).edit()
                .putStringSet("DATE_LIST", Collections.singleton(url(2))).commit();
        RecyclerView grid = tab(bts_MainActivity.class, 3, R.id.wallpaper_list);
        // One stored URL gives one cell.
        assertEquals(1, grid.getAdapter().getItemCount());

        tap(grid, 0, 0);
        assertEquals(url(2), nextStarted().getStringExtra(bts_FullScreenActivity.bts_URL_KEY));
    }

    @Test
    public void viewerLoadsTheUrlAndHidesTheSpinnerOrSaysOops() throws Exception {
        // A file URL, so the image loads from disk with no network.
        bts_FullScreenActivity shown = viewer(url(1));
        View spinner = shown.findViewById(R.id.wallpaper_Loading);
        // Waits up to 50 rounds while the spinner is visible; the viewer hides it once the image
        // arrives.
        for (int round = 0; round < 50 && spinner.getVisibility() == View.VISIBLE; round++) {
            AppHost.runLooper(1);
        }
        // INVISIBLE rather than GONE, so the spinner keeps its place in the layout.
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertNotNull(((ImageView) shown.findViewById(R.id.full_screen_wallpaper)).getDrawable());

        // A null URL gives no image, and the viewer reports it with the Oops.. toast instead.
        viewer(null);
        assertEquals("Oops..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starTogglesTheFavoriteAndSavesIt() throws Exception {
        ImageView star = viewer(url(1)).findViewById(R.id.bts_favorite_ic);
        // An unstarred URL shows the border star, checked by the drawable's resource id.
        assertEquals(R.drawable.ic_star_border_black_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());

        // One tap stars the URL, fills the icon and saves a set holding just this URL.
        star.performClick();
        assertEquals(R.drawable.ic_star_black_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(Collections.singleton(url(1)), favorites());

        // A new viewer of the same URL reads the saved set.
        ImageView again = viewer(url(1)).findViewById(R.id.bts_favorite_ic);
        assertEquals(R.drawable.ic_star_black_24dp, shadowOf(again.getDrawable()).getCreatedFromResId());
        // The second tap removes it. The set is saved empty rather than deleted, so favorites()
        // gives an empty set, not null.
        again.performClick();
        assertEquals(R.drawable.ic_star_border_black_24dp, shadowOf(again.getDrawable()).getCreatedFromResId());
        assertTrue(favorites().isEmpty());
    }

    @Test
    public void downloadQueuesTheFileWithPermissionOnly() throws Exception {
        // No permission is granted yet in this test, so the tap only asks for it by toast and
        // queues nothing.
        viewer(WEB).findViewById(R.id.bts_download_ic).performClick();
        assertEquals("ALLOW STORAGE ACCESS", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());

        // Granted on the application; a fresh viewer opened afterwards takes the permitted path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer(WEB).findViewById(R.id.bts_download_ic).performClick();
        assertEquals("DOWNLOADING", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        // The request carries WEB unchanged and targets Sky.jpeg in Downloads.
        assertEquals(Uri.parse(WEB), shadowOf(request).getUri());
        assertEquals(Uri.fromFile(download()), shadowOf(request).getDestination());
    }

    @Test
    public void setAsWallpaperDownloadsFirstThenOpensTheChooser() throws Exception {
        // Robolectric keeps no gallery: the image added to it lands in this stream.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The gallery URI the test expects the viewer's added image to have; anything written to
        // it is captured in gallery.
        Uri added = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(added, gallery);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bts_FullScreenActivity shown = viewer(WEB);
        // With no file on disk, the first tap queues a download and asks for a second tap,
        // starting nothing.
        shown.findViewById(R.id.bts_setWallpaper).performClick();
        assertEquals("Please Tap Again When Download Completed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads().getRequestCount());

        // A file that has only begun to download does not decode yet.
        download().getParentFile().mkdirs();
        // An empty file now sits at the download path, as during a download still under way.
        download().createNewFile();
        shown.findViewById(R.id.bts_setWallpaper).performClick();
        // Nothing started: the empty file is not taken as a finished image.
        assertNull(nextStarted());
        // A real PNG replaces it, so the third tap can decode it and go on.
        Files.copy(new File("stubs/sample/wallpaper1.png").toPath(), download().toPath(), StandardCopyOption.REPLACE_EXISTING);
        shown.findViewById(R.id.bts_setWallpaper).performClick();
        Intent chooser = nextStarted();
        assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps an ATTACH_DATA intent on the gallery URI, and the image was written
        // into the gallery stream.
        Intent attach = chosen(chooser);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(added, attach.getData());
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void shareAndRepostDownloadFirstThenSendTheFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bts_FullScreenActivity shown = viewer(WEB);
        // Share with no file queues the download and waits for a second tap, starting no activity.
        shown.findViewById(R.id.bts_share_ic).performClick();
        assertEquals(1, downloads().getRequestCount());
        assertEquals("Please Tap Again When Download Completed", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        download().getParentFile().mkdirs();
        // The single byte is no valid image, yet sharing goes ahead, so sharing does not decode
        // the file.
        Files.write(download().toPath(), new byte[] {7});
        // Repost sends the same downloaded file as share.
        shown.findViewById(R.id.bts_repost).performClick();
        assertEquals("Choose Any App", ShadowToast.getTextOfLatestToast());
        Intent send = chosen(nextStarted());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chosen app reads the file through the stream's URI.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the stream's URI returns the byte 7, so the URI resolves through the app's file
        // provider to the downloaded file.
        assertEquals(7, RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream).read());
        // Still one request: with the file present, repost queues no second download.
        assertEquals(1, downloads().getRequestCount());
    }

    @Test
    public void storagePermissionIsAskedAndAGrantEnablesDownload() throws Exception {
        bts_FullScreenActivity asked = viewer(WEB);
        // With no rationale to show, the viewer asks for the permission as soon as it starts.
        assertEquals(bts_FullScreenActivity.STORAGE_PERMISSION_CODE, shadowOf(asked).getLastRequestedPermission().requestCode);

        // Once the platform asks for a rationale, a new viewer shows an explanation dialog first
        // and requests nothing until its positive button is pressed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        bts_FullScreenActivity explained = viewer(WEB);
        assertNull(shadowOf(explained).getLastRequestedPermission());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // One round lets the button's click handler run.
        AppHost.runLooper(1);
        assertEquals(bts_FullScreenActivity.STORAGE_PERMISSION_CODE, shadowOf(explained).getLastRequestedPermission().requestCode);

        // A grant reported through the result callback. No grantPermissions call comes before it
        // in this test, so the later download follows from this result alone.
        explained.onRequestPermissionsResult(bts_FullScreenActivity.STORAGE_PERMISSION_CODE,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        explained.findViewById(R.id.bts_download_ic).performClick();
        assertEquals("DOWNLOADING", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdTemplateStaysHiddenWhenNoAdLoads() throws Exception {
        // No ad loads in the test, so the native ad template stays GONE and takes no space.
        View template = viewer(url(1)).findViewById(R.id.bts_my_template);
        assertTrue(template instanceof TemplateView);
        assertEquals(View.GONE, template.getVisibility());
    }
}
