package com.brinedor.locker.wallpaper.model;

import android.text.TextUtils;

import com.brinedor.comlib.TCommUtil;

import java.io.Serializable;

/**
 * A wallpaper category as the server lists it: its id and its name in English and Chinese.
 */
public class CateModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int cateID;
    public String cateName;
    public String cateNameCN;

    public CateModel() {
    }

    public CateModel(int cateID, String cateName, String cateNameCN) {
        this.cateID = cateID;
        this.cateName = cateName;
        this.cateNameCN = cateNameCN;
    }

    /**
     * The Chinese name on a Chinese system when there is one, otherwise the default name.
     */
    public CharSequence getDisplayText() {
        if (TCommUtil.WTIsChinese() && !TextUtils.isEmpty(cateNameCN)) {
            return cateNameCN;
        }
        return cateName == null ? "" : cateName;
    }
}
