/*
 * Sets up a ViewPager whose pages and tab titles both come from the overridable bts_tabTitles
 * array, and whose fragments come from the overridable bts_createTab. A subclass changes the set
 * of tabs by replacing the array before onCreate and overriding the factory. The adapter reads the
 * array on every call, so its length is the page count and entry i is the title of page i.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.R;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_fragment.bts_Tab1;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_fragment.bts_Tab2;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_fragment.bts_Tab3;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_fragment.bts_Tab4;

/**
 * The user launcher: the four tabs in a pager with a tab strip.
 */
public class bts_MainActivity extends AppCompatActivity {
    /**
     * Its length sets the page count, so it and bts_createTab must agree: four titles here for the
     * four positions handled below.
     */
    protected String[] bts_tabTitles = {"Wallpapers", "Categories", "Trending", "Favorites"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bts_activity_main);

        ViewPager bts_viewPager = findViewById(R.id.bts_view_pager);
        // With this behavior only the page on screen is resumed; pages kept beside it are held at
        // STARTED, so work tied to onResume runs for one tab at a time.
        bts_viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return bts_tabTitles.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager holds no fragment for that position yet,
                // so each tab's fragment is made once and then reused.
                return bts_createTab(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // position runs from 0 to length minus one, since the pager asks titles only for
                // the pages it counts.
                return bts_tabTitles[position];
            }
        });
    }

    protected Fragment bts_createTab(int position) {
        // Positions 0 to 2 map to the first three tabs; 3 and any higher position fall through
        // default to bts_Tab4.
        switch (position) {
            case 0:
                return new bts_Tab1();
            case 1:
                return new bts_Tab2();
            case 2:
                return new bts_Tab3();
            default:
                return new bts_Tab4();
        }
    }
}
