/*
 * Plain holder of one video entry, with fields named after the snake_case keys they carry. There
 * are no setters and no constructor arguments, so the fields can only be filled from outside by
 * reflection-based mapping.
 */
package com.brinedor.weather.apiv2.model;

/**
 * A weather news video (title, images, duration, link and publishing time as text).
 */
public class WeatherVideoModel {

    private String title;
    private String image;
    private String thumb_image;
    private String duration;
    private String video_url;
    private String publishing_time;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public String getDuration() {
        return duration;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Returned as raw text; no date parsing happens here.
     */
    public String getPublishingTimeString() {
        return publishing_time;
    }
}
