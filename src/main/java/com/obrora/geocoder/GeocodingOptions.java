/*
 * Settings for a geocoding request, kept in mutable fields with a getter and setter for each. The
 * constructor fills in defaults, so a new instance can be used without any setter calls.
 */
package com.obrora.geocoder;

import java.util.ArrayList;

public class GeocodingOptions
{
    // -----------------------------------------------------------------------------------------------------------------
    // Member Variables
    private boolean enabled;

    private GeocodingLanguage language;

    private GeocodingType type;

    private boolean cacheEnabled;

    private int connectTimeout;

    private int readTimeout;

    /**
     * setTypes stores the caller's list itself, so a later addType changes that list, and getTypes
     * returns the live list.
     */
    private ArrayList<GeocodingTypes> types = new ArrayList<GeocodingTypes>();

    // -----------------------------------------------------------------------------------------------------------------
    // Constructor
    public GeocodingOptions()
    {
        // Defaults: enabled, English, lookup BY_ADDRESS, caching on, and both timeouts set to
        // 5000; the types list starts empty.
        this.enabled = true;
        this.language = GeocodingLanguage.EN;
        this.type = GeocodingType.BY_ADDRESS;
        this.cacheEnabled = true;
        this.connectTimeout = 5000;
        this.readTimeout = 5000;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Accessor Methods
    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

    public GeocodingLanguage getLanguage()
    {
        return this.language;
    }

    public void setLanguage(final GeocodingLanguage language)
    {
        this.language = language;
    }

    public GeocodingType getType()
    {
        return this.type;
    }

    public void setType(final GeocodingType type)
    {
        this.type = type;
    }

    public boolean isCacheEnabled()
    {
        return this.cacheEnabled;
    }

    public void setCacheEnabled(final boolean cacheEnabled)
    {
        this.cacheEnabled = cacheEnabled;
    }

    public int getConnectTimeout()
    {
        return this.connectTimeout;
    }

    public void setConnectTimeout(final int connectTimeout)
    {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout()
    {
        return this.readTimeout;
    }

    public void setReadTimeout(final int readTimeout)
    {
        this.readTimeout = readTimeout;
    }

    public ArrayList<GeocodingTypes> getTypes()
    {
        return this.types;
    }

    public void setTypes(final ArrayList<GeocodingTypes> types)
    {
        this.types = types;
    }

    public void addType(final GeocodingTypes type)
    {
        // Appends without checking for duplicates, so the same type can appear more than once;
        // after setTypes(null) this throws NullPointerException.
        this.types.add(type);
    }
}
