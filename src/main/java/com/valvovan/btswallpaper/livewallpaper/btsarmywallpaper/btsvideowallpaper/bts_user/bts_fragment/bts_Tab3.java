/*
 * Shows only trending wallpapers in a three-column grid, last match first as in bts_Tab1, and
 * reuses bts_Tab1.VideoviewHolder for its cells. onCreateView builds the grid and the reference.
 * onStart binds a new adapter over a query on the trending child, and onStop releases it. Cells
 * show a title and thumbnail and open bts_FullScreenActivity on tap.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.AdsUtils;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.R;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity.bts_FullScreenActivity;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_model.bts_Video_detail;

public class bts_Tab3 extends Fragment {
    DatabaseReference bts_mDatabse;
    RecyclerView bts_recyclerView;
    ProgressDialog bts_mProgressDialog;
    /**
     * Same values as the keys in bts_Tab1, so bts_FullScreenActivity reads the same extras from
     * both screens.
     */
    public static final String bts_URL_KEY = "key";
    public static final String bts_TITLE_KEY = "title_key";
    /**
     * Typed on bts_Tab1.VideoviewHolder, so each cell here also keeps that holder's listener on
     * the whole wallpapers node while attached.
     */
    FirebaseRecyclerAdapter<bts_Video_detail, bts_Tab1.VideoviewHolder> firebaseRecyclerAdapter;


    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bts_tab3, container, false);

        bts_recyclerView = v.findViewById(R.id.trending_wallpaper_list);
        bts_recyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        bts_recyclerView.setLayoutManager(gridLayoutManager);

        bts_mDatabse = FirebaseDatabase.getInstance().getReference().child("wallpapers");

        bts_mProgressDialog = new ProgressDialog(getActivity());

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        Query query = bts_mDatabse.orderByChild("trending").startAt("1").endAt("1\uf8ff");

        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<bts_Video_detail, bts_Tab1.VideoviewHolder>
                (bts_Video_detail.class, R.layout.single_video_user, bts_Tab1.VideoviewHolder.class, query) {
            @Override
            public bts_Video_detail getItem(int position) {
                // Same reversal as in bts_Tab1: with 3 matches, position 0 reads the third match.
                position = getItemCount() - 1 - position;
                return super.getItem(position);
            }

            @Override
            protected void populateViewHolder(final bts_Tab1.VideoviewHolder viewHolder, final bts_Video_detail model, int position) {
                bts_mProgressDialog.setMessage("Loading");
                bts_mProgressDialog.show();

                // setDeleteOption is not called, so this screen gives the delete icon no click
                // handler.
                viewHolder.setTitle(model.getTitle());
                viewHolder.setVideo(model.getVideo(), getContext());

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), bts_FullScreenActivity.class);
                        intent.putExtra(bts_URL_KEY, model.getVideo());
                        intent.putExtra(bts_TITLE_KEY, model.getTitle());
                        startActivity(intent);
                        AdsUtils.native_ShowInterstitial(getContext());
                    }
                });

                bts_mProgressDialog.dismiss();

            }

        };

        bts_recyclerView.setAdapter(firebaseRecyclerAdapter);


    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart builds a new adapter, so this one stops listening.
        firebaseRecyclerAdapter.cleanup();
    }
}
