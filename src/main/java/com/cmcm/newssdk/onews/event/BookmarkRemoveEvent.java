/*
 * Event carrying the news whose bookmark was removed.
 */
package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.ONews;

public class BookmarkRemoveEvent extends Event {
    private final ONews news;

    public BookmarkRemoveEvent(ONews news) {
        this.news = news;
    }

    public ONews getNews() {
        return news;
    }
}
