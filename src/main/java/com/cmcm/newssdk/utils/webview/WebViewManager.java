package com.cmcm.newssdk.utils.webview;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.report.ReportClient;
import com.cmcm.newssdk.ui.DetailWebview;

/**
 * Hands out the web view of a detail page.
 */
public class WebViewManager {

    private DetailWebview webView;

    public DetailWebview acquire() {
        if (webView == null || !webView.isPageReady()) {
            webView = new DetailWebview(NewsSdk.INSTAMCE.getAppContext());
        }
        return webView;
    }

    /**
     * Forgets the previous article's history and scroll.
     */
    public void reset() {
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.scrollTo(0, 0);
        }
    }

    /**
     * Reports an action on an article (4: shared).
     */
    public static void reportAction(int action, String contentId) {
        ReportClient.send("detail_action", ReportClient.params("action", String.valueOf(action), "contentid", contentId));
    }
}
