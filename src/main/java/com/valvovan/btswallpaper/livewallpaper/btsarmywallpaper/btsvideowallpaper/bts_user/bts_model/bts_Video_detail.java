/*
 * Plain bean pairing an entry's title with the URL stored under video, with no checks on either;
 * each field is null until its setter runs.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_model;

/**
 * One entry under "wallpapers": its title and the URL of its image. The database fills it
 * through the setters.
 */
public class bts_Video_detail {
    private String title;
    private String video;

    /**
     * Kept public and empty because the object is created first and then filled through the
     * setters.
     */
    public bts_Video_detail() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
