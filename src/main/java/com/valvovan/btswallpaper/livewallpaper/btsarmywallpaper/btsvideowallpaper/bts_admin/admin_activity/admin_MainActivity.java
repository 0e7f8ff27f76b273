/*
 * Runs the user launcher's pager and tab strip unchanged, but cuts the pages to two titles and
 * supplies the admin fragments for them. The superclass builds everything, reading bts_tabTitles
 * for the count and titles and calling bts_createTab for each page.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_admin.admin_activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_admin.admin_fragment.admin_Tab1;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_admin.admin_fragment.admin_Tab2;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity.bts_MainActivity;

/**
 * The admin launcher: the wallpapers and categories tabs, the same way as the user launcher.
 */
public class admin_MainActivity extends bts_MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the adapter the superclass hands the pager counts two
        // pages from the start, not the four of the inherited array.
        bts_tabTitles = new String[] {"Wallpapers", "Categories"};
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment bts_createTab(int position) {
        // Position 0 gives admin_Tab1 and every other position gives admin_Tab2; with a count of
        // two, only 0 and 1 arrive.
        return position == 0 ? new admin_Tab1() : new admin_Tab2();
    }
}
