/*
 * Wraps a list of ConstellationModel so that it can be stored as a cache entry; wrap and unWrap
 * convert between the raw list and the wrapper. The wrapper counts as valid only when the list is
 * non-null and non-empty, and cached copies stay valid for seven days.
 */
package com.brinedor.weather.api.model;

import com.brinedor.weather.api.cache.AbstractCacheEntry;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 星座运势的分区
 */
public class ConstellationList extends AbstractCacheEntry {

    private List<ConstellationModel> list;

    public static ConstellationList wrap(List<ConstellationModel> list) {
        ConstellationList constellationList = new ConstellationList();
        constellationList.list = list;
        return constellationList;
    }

    public List<ConstellationModel> unWrap() {
        return list;
    }

    public List<ConstellationModel> getData() {
        return unWrap();
    }

    public boolean isVaild() {
        return list != null && !list.isEmpty();
    }

    /**
     * Returns 604,800,000 ms, that is 7 × 24 × 3600 × 1000.
     */
    @Override
    public long provideDataVaildTime() {
        // Seven days.
        return TimeUnit.DAYS.toMillis(7);
    }

    @Override
    public String toString() {
        return "ConstellationList{" +
                "list=" + list +
                '}';
    }
}
