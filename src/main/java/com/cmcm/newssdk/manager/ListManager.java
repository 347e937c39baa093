package com.cmcm.newssdk.manager;

import com.cmcm.newssdk.combined.ListPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad pages of the news lists.
 */
public class ListManager {

    private static final ListManager INSTANCE = new ListManager();

    private final List<ListPage> pages = new ArrayList<ListPage>();

    public static ListManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ListPage page) {
        if (page != null && !pages.contains(page)) {
            pages.add(page);
        }
    }

    public synchronized boolean hasPages() {
        return !pages.isEmpty();
    }

    /**
     * The next ad of the first page that has one, or null.
     */
    public synchronized com.cmcm.adsdk.INativeAd getAd() {
        for (ListPage p : pages) {
            com.cmcm.adsdk.INativeAd ad = p.getAd();
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }
}
