package com.obrora.geometry;

import android.graphics.RectF;

import com.obrora.enumtype.EResType;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo-compose template ("obrora style"): its size in template units, the photo cells
 * (layers) and where its resources come from. scaleFactor is the pixel size of one template
 * unit on screen; it is shared by everything that draws a template.
 */
public class ComposeState {

    /**
     * Pixels per template unit, set by the view that lays out the template.
     */
    public static float scaleFactor = 1.0f;

    public int magid;
    public String name;
    public float templateWidth;
    public float templateHeight;
    public int imageCount;
    public int composeMode;
    public String downloadUrl;
    public List<TemplateLayer> layers = new ArrayList<TemplateLayer>();

    private EResType primaryResType = EResType.ASSET;
    private EResType secondaryResType = EResType.ASSET;
    private EResType tertiaryResType = EResType.ASSET;

    public ComposeState() {
    }

    /**
     * A length in template units converted to pixels.
     */
    public static float scale(float value) {
        return value * scaleFactor;
    }

    /**
     * A new rectangle with every side converted to pixels; null gives an empty rectangle.
     */
    public static RectF scaleRect(RectF rect) {
        if (rect == null) {
            return new RectF();
        }
        return new RectF(rect.left * scaleFactor, rect.top * scaleFactor,
                rect.right * scaleFactor, rect.bottom * scaleFactor);
    }

    /**
     * Source of the photo cells' images; it is applied to every layer.
     */
    public void setPrimaryResType(EResType resType) {
        this.primaryResType = resType;
        if (layers != null) {
            for (TemplateLayer layer : layers) {
                layer.resType = resType;
            }
        }
    }

    public EResType getPrimaryResType() {
        return primaryResType;
    }

    /**
     * Source of the masks and overlays.
     */
    public void setSecondaryResType(EResType resType) {
        this.secondaryResType = resType;
    }

    public EResType getSecondaryResType() {
        return secondaryResType;
    }

    /**
     * Source of the remaining decorations.
     */
    public void setTertiaryResType(EResType resType) {
        this.tertiaryResType = resType;
    }

    public EResType getTertiaryResType() {
        return tertiaryResType;
    }
}
