/*
 * Holds a horoscope text with a response code and, as a cache entry, decides how long it stays
 * fresh. It is usable only with code 200 and non-empty text, and a cached copy expires once the
 * calendar day changes.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brinedor.weather.api.cache.AbstractCacheEntry;
import com.brinedor.weather.base.format.TimeFormat;

/**
 * 运势模型
 */
public class HoroscopeModel extends AbstractCacheEntry implements Parcelable {
    private int code;
    private String horoscope;

    /**
     * Data marked as coming from the network never counts as expired here. Any other entry expires
     * when createTime and now fall on different days as TimeFormat.isSameDay judges them, so an
     * entry cached late one evening expires just after midnight.
     */
    @Override
    public boolean isExpire() {
        return !isFromNetwork() && !TimeFormat.isSameDay(System.currentTimeMillis(), createTime);
    }

    public String getHoroscope() {
        return horoscope;
    }

    public boolean isVaild() {
        return code == 200 && !TextUtils.isEmpty(horoscope);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.horoscope);
    }

    public HoroscopeModel() {
    }

    protected HoroscopeModel(Parcel in) {
        this.code = in.readInt();
        this.horoscope = in.readString();
    }

    public static final Parcelable.Creator<HoroscopeModel> CREATOR = new Parcelable.Creator<HoroscopeModel>() {
        @Override
        public HoroscopeModel createFromParcel(Parcel source) {
            return new HoroscopeModel(source);
        }

        @Override
        public HoroscopeModel[] newArray(int size) {
            return new HoroscopeModel[size];
        }
    };
}
