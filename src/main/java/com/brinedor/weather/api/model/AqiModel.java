/*
 * Holds one air-quality reading: an Air record with a text description and an update stamp in
 * seconds, plus six pollutant beans that each carry current, minimum and maximum integers. Field
 * names and @SerializedName keys control how Gson fills the model from JSON, and as an
 * AbstractCacheEntry it can be cached. Callers check isVaild before reading the description or
 * getUpdateTime. The outer class and every nested bean implement Parcelable, so the whole tree can
 * be passed in a Parcel, with each level writing and reading its own fields in a fixed order.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brinedor.weather.api.cache.AbstractCacheEntry;
import com.google.gson.annotations.SerializedName;

/**
 * 空气质量模型
 */
public class AqiModel extends AbstractCacheEntry implements Parcelable {

    /**
     * Null when the response had no air block; then getDesc returns null, isVaild returns false
     * and getUpdateTime falls back to the current clock.
     */
    private Air air;
    private Pm25Bean pm25;
    private Pm10Bean pm10;

    /**
     * Any pollutant bean may be null when its key is absent from the JSON; the getters below
     * return that null unchanged.
     */
    private O3Bean o3;
    private No2Bean no2;
    private So2Bean so2;
    private CoBean co;

    /**
     * Valid only when a description exists and is not one of the two placeholder spellings. The
     * match ignores case, so "No Data" and "NO_DATA" are rejected too, and an empty string fails
     * the TextUtils check before either comparison runs.
     */
    public boolean isVaild() {
        return air != null && !TextUtils.isEmpty(air.desc) && !air.desc.equalsIgnoreCase("no data") && !air.desc.equalsIgnoreCase("no_data");
    }

    public String getDesc() {
        if (air != null)
            return air.desc;
        return null;
    }

    /**
     * Converts update_at from seconds to milliseconds, e.g. 1600000000 becomes 1600000000000.
     * Without an Air block it returns the current time, so a model with no air data appears to
     * have just been updated.
     */
    public long getUpdateTime() {
        if (air != null)
            return air.updateTime * 1000L;
        return System.currentTimeMillis();
    }

    public Pm25Bean getPm25() {
        return pm25;
    }

    public Pm10Bean getPm10() {
        return pm10;
    }

    public O3Bean getO3() {
        return o3;
    }

    public No2Bean getNo2() {
        return no2;
    }

    public So2Bean getSo2() {
        return so2;
    }

    public CoBean getCo() {
        return co;
    }

