package com.brinedor.locker.lockwidget.search;

/**
 * Receives the URL to open for a search query, history entry or trending term.
 */
public interface SearchCallback {

    void onSearch(String url);
}
