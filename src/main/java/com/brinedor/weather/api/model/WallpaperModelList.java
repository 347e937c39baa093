/*
 * Holds one page of wallpapers, each a thumbnail URL and a full picture URL filled from JSON,
 * together with a meta block carrying a mixid. The outer class is a cache entry but not a
 * Parcelable. Only the nested WallpaperModel can be parceled, writing and reading its two strings
 * in the same order.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.api.cache.AbstractCacheEntry;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wallpaper Display Model
 */
public class WallpaperModelList extends AbstractCacheEntry {

    private List<WallpaperModel> list;
    private Meta meta;

    public List<WallpaperModel> getWallpaperList() {
        return list;
    }

    public long getMixid() {
        // Yields 0 when the meta block is absent, which callers cannot tell apart from a real
        // mixid of 0.
        return meta != null ? meta.mixid : 0;
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class WallpaperModel implements Parcelable {

        /**
         * Gson maps the JSON keys "thumb_url" and "url" onto these fields.
         */
        @SerializedName("thumb_url")
        private String thumbUrl;

        @SerializedName("url")
        private String picUrl;

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Thumbnail URL first, then picture URL; the Parcel constructor reads them in this
            // order.
            dest.writeString(this.thumbUrl);
            dest.writeString(this.picUrl);
        }

        public WallpaperModel() {
        }

        protected WallpaperModel(Parcel in) {
            this.thumbUrl = in.readString();
            this.picUrl = in.readString();
        }

        public static final Parcelable.Creator<WallpaperModel> CREATOR = new Parcelable.Creator<WallpaperModel>() {
            @Override
            public WallpaperModel createFromParcel(Parcel source) {
                return new WallpaperModel(source);
            }

            @Override
            public WallpaperModel[] newArray(int size) {
                return new WallpaperModel[size];
            }
        };
    }

    /**
     * Has no accessors; Gson fills mixid by reflection, and only the enclosing class can read the
     * private field.
     */
    public static final class Meta {

        private long mixid;
    }
}
