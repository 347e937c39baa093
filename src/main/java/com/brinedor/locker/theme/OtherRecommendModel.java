package com.brinedor.locker.theme;

import java.io.Serializable;

/**
 * One "other app" recommendation of the recommend list: id, icon, package and the link it opens
 * (https page or market:// URI).
 */
public class OtherRecommendModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int themeId;
    public String iconUrl;
    public String packName;
    public String recommendUrl;

    public OtherRecommendModel() {
    }
}
