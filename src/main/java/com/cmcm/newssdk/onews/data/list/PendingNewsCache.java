package com.cmcm.newssdk.onews.data.list;

import java.util.ArrayList;
import java.util.List;

/**
 * News put in a list but not yet reported as delivered to the user.
 */
public class PendingNewsCache {

    public int count = 0;
    private final List<String> contentIds = new ArrayList<String>();

    public synchronized void add(String contentId) {
        contentIds.add(contentId);
        count = contentIds.size();
    }

    public synchronized List<String> getContentIds() {
        return new ArrayList<String>(contentIds);
    }

    public synchronized void clear() {
        contentIds.clear();
        count = 0;
    }
}
