/*
 * Singleton list of DetailsPage ad sources, each added once. getAd asks them in registration order
 * and returns the first non-null ad, or null when none has one.
 */
package com.cmcm.newssdk.manager;

import com.cmcm.newssdk.combined.DetailsPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad pages of the detail page.
 */
public class DetailsManager {

    private static final DetailsManager INSTANCE = new DetailsManager();

    private final List<DetailsPage> pages = new ArrayList<DetailsPage>();

    public static DetailsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(DetailsPage page) {
        // Null pages and pages already present by equals are ignored.
        if (page != null && !pages.contains(page)) {
            pages.add(page);
        }
    }

    public synchronized com.cmcm.adsdk.INativeAd getAd() {
        for (DetailsPage p : pages) {
            com.cmcm.adsdk.INativeAd ad = p.getAd();
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }
}
