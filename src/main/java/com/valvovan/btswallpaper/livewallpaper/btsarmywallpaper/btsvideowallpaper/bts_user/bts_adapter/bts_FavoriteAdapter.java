/*
 * Shows one image per stored URL in cells inflated from bts_favorite_item, loading each with Glide
 * centre-cropped behind a loading placeholder. A tap starts bts_FullScreenActivity with that URL.
 * It reads the caller's list by position without copying it, so count and order are those of that
 * list, and an empty list gives an empty grid.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.R;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity.bts_FullScreenActivity;

import java.util.ArrayList;

/**
 * Grid of the favorite wallpapers' URLs. Each cell shows the image and opens it full screen on a
 * tap.
 */
public class bts_FavoriteAdapter extends RecyclerView.Adapter<bts_FavoriteAdapter.ViewHolder>
{
    /**
     * One entry per cell; a URL listed twice shows twice, since nothing here filters duplicates.
     */
    private ArrayList<String> bts_urls;
    private Context bts_context;

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView image;

        public ViewHolder(View view)
        {
            super(view);
            this.image = view.findViewById(R.id.bts_favorite_image);
        }
    }

    public bts_FavoriteAdapter(Context context, ArrayList<String> urls)
    {
        this.bts_urls = urls;
        this.bts_context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bts_favorite_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i)
    {
        // Glide.with ties the request to the context's lifecycle, so a load still running is
        // dropped when that screen is destroyed. The placeholder fills the cell until the image
        // arrives, and centerCrop fills the cell's bounds without distortion, trimming what
        // overflows.
        Glide.with(bts_context)
                .load(bts_urls.get(i))
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.loading))
                .into(viewHolder.image);

        // Replaced on every bind, so a recycled cell opens the URL it now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(bts_context, bts_FullScreenActivity.class);
                // Only the URL extra is set here, with no title, and the favorites test checks the
                // URL alone.
                intent.putExtra(bts_FullScreenActivity.bts_URL_KEY, bts_urls.get(i));
                bts_context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bts_urls.size();
    }
}
