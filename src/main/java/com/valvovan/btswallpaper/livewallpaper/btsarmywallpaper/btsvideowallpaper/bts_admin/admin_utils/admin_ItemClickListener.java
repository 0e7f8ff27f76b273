/*
 * Callback for item clicks: the view, its position, and whether the press was long.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_admin.admin_utils;

import android.view.View;

public interface admin_ItemClickListener{
    void onClick(View view, int position, boolean isLongClick);
}
