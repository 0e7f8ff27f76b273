/*
 * Shows category cells for the admin screen, each with a name, a thumbnail loaded by Picasso, a
 * tap that opens bts_CategoryDetails and a delete icon. The constructor listens on the
 * "wallpapers" node and keeps the latest snapshot in ds_items, which the delete handler reads
 * later, so these two share state across threads of callbacks. Deleting walks the categories
 * snapshot handed in by the caller, removes each category whose Name equals the cell's name, then
 * removes each wallpaper whose category child equals that name. The caller must call cleanup when
 * it replaces or drops the adapter, or the listener stays registered.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_admin.admin_adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.R;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity.bts_CategoryDetails;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_model.bts_Category_data;

import java.util.ArrayList;

public class admin_CategoryAdapter extends RecyclerView.Adapter<admin_CategoryAdapter.ViewHolder>
{
    /**
     * Intent extra key under which the tapped category's name is passed to bts_CategoryDetails.
     */
    public static final String CAT_KEY = "cat_key";

    /**
     * Row data by adapter position; getItemCount reports its size and onBindViewHolder reads it
     * with the bound position.
     */
    private ArrayList<bts_Category_data>admin_android;
    private Context m_context;
    private DatabaseReference mDatabaseRef;
    private ValueEventListener mListener;
    /**
     * ds_category is the categories snapshot given at construction. ds_items is the "wallpapers"
     * node, null until the listener below first reports, then replaced on each change.
     */
    private DataSnapshot ds_items,ds_category;
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView cateName;
        private ImageView catImage, deleteCategory;

        public ViewHolder(View view)
        {
            super(view);
            this.cateName = view.findViewById(R.id.bts_cat_name);
            this.catImage = view.findViewById(R.id.bts_cat_image_thumb);
            this.deleteCategory = view.findViewById(R.id.bts_delete_category);
        }
    }
    public admin_CategoryAdapter(Context context, ArrayList<bts_Category_data> categories,DataSnapshot snapshot)
    {
        this.admin_android = categories;
        this.m_context = context;
        this.ds_category = snapshot;

        // Registered once per adapter, so every new adapter adds one listener until cleanup
        // removes it.
        mDatabaseRef = FirebaseDatabase.getInstance().getReference("wallpapers");
        mListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The whole snapshot is swapped on each change, so a delete always scans the most
                // recent copy received.
                ds_items = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Stops the listener on "wallpapers"; admin_Tab2 calls it when it replaces or drops this adapter.
     */
    public void cleanup() {
        mDatabaseRef.removeEventListener(mListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_item_style, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i)
    {
        // The name shown here is also the key that the tap and delete handlers match against.
        viewHolder.cateName.setText(admin_android.get(i).getCateName());

        Picasso.get()
                .load(admin_android.get(i).getCate_image_url())
                .into(viewHolder.catImage);

        viewHolder.catImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent=new Intent(m_context, bts_CategoryDetails.class);
                // The details screen gets the category's name, not a database key, so it has to
                // look the category up by name.
                intent.putExtra(CAT_KEY,admin_android.get(i).getCateName());
                m_context.startActivity(intent);
            }
        });

        viewHolder.deleteCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the wallpapers have arrived nothing is deleted, so none is left behind.
                if (ds_items == null) return;
                // This is the snapshot given at construction, not a live one; admin_Tab2 builds a
                // new adapter on each change, so it stays current there. Matching is by name, so
                // if two category nodes are both named "Pop", tapping delete on either cell
                // removes both.
                for (DataSnapshot ds_cat : ds_category.getChildren())
                {
                    // Each category node must have a Name child, since getValue returns null for a
                    // missing child and toString would then throw.
                    String name = ds_cat.child("Name").getValue().toString();
                    if (name.equals(admin_android.get(i).getCateName()))
                    {
                        // The removal is sent to the database asynchronously; the local snapshot
                        // being iterated is not changed by it.
                        ds_cat.getRef().removeValue();

                        // also remove every wallpaper that belongs to the deleted category
                        for (DataSnapshot ds_video_image : ds_items.getChildren())
                        {
                            // Each wallpaper node must have a category child for the same reason
                            // as Name above.
                            String category_name = ds_video_image.child("category").getValue().toString();
                            if (category_name.equals(admin_android.get(i).getCateName()))
                            {
                                // Wallpapers are matched by the category name stored in them, so
                                // one named under "Pop" goes whichever "Pop" node was removed.
                                ds_video_image.getRef().removeValue();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return admin_android.size();
    }
}
