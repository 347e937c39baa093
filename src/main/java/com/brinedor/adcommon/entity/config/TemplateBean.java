package com.brinedor.adcommon.entity.config;

/**
 * Look of a position's ad view (Gson): the layout template id, whether the ad badge shows
 * (ad_icon 1), and colours and font sizes of its parts.
 */
public class TemplateBean {

    private Integer tid;
    private Integer ad_icon;
    private TextStyle title;
    private DescriptionStyle description;
    private ButtonStyle download_button;
    private TextStyle background;

    public Integer getTid() {
        return tid;
    }

    public Integer getAd_icon() {
        return ad_icon;
    }

    public TextStyle getTitle() {
        return title;
    }

    public DescriptionStyle getDescription() {
        return description;
    }

    public ButtonStyle getDownload_button() {
        return download_button;
    }

    public TextStyle getBackground() {
        return background;
    }

    /**
     * Colour ("#RRGGBB") and font size of a part.
     */
    public static class TextStyle {
        private String color;
        private String font;

        public String getColor() {
            return color;
        }

        public String getFont() {
            return font;
        }
    }

    public static class DescriptionStyle extends TextStyle {
        private String background_color;

        public String getBackground_color() {
            return background_color;
        }
    }

    /**
     * dynamic 1 makes the button pulse.
     */
    public static class ButtonStyle extends TextStyle {
        private Integer dynamic;

        public Integer getDynamic() {
            return dynamic;
        }
    }
}
