/*
 * Gives callers one shared entry point that forwards news deletion and header lookup to the
 * NewsStorage singleton.
 */
package com.cmcm.newssdk.onews.storage;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.ResponseHeader;

public class NewsRepository {

    private static final NewsRepository INSTANCE = new NewsRepository();

    public static NewsRepository getInstance() {
        return INSTANCE;
    }

    public boolean deleteNews(ONewsScenario scenario, ONews news) {
        // A null news deletes nothing and returns false without opening the database.
        if (news == null) {
            return false;
        }
        return NewsStorage.getInstance().deleteNews(scenario, news.contentid());
    }

    public ResponseHeader getResponseHeader(ONewsScenario scenario) {
        return NewsStorage.getInstance().getHeader(scenario);
    }
}
