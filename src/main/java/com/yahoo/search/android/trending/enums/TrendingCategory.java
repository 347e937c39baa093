/*
 * Lists the trending categories a caller can choose, each carrying a fixed lowercase string that
 * getValue returns.
 */
package com.yahoo.search.android.trending.enums;

public enum TrendingCategory {

    DEFAULT("default"),
    NEWS("news"),
    SPORTS("sports"),
    CELEBRITY("celebrity"),
    COMMERCIAL("commercial");

    private String value;

    TrendingCategory(String val) {
        value = val;
    }

    public String getValue() {
        return value;
    }
}
