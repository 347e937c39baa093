/*
 * Holds the detail-page look the host picks: resource ids, one color and enter/exit animations,
 * all with default values. Setters return this, so a style can be built in one chain, e.g. new
 * ONewsDetailsPageStyle().setBackIconRes(id).setAnimations(in, out).
 */
package com.cmcm.newssdk.sdk;

/**
 * Look of the detail page chosen by the host. A value of 0 (or -1 for animations) keeps the
 * SDK's default.
 */
public class ONewsDetailsPageStyle {

    private int actionBarBackgroundRes = 0;
    /**
     * Starts at 0, which is also the value of a fully transparent ARGB color.
     */
    private int actionBarBackgroundColor = 0;
    private int shareIconRes = 0;
    private int backIconRes = 0;
    private int fontIconRes = 0;
    /**
     * The animations start at -1, not 0. They are set only through setAnimations, so enter and
     * exit always change as a pair.
     */
    private int enterAnim = -1;
    private int exitAnim = -1;

    public int getActionBarBackgroundRes() {
        return actionBarBackgroundRes;
    }

    public ONewsDetailsPageStyle setActionBarBackgroundRes(int res) {
        this.actionBarBackgroundRes = res;
        return this;
    }

    public int getActionBarBackgroundColor() {
        return actionBarBackgroundColor;
    }

    public ONewsDetailsPageStyle setActionBarBackgroundColor(int color) {
        this.actionBarBackgroundColor = color;
        return this;
    }

    public int getShareIconRes() {
        return shareIconRes;
    }

    public ONewsDetailsPageStyle setShareIconRes(int res) {
        this.shareIconRes = res;
        return this;
    }

    public int getBackIconRes() {
        return backIconRes;
    }

    public ONewsDetailsPageStyle setBackIconRes(int res) {
        this.backIconRes = res;
        return this;
    }

    public int getFontIconRes() {
        return fontIconRes;
    }

    public ONewsDetailsPageStyle setFontIconRes(int res) {
        this.fontIconRes = res;
        return this;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    /**
     * Both ids are stored as given, with no check against -1 or 0.
     */
    public ONewsDetailsPageStyle setAnimations(int enter, int exit) {
        this.enterAnim = enter;
        this.exitAnim = exit;
        return this;
    }
}
