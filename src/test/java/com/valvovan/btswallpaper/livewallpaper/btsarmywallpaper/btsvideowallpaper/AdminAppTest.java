/*
 * Runs admin_MainActivity over the shared four-wallpaper, two-category file. It checks what the
 * admin tabs show, which screen each tap opens, and that deletes reach the database file. Each
 * test reaches a tab through tab, reads cell texts with texts and taps through tap. Tests that
 * open screens end by checking that closing everything detaches every database listener.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_admin.admin_activity.admin_MainActivity;

import org.junit.Test;

/** The admin launcher's two tabs and their deletes. */
public class AdminAppTest extends AppScreens {

    @Test
    public void wallpapersTabListsEveryEntryAndOpensItFullScreen() throws Exception {
        RecyclerView grid = tab(admin_MainActivity.class, 0, R.id.wallpaper_list);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The admin grid keeps the file's key order, -w1 to -w4, while the user grid shows it
        // reversed.
        assertEquals(asList("Sky", "Sea", "Sky", "Sun"), texts(grid, R.id.bts_item_name));

        // Position 3 is -w4, so the viewer gets url(4) and the title Sun.
        tap(grid, 3, 0);
        assertViewer(nextStarted(), url(4), "Sun");
        assertClosingLeavesNoListeners();
    }

    @Test
    public void deleteIconRemovesEveryWallpaperOfThatTitle() throws Exception {
        RecyclerView grid = tab(admin_MainActivity.class, 0, R.id.wallpaper_list);
        // Cell 0 is the first Sky; both Sky entries go, leaving Sea and Sun, and the file no
        // longer holds the word at all.
        tap(grid, 0, R.id.bts_delete_item);

        assertEquals(asList("Sea", "Sun"), texts(grid, R.id.bts_item_name));
        assertFalse(databaseText().contains("Sky"));
    }

    @Test
    public void categoriesTabShowsThumbnailsAndOpensTheCategory() throws Exception {
        RecyclerView categories = tab(admin_MainActivity.class, 1, R.id.bts_vertical_recyclerview);
        // Three columns here, against two on the user tab.
        assertEquals(3, ((GridLayoutManager) categories.getLayoutManager()).getSpanCount());
        assertEquals(asList("Love", "Hope"), texts(categories, R.id.bts_cat_name));
        ImageView thumb = categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bts_cat_image_thumb);
        // The thumbnail arrives from a background load, so the looper runs up to 50 single rounds
        // until a drawable appears, at most 5 seconds of looper time.
        for (int round = 0; round < 50 && thumb.getDrawable() == null; round++) {
            AppHost.runLooper(1);
        }
        assertNotNull(thumb.getDrawable());

        // On the admin tab the thumbnail view is tapped, not the cell.
        tap(categories, 1, R.id.bts_cat_image_thumb);
        assertCategory(nextStarted(), "Hope");
    }

    @Test
    public void deletingACategoryRemovesItAndTheWallpapersNamedAfterIt() throws Exception {
        RecyclerView categories = tab(admin_MainActivity.class, 1, R.id.bts_vertical_recyclerview);
        tap(categories, 0, R.id.bts_delete_category);

        assertEquals(asList("Hope"), texts(categories, R.id.bts_cat_name));
        String data = databaseText();
        // Quoted so that the category Lovely of -w2 does not match; only the exact name Love must
        // be gone.
        assertFalse(data.contains("\"Love\""));
        // Sun is -w4, filed under Love, so it goes with the category. Sky stays present through
        // -w3, filed under Peace, and Lovely through -w2, which shows the match is on the whole
        // name, not a prefix.
        assertFalse(data.contains("Sun"));
        assertTrue(data.contains("Lovely") && data.contains("Sky"));
        assertClosingLeavesNoListeners();
    }
}
