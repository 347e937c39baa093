package com.cmcm.newssdk.config;

/**
 * Promotion images shown in the NR slot of the detail page.
 */
public class NrImages {

    private static final String HOST = System.getProperty("onews.nr.url", "http://cr.newsfeed.example/static/nr/");

    public static final String[] URLS = {
            HOST + "detail_nr_1.png",
            HOST + "detail_nr_2.png",
            HOST + "detail_nr_3.png"
    };
}
