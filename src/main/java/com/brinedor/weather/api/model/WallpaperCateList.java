/*
 * Holds a versioned list of wallpaper categories, each an id and a name, as a cache entry that can
 * also be passed between Android components as a Parcelable. The cache base class receives a
 * one-day validity window from provideDataVaildTime. Parceling writes the version and then the
 * typed category list. The Parcel constructor reads them back in that same order and rebuilds each
 * element through WallpaperCateModel.CREATOR.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinedor.weather.api.cache.AbstractCacheEntry;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Wallpaper Category Model
 */
public class WallpaperCateList extends AbstractCacheEntry implements Parcelable {

    private List<WallpaperCateModel> data;
    private long version;

    public List<WallpaperCateModel> getData() {
        return data;
    }

    public long getVersion() {
        return version;
    }

    /**
     * Both a null list and a list with no elements count as empty, so callers need not null-check
     * getData first.
     */
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    /**
     * 本地数据有效时间
     */
    @Override
    public long provideDataVaildTime() {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        return TimeUnit.DAYS.toMillis(1);
    }

    public static class WallpaperCateModel implements Parcelable {

        private int id;

        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes id before name; the Parcel constructor below must read them in this exact
            // order.
            dest.writeInt(this.id);
            dest.writeString(this.name);
        }

        public WallpaperCateModel() {
        }

        protected WallpaperCateModel(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<WallpaperCateModel> CREATOR = new Parcelable.Creator<WallpaperCateModel>() {
            @Override
            public WallpaperCateModel createFromParcel(Parcel source) {
                return new WallpaperCateModel(source);
            }

            @Override
            public WallpaperCateModel[] newArray(int size) {
                return new WallpaperCateModel[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Version is written before the list; the Parcel constructor relies on this order.
        dest.writeLong(this.version);
        dest.writeTypedList(this.data);
    }

    public WallpaperCateList() {
    }

    protected WallpaperCateList(Parcel in) {
        this.version = in.readLong();
        // createTypedArrayList yields null when a null list was written, so isEmpty still holds
        // after a round trip.
        this.data = in.createTypedArrayList(WallpaperCateModel.CREATOR);
    }

    public static final Parcelable.Creator<WallpaperCateList> CREATOR = new Parcelable.Creator<WallpaperCateList>() {
        @Override
        public WallpaperCateList createFromParcel(Parcel source) {
            return new WallpaperCateList(source);
        }

        @Override
        public WallpaperCateList[] newArray(int size) {
            return new WallpaperCateList[size];
        }
    };
}
