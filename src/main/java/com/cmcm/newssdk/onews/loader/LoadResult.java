/*
 * Holds the outcome of one LoadRequest: the loaded news, the channel info from the server, the
 * elapsed load time and a new-data flag. getNews and getNewsList return the same live list, so a
 * change made through either shows in both. channelInfo stays null when the load never reached a
 * server answer.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ChannelInfo;
import com.cmcm.newssdk.onews.model.ONews;

import java.util.ArrayList;
import java.util.List;

public class LoadResult {

    protected final LoadRequest request;
    protected final List<ONews> newsList = new ArrayList<ONews>();
    protected ChannelInfo channelInfo;
    protected long elapsedTime = 0;

    /**
     * True when the result changes what the list shows.
     */
    public boolean hasNewData = false;

    public LoadResult(LoadRequest request) {
        this.request = request;
    }

    public LoadRequest getRequest() {
        return request;
    }

    public List<ONews> getNews() {
        return newsList;
    }

    public List<ONews> getNewsList() {
        return newsList;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }
}
