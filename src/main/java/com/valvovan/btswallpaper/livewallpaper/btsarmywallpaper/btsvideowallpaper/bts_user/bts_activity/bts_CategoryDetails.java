/*
 * Lists, in a two-column grid, the wallpapers whose category field starts with the category name
 * passed in the launching intent. A Firebase query on the wallpapers node feeds a
 * FirebaseRecyclerAdapter that binds each entry to the tab fragment's view holder, with positions
 * reversed. Tapping an entry opens the full-screen activity with that entry's image URL and title,
 * shows an interstitial and closes this screen. The adapter is cleaned up in onDestroy.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.AdsUtils;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.R;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_fragment.bts_Tab1;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_model.bts_Video_detail;

public class bts_CategoryDetails extends AppCompatActivity {
    Button addImagesInner;
    Toolbar bts_toolbar;
    RecyclerView bts_recyclerView;
    DatabaseReference bts_mDatabse;
    ProgressDialog bts_mProgressDialog;
    FirebaseRecyclerAdapter<bts_Video_detail, bts_Tab1.VideoviewHolder> recyclerAdapter;
    /**
     * These extra names must stay equal to bts_FullScreenActivity's bts_URL_KEY and bts_TITLE_KEY,
     * which read the values back.
     */
    public static final String URL_KEY = "key";
    public static final String TITLE_KEY = "title_key";
    /**
     * Extra name for the category; onCreate reads it into current_cat, which names the toolbar and
     * drives the query.
     */
    public static final String bts_CAT_KEY = "cat_key";


    String bts_finalCat;

    /**
     * The initial value is replaced in onCreate by the intent's cat_key extra.
     */
    String current_cat = "love";


    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.cat_name1);

        Intent intent = getIntent();
        current_cat = intent.getStringExtra(bts_CAT_KEY);

        bts_toolbar = findViewById(R.id.bts_toolbar);
        bts_toolbar.setTitleTextColor(Color.WHITE);

        addImagesInner = findViewById(R.id.bts_addImagesInner);


        // Must precede the getSupportActionBar calls below, which return the action bar installed
        // here.
        setSupportActionBar(bts_toolbar);
        bts_toolbar.setTitle("Category");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(current_cat);

        bts_toolbar.setNavigationIcon(R.drawable.vec_back);


        bts_recyclerView = findViewById(R.id.single_cat_list);
        bts_recyclerView.setHasFixedSize(true);

        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        bts_recyclerView.setLayoutManager(gridLayoutManager);
        bts_mDatabse = FirebaseDatabase.getInstance().getReference().child("wallpapers");

        bts_mProgressDialog = new ProgressDialog(getApplicationContext());

        // Only this copy is lowercased; the query below uses current_cat unchanged, so category
        // matching is case-sensitive.
        bts_finalCat = current_cat.toLowerCase();

        addImagesInner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Prefix match: ordering by category and ending at the name plus a very high code point
        // keeps every value that starts with it, so "love" matches both "love" and "lovely".
        Query query = bts_mDatabse.orderByChild("category").startAt(current_cat).endAt(current_cat + "\uf8ff");

        recyclerAdapter = new FirebaseRecyclerAdapter<bts_Video_detail, bts_Tab1.VideoviewHolder>(
                bts_Video_detail.class,
                R.layout.single_video_user,
                bts_Tab1.VideoviewHolder.class,
                query
        ) {

            @Override
            public bts_Video_detail getItem(int position) {
                // Maps positions from the end, so with 5 results position 0 shows item 4 and
                // position 4 shows item 0, reversing the query order on screen.
                return super.getItem(getItemCount() - 1 - position);
            }
            @Override
            protected void populateViewHolder(bts_Tab1.VideoviewHolder bts_videoviewHolder, final bts_Video_detail bts_video_detail, int i) {
                bts_videoviewHolder.setTitle(bts_video_detail.getTitle());

                // Holder code receives the application context, not this activity.
                bts_videoviewHolder.setVideo(bts_video_detail.getVideo(), getApplicationContext());

                bts_videoviewHolder.setDeleteOption(bts_video_detail.getTitle(),bts_CategoryDetails.this);

                //setting item click listener on each item in the recycler view
                bts_videoviewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getApplicationContext(), bts_FullScreenActivity.class);
                        intent.putExtra(URL_KEY, bts_video_detail.getVideo());
                        intent.putExtra(TITLE_KEY, bts_video_detail.getTitle());
                        startActivity(intent);
                        // The interstitial is shown over the newly started screen, and finish()
                        // removes this list so back from full screen does not return to it.
                        AdsUtils.native_ShowInterstitial(bts_CategoryDetails.this);
                        finish();

                    }
                });

            }
        };

        bts_recyclerView.setAdapter(recyclerAdapter);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the query so it stops receiving database updates after the
        // screen is gone.
        recyclerAdapter.cleanup();
    }
}
