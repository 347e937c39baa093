package com.cmcm.newssdk.combined;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loaded ads waiting to be shown, per placement id, ordered by priority (lowest first). Ads older
 * than an hour are dropped.
 */
public class AdPoolManager {

    private static final long MAX_AGE = 60 * 60 * 1000L;
    private static final int DEFAULT_THRESHOLD = 1;

    private static final AdPoolManager INSTANCE = new AdPoolManager();

    private static class Entry {
        final com.cmcm.adsdk.INativeAd ad;
        final int priority;

        Entry(com.cmcm.adsdk.INativeAd ad, int priority) {
            this.ad = ad;
            this.priority = priority;
        }
    }

    private final Map<Integer, List<Entry>> pools = new HashMap<Integer, List<Entry>>();
    private final Map<Integer, Integer> thresholds = new HashMap<Integer, Integer>();

    public static AdPoolManager getInstance() {
        return INSTANCE;
    }

    private List<Entry> pool(int posId) {
        List<Entry> list = pools.get(posId);
        if (list == null) {
            list = new ArrayList<Entry>();
            pools.put(posId, list);
        }
        return list;
    }

    /**
     * Number of ads kept ready for the placement.
     */
    public synchronized int getThreshold(int posId) {
        Integer t = thresholds.get(posId);
        return t == null ? DEFAULT_THRESHOLD : t;
    }

    /**
     * Sets the number of ads kept ready for the placement.
     */
    public synchronized void setThreshold(int posId, int threshold) {
        thresholds.put(posId, threshold);
    }

    /**
     * Adds a loaded ad to the placement's pool.
     */
    public synchronized void addAd(int posId, com.cmcm.adsdk.INativeAd ad, int priority) {
        if (ad == null) {
            return;
        }
        List<Entry> list = pool(posId);
        int i = 0;
        while (i < list.size() && list.get(i).priority <= priority) {
            i++;
        }
        list.add(i, new Entry(ad, priority));
    }

    /**
     * Number of ads in the placement's pool, the priority that queues a new ad last.
     */
    public synchronized int getAdCount(int posId) {
        return pool(posId).size();
    }

    /**
     * Takes the next ad of the placement, and asks the manager for more when the pool runs
     * under its threshold. Null when none is ready.
     */
    public com.cmcm.adsdk.INativeAd takeAd(int posId, ThirdPartAdMediationManager manager) {
        com.cmcm.adsdk.INativeAd ad = null;
        int left;
        synchronized (this) {
            List<Entry> list = pool(posId);
            long now = System.currentTimeMillis();
            Iterator<Entry> it = list.iterator();
            while (it.hasNext()) {
                Entry e = it.next();
                it.remove();
                if (now - e.ad.getLoadTime() < MAX_AGE) {
                    ad = e.ad;
                    break;
                }
            }
            left = list.size();
        }
        if (manager != null && left < getThreshold(posId)) {
            manager.loadAds(getThreshold(posId), posId);
        }
        return ad;
    }
}
