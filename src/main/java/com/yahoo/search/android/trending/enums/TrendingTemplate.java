/*
 * Defines three template choices, each storing its own single-letter name as a string.
 */
package com.yahoo.search.android.trending.enums;

public enum TrendingTemplate {

    A("A"), B("B"), C("C");

    private String value;

    TrendingTemplate(String val) {
        value = val;
    }
}
