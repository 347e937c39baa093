/*
 * A PageKey under another name; it adds no fields or behaviour.
 */
package com.cmcm.newssdk.combined;

public class AdSlot extends PageKey {
    public AdSlot(int id, Model.AdModel adModel, Model.PagesModel pagesModel, int count) {
        super(id, adModel, pagesModel, count);
    }
}
