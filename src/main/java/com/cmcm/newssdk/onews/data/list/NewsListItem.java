/*
 * Pairs an ONews with a row layout type; TYPE_COUNT is the number of types, 4, matching the
 * constants 0 to 3.
 */
package com.cmcm.newssdk.onews.data.list;

import com.cmcm.newssdk.onews.model.ONews;

/**
 * One row of a news list.
 */
public class NewsListItem {

    public static final int TYPE_NO_IMAGE = 0;
    public static final int TYPE_ONE_IMAGE = 1;
    public static final int TYPE_THREE_IMAGES = 2;
    public static final int TYPE_BIG_IMAGE = 3;
    public static final int TYPE_COUNT = 4;

    private final ONews news;
    private final int type;

    public NewsListItem(ONews news, int type) {
        this.news = news;
        this.type = type;
    }

    public ONews getNews() {
        return news;
    }

    public int getType() {
        return type;
    }

    public String getContentId() {
        // Requires news to be non-null.
        return news.contentid();
    }
}
