/*
 * Binds a list of bts_Category_data to grid rows inflated from bts_cat_item. Each bind sets the
 * name text, starts an asynchronous Picasso load of the thumbnail URL, and installs a click
 * listener that starts bts_CategoryDetails with the category name as its extra. The adapter reads
 * the caller's list directly, so row count and contents follow that list, and changes show once
 * the caller notifies the adapter. Context is used only to build and start the intent.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.squareup.picasso.Picasso;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.R;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity.bts_CategoryDetails;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_model.bts_Category_data;

import java.util.ArrayList;

/**
 * User list of categories. Each row shows the category name and thumbnail and opens that
 * category's wallpapers on a tap.
 */
public class bts_CategoryAdapter extends RecyclerView.Adapter<bts_CategoryAdapter.ViewHolder>
{
    /**
     * The caller's list itself, not a copy; getItemCount and every bind read it by position.
     */
    private ArrayList<bts_Category_data> bts_categories;
    private Context bts_context;

    /**
     * Looks up the two views once per inflated row, so rebinding a recycled row skips the
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView cateName;
        private ImageView catImage;

        public ViewHolder(View view)
        {
            super(view);
            this.cateName = view.findViewById(R.id.bts_cat_name);
            this.catImage = view.findViewById(R.id.bts_cat_image_thumb);
        }
    }

    public bts_CategoryAdapter(Context context, ArrayList<bts_Category_data> categories, DataSnapshot snapshot)
    {
        this.bts_categories = categories;
        this.bts_context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params come from the grid.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bts_cat_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i)
    {
        viewHolder.cateName.setText(bts_categories.get(i).getCateName());

        // The image is fetched off the main thread and set later, which is why the category tests
        // let the looper run in rounds until the thumbnail has a drawable. A newer request into
        // the same recycled ImageView replaces any earlier one.
        Picasso.get()
                .load(bts_categories.get(i).getCate_image_url())
                .into(viewHolder.catImage);

        // A new listener replaces the previous one on each bind, so a recycled row opens the
        // category it now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(bts_context, bts_CategoryDetails.class);
                // The name is the only extra, and the details screen filters by it: for Love it
                // lists entries whose category begins with Love, Lovely included, as the category
                // test shows.
                intent.putExtra(bts_CategoryDetails.bts_CAT_KEY, bts_categories.get(i).getCateName());
                bts_context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bts_categories.size();
    }
}
