/*
 * Entry point that starts the ad SDK and registers one page object for each page key. init starts
 * CMAdManager with the publisher and app IDs and turns on its logging in debug builds. It then
 * sends each key, by its page model, to the list manager or the details manager. Pages are only
 * registered during this call.
 */
package com.cmcm.newssdk.combined;

import android.content.Context;

import com.cmcm.adsdk.CMAdManager;
import com.cmcm.newssdk.manager.DetailsManager;
import com.cmcm.newssdk.manager.ListManager;
import com.cmcm.newssdk.onews.util.Logger;

import java.util.List;

/**
 *
 *
 * 新闻SDK，混搭功能入口类
 *
 */
public enum NewsCombinedSdk {

    INSTANCE;


    /**
     * 初始化新闻sdk
     */
    public void init(Context context, String adCmsPubUID, String adCmsAppID,
                     List<? extends PageKey> pageKeySet, ThirdPartAdMediationManager manager){
        CMAdManager.init(context,adCmsPubUID,adCmsAppID);
        if(Logger.DEBUG){
            Logger.log("NewsCombinedSdk","CMAdManager.enableLog()");
            CMAdManager.enableLog();
        }
        // Keys whose model is neither LIST nor DETAILS, such as INVALID, match no branch in
        // initNewPages and are skipped. An empty set registers nothing, and a null set throws.
        for(PageKey pageKey:pageKeySet){
            initNewPages(context,pageKey,manager);
        }

    }


    private void initNewPages(Context context, PageKey pageKey, ThirdPartAdMediationManager manager) {
        if(pageKey.pagesModel == Model.PagesModel.LIST){
            ListManager.getInstance().register(ListPage.create(context, pageKey, manager));
        }else if(pageKey.pagesModel == Model.PagesModel.DETAILS){
            DetailsManager.getInstance().register(new DetailsPage(context, pageKey, manager));
        }
    }



}
