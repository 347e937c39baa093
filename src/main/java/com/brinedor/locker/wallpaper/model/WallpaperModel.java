package com.brinedor.locker.wallpaper.model;

import java.io.Serializable;

/**
 * One online wallpaper: the URL of its thumbnail and of the full picture.
 */
public class WallpaperModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String thumb_url;
    public String pic_url;

    public WallpaperModel() {
    }

    public WallpaperModel(String thumbUrl, String picUrl) {
        this.thumb_url = thumbUrl;
        this.pic_url = picUrl;
    }
}
