/*
 * Shows favorite wallpapers stored in the App_settings preferences under DATE_LIST as a
 * three-column grid. onCreateView reads the string set once, copies it into a list, reverses it
 * and hands it to a new bts_FavoriteAdapter; this class makes no database calls.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.R;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_adapter.bts_FavoriteAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class bts_Tab4 extends Fragment {
    RecyclerView bts_recyclerView;
    ProgressDialog bts_mProgressDialog;
    SharedPreferences bts_shared;
    ArrayList<String> bts_favoriteUrls;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bts_tab4, container, false);

        bts_recyclerView = v.findViewById(R.id.wallpaper_list);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        bts_recyclerView.setLayoutManager(gridLayoutManager);

        bts_mProgressDialog = new ProgressDialog(getActivity());

        // The file is private to the app, and favorites must be saved under the same file name and
        // key to appear here.
        bts_shared = getActivity().getSharedPreferences("App_settings", Context.MODE_PRIVATE);

        bts_favoriteUrls = new ArrayList<String>();
        // With the null default, a missing set leaves the list empty, and the adapter then
        // receives an empty list.
        Set<String> storedFavorites = bts_shared.getStringSet("DATE_LIST", null);
        if (storedFavorites != null && !storedFavorites.isEmpty()) {
            // Copies the set into a new list instead of changing it, since a set returned by
            // getStringSet must not be modified.
            bts_favoriteUrls.addAll(storedFavorites);
            // Reverses the order in which the set's iterator returned the items.
            Collections.reverse(bts_favoriteUrls);
        }


        // Built once per view, so favorites changed while this view exists appear only after the
        // view is created again.
        bts_FavoriteAdapter favoriteAdapter = new bts_FavoriteAdapter(getContext(), bts_favoriteUrls);
        bts_recyclerView.setAdapter(favoriteAdapter);


        return v;
    }
}
