/*
 * Holds a category's name and thumbnail URL behind getters and setters, with no logic.
 * bts_CategoryAdapter reads the name for the row text and the intent extra, and the URL for the
 * thumbnail; either value is null until set.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_model;

/**
 * One category of the categories grid: its name and the URL of its thumbnail.
 */
public class bts_Category_data {
    private String cateName;
    private String cate_image_url;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCate_image_url() {
        return cate_image_url;
    }

    public void setCate_image_url(String cate_image_url) {
        this.cate_image_url = cate_image_url;
    }
}
