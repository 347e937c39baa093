/*
 * A plain holder for one part of a geocoded address: its long name, its short name, and the list
 * of GeocodingTypes tags it carries. GeocodeResult keeps a list of these, and its lookups pass
 * through GeocodingUtils.getComponentName.
 */
package com.obrora.geocoder;

import java.util.ArrayList;

public class AddressComponent
{

    // -----------------------------------------------------------------------------------------------------------------
    // Member Variables
    private String longName;

    private String shortName;

    /**
     * Starts as an empty list, so addType works on an instance built with the no-argument
     * constructor.
     */
    private ArrayList<GeocodingTypes> types = new ArrayList<GeocodingTypes>();

    // -----------------------------------------------------------------------------------------------------------------
    // Constructor
    public AddressComponent()
    {

    }

    public AddressComponent(final String longName, final String shortName, final ArrayList<GeocodingTypes> types)
    {
        this.longName = longName;
        this.shortName = shortName;
        // Stores the caller's list itself, so later addType calls change that list; passing null
        // makes addType throw NullPointerException.
        this.types = types;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Accessor Methods
    public String getLongName()
    {
        return this.longName;
    }

    public void setLongName(final String longName)
    {
        this.longName = longName;
    }

    public String getShortName()
    {
        return this.shortName;
    }

    public void setShortName(final String shortName)
    {
        this.shortName = shortName;
    }

    public ArrayList<GeocodingTypes> getTypes()
    {
        // Returns the live list, so a caller's changes show up in this component.
        return this.types;
    }

    public void setTypes(final ArrayList<GeocodingTypes> types)
    {
        this.types = types;
    }

    public void addType(final GeocodingTypes type)
    {
        this.types.add(type);
    }
}
