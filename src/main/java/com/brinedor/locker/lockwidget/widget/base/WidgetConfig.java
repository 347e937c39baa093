/*
 * Holds a widget's kind, class name, name string resource id and icon drawable resource id, with a
 * Gson JSON key on each field. Two configs count as equal by kind alone, and the hash follows the
 * same rule.
 */
package com.brinedor.locker.lockwidget.widget.base;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.brinedor.locker.lockwidget.widget.WidgetEnum;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WidgetConfig implements Serializable {

    @SerializedName("widget_type")
    private WidgetEnum mWidgetType;

    @SerializedName("widget_class_name")
    private String mWidgetClassName;

    @SerializedName("widget_name")
    @StringRes
    private int mWidgetNameId;

    @SerializedName("widget_icon")
    @DrawableRes
    private int mWidgetIconId;



    public WidgetEnum getWidgetType() {
        return mWidgetType;
    }

    public void setWidgetType(WidgetEnum widgetType) {
        mWidgetType = widgetType;
    }

    public String getWidgetClassName() {
        return mWidgetClassName;
    }

    public void setWidgetClassName(String widgetClassName) {
        mWidgetClassName = widgetClassName;
    }

    public int getWidgetNameId() {
        return mWidgetNameId;
    }

    public void setWidgetNameId(int widgetNameId) {
        mWidgetNameId = widgetNameId;
    }

    public int getWidgetIconId() {
        return mWidgetIconId;
    }

    public void setWidgetIconId(int widgetIconId) {
        mWidgetIconId = widgetIconId;
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks only at the widget kind and ignores the other fields. If either side has
        // a null kind the result is false, so a config with no kind is not even equal to itself.
        boolean b = false;
        if(o != null && o instanceof WidgetConfig){
            WidgetEnum widgetEnum = ((WidgetConfig) o).getWidgetType();
            if(widgetEnum != null && mWidgetType != null){
                b = widgetEnum.equals(mWidgetType);
            }
        }
        return b;
    }

    @Override
    public int hashCode() {
        // Hashes only the kind, to match equals, so a null kind hashes to 31 + 0 = 31.
        return 31 + (mWidgetType != null ? mWidgetType.hashCode() : 0);
    }
}
