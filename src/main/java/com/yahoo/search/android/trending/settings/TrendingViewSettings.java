/*
 * Holds the options a TrendingView needs to load and lay out terms, read-only once built since no
 * setters exist. Instances come only from Builder, which starts from defaults, lets callers
 * override them through chained setters, and checks the term count, icon size, type tag, country
 * and style in build before returning the settings. The private constructor copies each field once
 * from the builder, so later builder calls do not change a built object.
 */
package com.yahoo.search.android.trending.settings;

import com.yahoo.search.android.trending.R;
import com.yahoo.search.android.trending.enums.TrendingCategory;
import com.yahoo.search.android.trending.enums.TrendingTemplate;

public class TrendingViewSettings {

    private final String query;

    private final int numTerms;

    private final int commercialIconWidth;

    private final int commercialIconHeight;

    /**
     * Overwritten by the builder's value in the constructor; build allows at most 64 characters.
     */
    private String typeTag = "";

    /**
     * Either empty or exactly two characters long, as build enforces.
     */
    private String country = "";

    /**
     * When true, TrendingView lowers its terms per row from 3 to 2.
     */
    private boolean limitToTwoTermsInRow = false;

    /**
     * Style resource id used for each term; build rejects ids that are not positive.
     */
    private final int termStyleResource;

    // Mandatory - No default value for category
    private TrendingCategory category;


    /**
     * Private so settings are made only through Builder.build, which validates right after this
     * copy.
     */
    private TrendingViewSettings(TrendingViewSettings.Builder builder) {
        this.numTerms = builder.numTerms;
        this.category = builder.category;
        this.query = builder.query;
        this.commercialIconHeight = builder.commercialIconHeight;
        this.commercialIconWidth = builder.commercialIconWidth;
        this.typeTag = builder.typeTag;
        this.country = builder.country;
        this.limitToTwoTermsInRow = builder.limitToTwoTermsInRow;
        this.termStyleResource = builder.termStyleResource;

    }

    public String getQuery() {
        return query;
    }

    public TrendingCategory getCategory() {
        return category;
    }

    public String getCountry() {
        return country;
    }

    public int getTermStyleResource() {
        return termStyleResource;
    }

    /**
     * Only an upper bound is checked: 10 passes, 11 throws.
     */
    private void validateNumTerms(int count) {
        if(count > 10) {
            throw new IllegalArgumentException("Maximum Number of trending terms is Ten");
        }
    }

    public int getNumTerms() {
        return numTerms;
    }

    public int getCommercialIconWidth() {
        return commercialIconWidth;
    }

    public int getCommercialIconHeight() {
        return commercialIconHeight;
    }

    public String getTypeTag() {
        return typeTag;
    }

    /**
     * Treats any positive id as valid and 0 or negative ids as invalid; the id is not looked up in
     * resources.
     */
    public boolean isValidResourceStyle(int resource) {
        if (resource > 0) return true;
        else {
            return false;
        }
    }

    public boolean isLimitToTwoTermsInRow() {
        return limitToTwoTermsInRow;
    }

    /**
     * Starts from 10 terms, a 30 by 30 icon, empty tag and country, no row limit and the TermText
     * style; query and category are given only through the constructor.
     */
    public static final class Builder {

        private static String TAG = "TrendingViewSettings.Builder";

        private final String query;

        private int numTerms = 10;

        private int commercialIconWidth = 30;

        /**
         * Initialized from commercialIconWidth declared above, so the default icon is square at 30
         * by 30.
         */
        private int commercialIconHeight = commercialIconWidth;

        private String typeTag = "";

        private String country = "";

        private TrendingTemplate template = TrendingTemplate.A;

        private boolean limitToTwoTermsInRow = false;

        private int termStyleResource = R.style.TermText;

        // Mandatory - No default value for category
        private TrendingCategory category;

        /**
         * query and category have no setters, so the values given here are the ones that end up in
         * the settings.
         */
        public Builder(String query, TrendingCategory category) {
            this.query = query;
            this.category = category;
        }


        /* This method let's you set the number of terms you need overriding the default value for
        Trending Settings.
        If you don't have a requirement of setting the number of terms it uses the default value of 10.
         */
        public Builder setNumTerms(int numTerms) {
            this.numTerms = numTerms;
            return this;
        }

        /**
         * Both values are checked in build, so a width or height of 0 or less fails there, not
         * here.
         */
        public Builder setCommercialIconDimension(int width, int height) {
            this.commercialIconWidth = width;
            this.commercialIconHeight = height;
            return this;
        }


        /**
         * The 64-character limit is applied in build, not here.
         */
        public Builder setTypeTag(String val) {
            this.typeTag = val;
            return this;
        }

        /* country should be 2 letter code from ISO 3166 code format */
        public Builder setCountry(String coutry) {
            this.country = coutry;
            return this;
        }

        /**
         * Read by TrendingView in initialize to set how many terms go in a row.
         */
        public Builder limitToTwoTermsInRow(boolean val) {
            this.limitToTwoTermsInRow = val;
            return this;
        }

        /**
         * Specify a custom style for each term in Trending View.
         * <p>
         * The default value for this property is R.style.TermText.
         */
        public Builder setTermStyleResource(int resourceId) {
            this.termStyleResource = resourceId;
            return this;
        }

        /**
         * Constructs the settings first and then validates the built copy, so any invalid option
         * throws IllegalArgumentException and no settings object is returned.
         */
        public TrendingViewSettings build() {

            final TrendingViewSettings settings = new TrendingViewSettings(this);
            settings.validateNumTerms(settings.getNumTerms());

            if(settings.getCommercialIconWidth() <= 0) {
                throw new IllegalArgumentException("Not a valid commercial icon Width");
            }
            if(settings.getCommercialIconHeight() <= 0) {
                throw new IllegalArgumentException("Not a valid commercial icon Height");
            }
            if(settings.getTypeTag().length() > 64) {
                throw new IllegalArgumentException("Type tag cannot exceed 64 characters");
            }
            // An empty country passes; otherwise the length must be exactly 2, so "us" passes and
            // "usa" throws.
            if(!settings.getCountry().isEmpty() && settings.getCountry().length() != 2) {
                throw new IllegalArgumentException("Country value should be ISO 3166 alpha-2 country code");
            }

            if (!settings.isValidResourceStyle(settings.getTermStyleResource())) {
                throw new IllegalArgumentException("Not a valid resource style");
            }
            return settings;
        }
    }
}
