/*
 * Groups the photos of one media-store bucket. The entry at index 0 serves as the cover, and its
 * thumbnail stands for the album under a cache key built from the bucket id.
 */
package com.brinedor.photoselector.uicomp;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * One album (media store bucket) with its photos; the newest photo is its cover.
 */
public class AlbumItem extends ImageSource {

    public String bucketId;
    public String name;
    public List<PhotoEntry> photos = new ArrayList<PhotoEntry>();

    public AlbumItem() {
    }

    public AlbumItem(String bucketId, String name) {
        this.bucketId = bucketId;
        this.name = name;
    }

    public int getCount() {
        return photos.size();
    }

    public PhotoEntry getCover() {
        // An empty album has no cover, so getThumbnail returns null for it.
        return photos.isEmpty() ? null : photos.get(0);
    }

    @Override
    public Bitmap getThumbnail(Context context, int width, int height) {
        PhotoEntry cover = getCover();
        return cover != null ? cover.getThumbnail(context, width, height) : null;
    }

    @Override
    public String getImageKey() {
        // The prefix keeps album keys apart from photo keys ("photo_" plus id) in a shared cache,
        // even when the numbers match.
        return "album_" + bucketId;
    }
}
