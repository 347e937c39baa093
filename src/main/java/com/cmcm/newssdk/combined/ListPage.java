/*
 * Ad page for the news list. The private constructor forces creation through create, which builds
 * the page and then preloads it, so preload runs only after construction has finished.
 */
package com.cmcm.newssdk.combined;

import android.content.Context;

public class ListPage extends AdPage {

    private ListPage(Context context, PageKey pageKey, ThirdPartAdMediationManager manager) {
        super(context, pageKey, manager);
    }

    public static ListPage create(Context context, PageKey pageKey, ThirdPartAdMediationManager manager) {
        ListPage page = new ListPage(context, pageKey, manager);
        page.preload();
        return page;
    }
}
