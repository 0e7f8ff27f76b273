/*
 * Shows the wallpapers node of the Firebase Realtime Database as a three-column grid, with the
 * last child first. onCreateView builds the grid and the database reference. onStart shows a
 * loading dialog and binds a new adapter, which closes the dialog on the first bind or on a data
 * change, and onStop releases that adapter. Each cell, through VideoviewHolder, shows a title and
 * a Glide thumbnail and opens bts_FullScreenActivity with the video URL and title on tap. Its
 * delete icon removes matching children, found through the holder's own snapshot of the whole
 * node.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.AdsUtils;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.R;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity.bts_FullScreenActivity;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_model.bts_Video_detail;

public class bts_Tab1 extends Fragment {
    /**
     * Intent extra key for the video URL passed to bts_FullScreenActivity; bts_Tab3 declares the
     * same two values, so both screens hand over extras the same way.
     */
    public static final String bts_URL_KEY = "key";
    public static final String bts_TITLE_KEY = "title_key";
    RecyclerView bts_recyclerView;
    DatabaseReference bts_mDatabse;
    ProgressDialog bts_mProgressDialog;
    /**
     * Rebuilt in every onStart and released in onStop, so it is null until the first onStart has
     * run.
     */
    FirebaseRecyclerAdapter<bts_Video_detail, VideoviewHolder> firebaseRecyclerAdapter;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.bts_tab1, container, false);

        bts_recyclerView = v.findViewById(R.id.wallpaper_list);
        bts_recyclerView.setHasFixedSize(true);

        // Three cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        bts_recyclerView.setLayoutManager(gridLayoutManager);

        // The node the adapter observes; every VideoviewHolder also listens to this same node on
        // its own.
        bts_mDatabse = FirebaseDatabase.getInstance().getReference().child("wallpapers");

        bts_mProgressDialog = new ProgressDialog(getActivity());


        return v;
    }

    @Override
    public void onStart() {
        super.onStart();


        bts_mProgressDialog.setTitle("Loading");
        // The dialog stays up until the first cell is bound or the adapter reports data, whichever
        // comes first.
        bts_mProgressDialog.show();

        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<bts_Video_detail, VideoviewHolder>
                (bts_Video_detail.class, R.layout.single_video_user, VideoviewHolder.class, bts_mDatabse) {
            @Override
            public bts_Video_detail getItem(int position) {
                // Reverses the order, so the last child in the node is shown first: with 5
                // children, position 0 reads child 4 and position 4 reads child 0.
                position = getItemCount() - 1 - position;
                return super.getItem(position);
            }

            @Override
            protected void onDataChanged() {
                // An empty node binds no cell, so the dialog is also closed here.
                bts_mProgressDialog.dismiss();
            }

            @Override
            protected void populateViewHolder(final VideoviewHolder viewHolder, final bts_Video_detail model, int position) {

                viewHolder.setTitle(model.getTitle());
                viewHolder.setVideo(model.getVideo(), getContext());
                // Gives the delete icon this cell's title, which it matches against the holder's
                // snapshot of the whole node.
                viewHolder.setDeleteOption(model.getTitle(), getContext());

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), bts_FullScreenActivity.class);
                        intent.putExtra(bts_URL_KEY, model.getVideo());
                        intent.putExtra(bts_TITLE_KEY, model.getTitle());
                        startActivity(intent);
                        // The ad call comes after startActivity, so the full-screen screen has
                        // already been requested when it runs.
                        AdsUtils.native_ShowInterstitial(getContext());
                    }
                });

                // Dismissing a dialog that is already closed does nothing, so every bind may call
                // this.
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

    /**
     * Cell holder, also used by bts_Tab3. Each instance keeps its own latest copy of the whole
     * wallpapers node, refreshed only while its view is attached, for use by the delete icon.
     */
    public static class VideoviewHolder extends RecyclerView.ViewHolder {
        View mView;
        private DatabaseReference mDatabaseRef;
        /**
         * Null until the first onDataChange after the cell has been attached.
         */
        private DataSnapshot dataSnapshotItems;

        public VideoviewHolder(View itemview) {
            super(itemview);
            mView = itemview;

            // Listens at the root wallpapers node, not at this cell's own child, so the snapshot
            // holds every wallpaper.
            mDatabaseRef = FirebaseDatabase.getInstance().getReference("wallpapers");
            listenWhileShown(mView, mDatabaseRef, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    dataSnapshotItems = dataSnapshot;

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        /**
         * Listens at ref while the cell is on screen, so the cells of a closed list stop listening.
         */
        public static void listenWhileShown(View cell, final DatabaseReference ref, final ValueEventListener listener) {
            // Each attach registers the listener and each detach removes it, so a cell recycled
            // off screen stops receiving updates. Firebase delivers the current value right after
            // each registration.
            cell.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    ref.addValueEventListener(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    ref.removeEventListener(listener);
                }
            });
        }


        public void setTitle(String title) {
            TextView textView = mView.findViewById(R.id.bts_item_name);
            textView.setText(title);
        }

        public void setDeleteOption(String title_of_image, final Context context) {
            ImageView deleteIcon = mView.findViewById(R.id.bts_delete_item);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Scans every child of the cached node and removes each one whose title equals
                    // this cell's title, so two wallpapers with the same title are both deleted.
                    // The removal goes to the database, and the adapter drops the cell when the
                    // node changes.
                    for (DataSnapshot itemSnapshot : dataSnapshotItems.getChildren()) {
                        if (itemSnapshot.child("title").getValue().toString().equals(title_of_image)) {

                            itemSnapshot.getRef().removeValue();
                        }
                    }

                }
            });

        }

        public void setVideo(final String video_url, Context context) {

            final ImageView imageView = mView.findViewById(R.id.bts_video_view_id);

            final ProgressBar progressBar = mView.findViewById(R.id.bts_image_loading_progress);

            // Center-crops into the cell and shows the loading drawable until the bitmap arrives.
            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.loading);

            // asBitmap decodes whatever the URL returns as a single still image, loaded through
            // the given context.
            Glide.with(context)
                    .asBitmap()
                    .load(video_url)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // The spinner is hidden on failure too, so it never stays visible.
                            // Returning false lets Glide still apply its normal failure handling
                            // to the ImageView.
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                            progressBar.setVisibility(View.GONE);
                            // Returning false leaves it to Glide to put the bitmap into imageView.
                            return false;

                        }

                    })
                    .apply(requestOptions).into(imageView);

        }

    }


}
