package com.brinedor.locker.wallpaper.model;

import java.io.Serializable;

/**
 * A picture shown in a gallery pager: a thumbnail URI and the full image URI.
 */
public class GRPhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String thumbUrl;
    private String imageUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
