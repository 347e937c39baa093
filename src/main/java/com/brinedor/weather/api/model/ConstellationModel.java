/*
 * Describes one zodiac entry: a channel id, the sign's name, an image URL, and the start and end
 * of its range as display strings. Gson fills it from JSON, mapping channel_id onto channelId, and
 * it can be passed through a Parcel field by field. getDefault builds a fixed Capricorn entry
 * without any network data.
 */
package com.brinedor.weather.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 星座运势
 */
public class ConstellationModel implements Parcelable {

    @SerializedName("channel_id")
    private int channelId;
    private String zodiac;
    private String img;
    private String from;
    private String to;

    /**
     * The image URL is the imgcdn.url system property, or a fixed host when that property is
     * unset, followed by a fixed horoscope image path. The channel id and the range strings are
     * constants.
     */
    public static ConstellationModel getDefault() {
        ConstellationModel constellationModel = new ConstellationModel();
        constellationModel.channelId = 35;
        constellationModel.zodiac = "Capricorn";
        constellationModel.from = "23 December";
        constellationModel.to = "19 January";
        constellationModel.img = System.getProperty("imgcdn.url", "http://imgcdn.example") + "/screen/horoscope/capricorn.png";
        return constellationModel;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getZodiac() {
        return zodiac;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getImg() {
        return img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes an int followed by four strings in the order zodiac, img, from, to. The Parcel
     * constructor reads the same sequence, so any new field has to be added at the same position
     * on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channelId);
        dest.writeString(this.zodiac);
        dest.writeString(this.img);
        dest.writeString(this.from);
        dest.writeString(this.to);
    }

    public ConstellationModel() {
    }

    protected ConstellationModel(Parcel in) {
        this.channelId = in.readInt();
        this.zodiac = in.readString();
        this.img = in.readString();
        this.from = in.readString();
        this.to = in.readString();
    }

    public static final Parcelable.Creator<ConstellationModel> CREATOR = new Parcelable.Creator<ConstellationModel>() {
        @Override
        public ConstellationModel createFromParcel(Parcel source) {
            return new ConstellationModel(source);
        }

        @Override
        public ConstellationModel[] newArray(int size) {
            return new ConstellationModel[size];
        }
    };

    @Override
    public String toString() {
        return "ConstellationModel{" +
                "channelId=" + channelId +
                ", zodiac='" + zodiac + '\'' +
                ", img='" + img + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                '}';
    }
}
