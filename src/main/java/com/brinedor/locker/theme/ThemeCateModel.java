/*
 * Holds one theme category: its id, its display name, the group it belongs to and its order within
 * that group. It is built either from explicit values or from a JSON object, and it can be written
 * by Java serialization.
 */
package com.brinedor.locker.theme;

import java.io.Serializable;

import org.json.JSONObject;

import com.brinedor.locker.Utils.JsonUtils;

/**
 * 主题的分类（包括其他app和主题分为一类）
 */
public class ThemeCateModel implements Serializable {

    private static final long serialVersionUID = -8161678138134829159L;
    
    public int cateID;
    public String cateName;
    public int groupID;
    public int groupOrder;
    
    public ThemeCateModel(int cateID, String cateName, int groupID, int groupOrder) {
        this.cateID = cateID;
        this.cateName = cateName;
        this.groupID = groupID;
        this.groupOrder = groupOrder;
    }
    
    /**
     * Reads channelId into cateID, and absent keys give 0 or an empty name. A null json leaves
     * every field at its Java default, so cateName is then null rather than empty.
     */
    public ThemeCateModel(JSONObject json) {
        if (json != null) {
            this.cateID = JsonUtils.optInt(json, "channelId", 0);
            this.cateName = JsonUtils.optString(json, "name", "");
            this.groupID = JsonUtils.optInt(json, "groupId", 0);
            this.groupOrder = JsonUtils.optInt(json, "groupOrder", 0);
        }
    }

    
    /**
     * Returns null for null input instead of an all-default model.
     */
    public static ThemeCateModel initWithDict(JSONObject json) {
        return json == null ? null : new ThemeCateModel(json);
    };
}