    /**
     * Packed into AqiModel's parcel through writeParcelable, which also records the class name so
     * that readParcelable can find this CREATOR.
     */
    public static class Air implements Parcelable {
        /**
         * Gson fills desc from the key "i" and updateTime from "update_at"; a missing key leaves
         * null and 0 respectively.
         */
        @SerializedName("i")
        private String desc;
        @SerializedName("update_at")
        private long updateTime;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.desc);
            dest.writeLong(this.updateTime);
        }

        public Air() {
        }

        /**
         * Reads in the order writeToParcel wrote, string first and then long; swapping either side
         * would misalign every later read from the same parcel.
         */
        protected Air(Parcel in) {
            this.desc = in.readString();
            this.updateTime = in.readLong();
        }

        /**
         * Android finds this field by name when unparceling, so it has to stay public, static and
         * named CREATOR.
         */
        public static final Creator<Air> CREATOR = new Creator<Air>() {
            @Override
            public Air createFromParcel(Parcel source) {
                return new Air(source);
            }

            @Override
            public Air[] newArray(int size) {
                return new Air[size];
            }
        };
    }

    /**
     * The three ints have no annotations, so Gson matches the keys "cur", "min" and "max" by field
     * name; a missing key leaves 0.
     */
    public static class Pm25Bean implements Parcelable {
        private int cur;
        private int min;
        private int max;

        public int getCur() {
            return cur;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes cur, min and max in that order; the Parcel constructor below reads them back in
         * the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.cur);
            dest.writeInt(this.min);
            dest.writeInt(this.max);
        }

        public Pm25Bean() {
        }

        protected Pm25Bean(Parcel in) {
            this.cur = in.readInt();
            this.min = in.readInt();
            this.max = in.readInt();
        }

        public static final Creator<Pm25Bean> CREATOR = new Creator<Pm25Bean>() {
            @Override
            public Pm25Bean createFromParcel(Parcel source) {
                return new Pm25Bean(source);
            }

            @Override
            public Pm25Bean[] newArray(int size) {
                return new Pm25Bean[size];
            }
        };
    }

    /**
     * Same three-int layout and parcel order as Pm25Bean; its own CREATOR is the one
     * readParcelable uses for the pm10 slot.
     */
    public static class Pm10Bean implements Parcelable {
        private int cur;
        private int min;
        private int max;

        public int getCur() {
            return cur;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.cur);
            dest.writeInt(this.min);
            dest.writeInt(this.max);
        }

        public Pm10Bean() {
        }

        protected Pm10Bean(Parcel in) {
            this.cur = in.readInt();
            this.min = in.readInt();
            this.max = in.readInt();
        }

        public static final Creator<Pm10Bean> CREATOR = new Creator<Pm10Bean>() {
            @Override
            public Pm10Bean createFromParcel(Parcel source) {
                return new Pm10Bean(source);
            }

            @Override
            public Pm10Bean[] newArray(int size) {
                return new Pm10Bean[size];
            }
        };
    }

    /**
     * Same cur, min and max layout, Gson key matching and parcel order as Pm25Bean.
     */
    public static class O3Bean implements Parcelable {
        private int cur;
        private int min;
        private int max;

        public int getCur() {
            return cur;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.cur);
            dest.writeInt(this.min);
            dest.writeInt(this.max);
        }

        public O3Bean() {
        }

        protected O3Bean(Parcel in) {
            this.cur = in.readInt();
            this.min = in.readInt();
            this.max = in.readInt();
        }

        public static final Creator<O3Bean> CREATOR = new Creator<O3Bean>() {
            @Override
            public O3Bean createFromParcel(Parcel source) {
                return new O3Bean(source);
            }

            @Override
            public O3Bean[] newArray(int size) {
                return new O3Bean[size];
            }
        };
    }

    /**
     * Same cur, min and max layout, Gson key matching and parcel order as Pm25Bean.
     */
    public static class No2Bean implements Parcelable {

        private int cur;
        private int min;
        private int max;

        public int getCur() {
            return cur;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.cur);
            dest.writeInt(this.min);
            dest.writeInt(this.max);
        }

        public No2Bean() {
        }

        protected No2Bean(Parcel in) {
            this.cur = in.readInt();
            this.min = in.readInt();
            this.max = in.readInt();
        }

        public static final Creator<No2Bean> CREATOR = new Creator<No2Bean>() {
            @Override
            public No2Bean createFromParcel(Parcel source) {
                return new No2Bean(source);
            }

            @Override
            public No2Bean[] newArray(int size) {
                return new No2Bean[size];
            }
        };
    }

    /**
     * Same cur, min and max layout, Gson key matching and parcel order as Pm25Bean.
     */
    public static class So2Bean implements Parcelable {

        private int cur;
        private int min;
        private int max;

        public int getCur() {
            return cur;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.cur);
            dest.writeInt(this.min);
            dest.writeInt(this.max);
        }

        public So2Bean() {
        }

        protected So2Bean(Parcel in) {
            this.cur = in.readInt();
            this.min = in.readInt();
            this.max = in.readInt();
        }

        public static final Creator<So2Bean> CREATOR = new Creator<So2Bean>() {
            @Override
            public So2Bean createFromParcel(Parcel source) {
                return new So2Bean(source);
            }

            @Override
            public So2Bean[] newArray(int size) {
                return new So2Bean[size];
            }
        };
    }

    /**
     * Same cur, min and max layout, Gson key matching and parcel order as Pm25Bean.
     */
    public static class CoBean implements Parcelable {

        private int cur;
        private int min;
        private int max;

        public int getCur() {
            return cur;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.cur);
            dest.writeInt(this.min);
            dest.writeInt(this.max);
        }

        public CoBean() {
        }

        protected CoBean(Parcel in) {
            this.cur = in.readInt();
            this.min = in.readInt();
            this.max = in.readInt();
        }

        public static final Creator<CoBean> CREATOR = new Creator<CoBean>() {
            @Override
            public CoBean createFromParcel(Parcel source) {
                return new CoBean(source);
            }

            @Override
            public CoBean[] newArray(int size) {
                return new CoBean[size];
            }
        };
    }

    /**
     * Returns 0 here and in every nested class, meaning none of these parcels carries file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each bean goes through writeParcelable, which writes a null marker for a missing bean and
     * otherwise its class name followed by its own fields, so null beans survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.air, flags);
        dest.writeParcelable(this.pm25, flags);
        dest.writeParcelable(this.pm10, flags);

        dest.writeParcelable(this.o3, flags);
        dest.writeParcelable(this.no2, flags);
        dest.writeParcelable(this.so2, flags);
        dest.writeParcelable(this.co, flags);
    }

    /**
     * Leaves all seven fields null; Gson or the caller fills them.
     */
    public AqiModel() {
    }

    /**
     * Reads the seven beans in exactly the order writeToParcel wrote them. Each read passes that
     * bean's class loader so the class name stored in the parcel can be resolved.
     */
    protected AqiModel(Parcel in) {
        this.air = (Air) in.readParcelable(Air.class.getClassLoader());
        this.pm25 = in.readParcelable(Pm25Bean.class.getClassLoader());
        this.pm10 = in.readParcelable(Pm10Bean.class.getClassLoader());

        this.o3 = in.readParcelable(O3Bean.class.getClassLoader());
        this.no2 = in.readParcelable(No2Bean.class.getClassLoader());
        this.so2 = in.readParcelable(So2Bean.class.getClassLoader());
        this.co = in.readParcelable(CoBean.class.getClassLoader());
    }

    /**
     * The framework uses this to rebuild an AqiModel from a parcel and to allocate typed arrays of
     * the given size.
     */
    public static final Parcelable.Creator<AqiModel> CREATOR = new Parcelable.Creator<AqiModel>() {
        @Override
        public AqiModel createFromParcel(Parcel source) {
            return new AqiModel(source);
        }

        @Override
        public AqiModel[] newArray(int size) {
            return new AqiModel[size];
        }
    };
}
