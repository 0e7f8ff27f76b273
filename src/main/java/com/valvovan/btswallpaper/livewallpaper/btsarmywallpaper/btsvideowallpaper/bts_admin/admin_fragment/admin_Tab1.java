/*
 * Shows every entry of the "wallpapers" node as a two-column grid for the admin, with a title, a
 * Glide thumbnail and a delete icon per cell. onCreateView prepares the RecyclerView and the
 * database reference, onStart builds a FirebaseRecyclerAdapter over that reference, and onStop
 * stops it, so the reference must exist before onStart runs. Tapping a cell opens
 * bts_FullScreenActivity with the media URL and title. Each view holder also keeps its own
 * snapshot of "wallpapers", which its delete icon scans to remove every entry carrying the cell's
 * title.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_admin.admin_fragment;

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
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.R;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity.bts_FullScreenActivity;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_fragment.bts_Tab1;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_model.bts_Video_detail;

public class admin_Tab1 extends Fragment
{
    /**
     * Extra keys under which bts_FullScreenActivity receives the media URL and the title.
     */
    public static final String URL_KEY = "key";
    public static final String TITLE_KEY = "title_key";
    /**
     * Set in onCreateView and read in onStart; the fragment lifecycle runs the former first.
     */
    DatabaseReference reference;
    RecyclerView view;
    ProgressDialog dialog;
    FirebaseRecyclerAdapter<bts_Video_detail, VideoviewHolder> adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.bts_tab1,container,false);
        // The field is the grid RecyclerView, while the local named view is the inflated root that
        // is returned.
        this.view= view.findViewById(R.id.wallpaper_list);
        this.view.setHasFixedSize(true);
        // Two cells per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),2);
        this.view.setLayoutManager(gridLayoutManager);
        reference= FirebaseDatabase.getInstance().getReference().child("wallpapers");
        this.dialog=new ProgressDialog(getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is built in onStart, so a new one is created and attached each time the
        // fragment starts, and onStop stops the last one. FirebaseRecyclerAdapter keeps the grid in
        // step with the "wallpapers" node.
        adapter = new FirebaseRecyclerAdapter<bts_Video_detail, VideoviewHolder>(bts_Video_detail.class, R.layout.bts_single_admin, VideoviewHolder.class, reference) {
            @Override
            protected void populateViewHolder(final VideoviewHolder viewHolder, final bts_Video_detail model, int position) {
                viewHolder.setTitle(model.getTitle());
                viewHolder.setVideo(model.getVideo(),getContext());
                // The delete icon is keyed on the title, not on the node's key.
                viewHolder.setDeleteOption(model.getTitle(),getContext());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), bts_FullScreenActivity.class);
                        // The video field is passed both as the thumbnail source above and as the
                        // URL for the full-screen screen.
                        intent.putExtra(URL_KEY,model.getVideo());
                        intent.putExtra(TITLE_KEY,model.getTitle());
                        startActivity(intent);
                    }
                });
            }
        };

        view.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the adapter's listener; the next onStart creates a fresh adapter rather than
        // restarting this one.
        adapter.cleanup();
    }

    public static class VideoviewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Null until this holder's listener first reports; the delete loop below reads it
         * directly, so it must have arrived before the icon is tapped.
         */
        private DataSnapshot dataSnapshotItems;
        private DatabaseReference mDatabaseRef;
        View mView;
        public VideoviewHolder(View itemView) {
            super(itemView);
            mView=itemView;

            // Every holder the adapter creates has its own listener, registered while its cell is
            // on screen, so the cells of a closed grid stop listening.
            mDatabaseRef = FirebaseDatabase.getInstance().getReference("wallpapers");
            bts_Tab1.VideoviewHolder.listenWhileShown(mView, mDatabaseRef, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {

                    // Every holder keeps its own full copy of the node, so ten holders hold ten
                    // snapshots.
                    dataSnapshotItems = snapshot;
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });
        }

        public void setTitle(String title)
        {
            // The view is looked up on each bind, because holders are reused for different
            // positions.
            TextView textView= mView.findViewById(R.id.bts_item_name);
            textView.setText(title);
        }

        public void setDeleteOption(final String title_of_image, final Context ctx)
        {
            // A new click listener replaces the old one on every bind, so a reused holder deletes
            // by its current title.
            ImageView deleteVideo = mView.findViewById(R.id.bts_delete_item);
            deleteVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Matching is by title, so if two entries are both titled "Night", deleting
                    // either cell removes both.
                    for (DataSnapshot ds: dataSnapshotItems.getChildren())
                    {
                        // Each wallpaper node must have a title child, or toString on the null
                        // value throws.
                        String title = ds.child("title").getValue().toString();
                        if (title.equals(title_of_image))
                        {
                            ds.getRef().removeValue();
                        }
                    }
                }
            });
        }

        /**
         * The URL from the model is loaded as a bitmap, center-cropped, with the loading drawable
         * shown meanwhile.
         */
        public void setVideo(String iconUrl, final Context context)
        {
            ImageView imageView= mView.findViewById(R.id.bts_video_view_id);
            final ProgressBar progressBar= mView.findViewById(R.id.bts_image_loading_progress);
            RequestOptions options=new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.loading);

            Glide.with(context)
                    .asBitmap()
                    .load(iconUrl)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // The spinner is hidden on failure as well as success; returning false
                            // lets Glide go on to update the target as usual.
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                            progressBar.setVisibility(View.GONE);
                            // Returning false leaves Glide to place the bitmap in the ImageView.
                            return false;
                        }
                    })
                    .apply(options)
                    .into(imageView);
        }
    }
}
