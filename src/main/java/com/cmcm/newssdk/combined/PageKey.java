package com.cmcm.newssdk.combined;

/**
 * An ad placement of the news pages: its id, where the ads come from and which page shows them.
 */
public class PageKey {
    public int id;
    public Model.AdModel adModel;
    public Model.PagesModel pagesModel;
    public int count;

    public PageKey(int id, Model.AdModel adModel, Model.PagesModel pagesModel, int count) {
        this.id = id;
        this.adModel = adModel;
        this.pagesModel = pagesModel;
        this.count = count;
    }
}
