/*
 * Callback for item presses, passing the view, its position and a long-press flag.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_utils;

import android.view.View;

public interface bts_ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
