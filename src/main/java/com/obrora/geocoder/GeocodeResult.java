/*
 * Holds one geocoded place: its types, address components, geometry and formatted address, plus an
 * optional set of localized strings. When the localized flag is set, getFormattedAddress,
 * getLocality, getCountryName and getRoute return the stored localized values. Otherwise those
 * four methods read components through GeocodingUtils.getComponentName. The other helpers always
 * read components, and most of them try one administrative or locality level first and move to the
 * next level when the name comes back empty.
 */
package com.obrora.geocoder;

import java.util.ArrayList;

public class GeocodeResult
{
    // -----------------------------------------------------------------------------------------------------------------
    // Public methods
    public void setLocalized(boolean localized) {
        this.localized = localized;
    }

    public void setLocalizedCountry(String localizedCountry) {
        this.localizedCountry = localizedCountry;
    }

    public void setLocalizedLocality(String localizedLocality) {
        this.localizedLocality = localizedLocality;
    }

    public void setLocalizedRoute(String localizedRoute) {
        this.localizedRoute = localizedRoute;
    }

    public void setLocalizedAddress(String localizedAddress) {
        this.localizedAddress = localizedAddress;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Member Variables
    private ArrayList<GeocodingTypes> types = new ArrayList<GeocodingTypes>();

    private ArrayList<AddressComponent> components = new ArrayList<AddressComponent>();

    private Geometry geometry;

    private String formattedAddress;

    private boolean partialMatch;

    private String localizedAddress;
    private String localizedCountry;
    private String localizedLocality;
    private String localizedRoute;
    /**
     * False by default, so component lookups are used until setLocalized(true) is called.
     */
    private boolean localized = false;

    public ArrayList<GeocodingTypes> getTypes()
    {
        return this.types;
    }

    public boolean isPartialMatch()
    {
        return this.partialMatch;
    }

    public void setPartialMatch(final boolean partialMatch)
    {
        this.partialMatch = partialMatch;
    }

    public void setTypes(final ArrayList<GeocodingTypes> types)
    {
        this.types = types;
    }

    public String getFormattedAddress()
    {
        if(localized){
            return this.localizedAddress;
        }
        return this.formattedAddress;
    }

    public void setFormattedAddress(final String formattedAddress)
    {
        this.formattedAddress = formattedAddress;
    }

    public ArrayList<AddressComponent> getAddressComponents()
    {
        return this.components;
    }

    public void setAddressComponents(final ArrayList<AddressComponent> components)
    {
        this.components = components;
    }

    public void addAddressComponent(final AddressComponent component)
    {
        this.components.add(component);
    }

    public Geometry getGeometry()
    {
        return this.geometry;
    }

    public void setGeometry(final Geometry geometry)
    {
        this.geometry = geometry;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Utils Methods
    public String getSubAdminArea()
    {
        // The empty-string test calls equals on the lookup's result, so it needs that result to be
        // non-null. Example: when the level-3 name is "", the SUBLOCALITY name is returned, which
        // may itself be empty.
        if (!GeocodingUtils.getComponentName(this, GeocodingTypes.POLITICAL, GeocodingTypes.ADMINISTRATIVE_AREA_LEVEL_3).equals(""))
        {
            return GeocodingUtils.getComponentName(this, GeocodingTypes.POLITICAL, GeocodingTypes.ADMINISTRATIVE_AREA_LEVEL_3);
        }
        else
        {
            return GeocodingUtils.getComponentName(this, GeocodingTypes.POLITICAL, GeocodingTypes.SUBLOCALITY);
        }
    }

    public String getLocality()
    {
        // Localized mode skips the component lookup entirely. Otherwise the LOCALITY name is used,
        // or the SUBLOCALITY name when LOCALITY is empty.
        if(localized){
            return this.localizedLocality;
        }
        if (!GeocodingUtils.getComponentName(this, GeocodingTypes.POLITICAL, GeocodingTypes.LOCALITY).equals(""))
        {
            return GeocodingUtils.getComponentName(this, GeocodingTypes.POLITICAL, GeocodingTypes.LOCALITY);
        }
        else
        {
            return GeocodingUtils.getComponentName(this, GeocodingTypes.POLITICAL, GeocodingTypes.SUBLOCALITY);
        }
    }

    public String getAdminArea()
    {
        // Tries level 1, then level 2, and returns level 3 whatever it holds, so the result can be
        // an empty string.
        if (!GeocodingUtils.getComponentName(this, GeocodingTypes.POLITICAL, GeocodingTypes.ADMINISTRATIVE_AREA_LEVEL_1).equals(""))
        {
            return GeocodingUtils.getComponentName(this, GeocodingTypes.POLITICAL, GeocodingTypes.ADMINISTRATIVE_AREA_LEVEL_1);
        }
        else if (!GeocodingUtils.getComponentName(this, GeocodingTypes.POLITICAL, GeocodingTypes.ADMINISTRATIVE_AREA_LEVEL_2).equals(""))
        {
            return GeocodingUtils.getComponentName(this, GeocodingTypes.POLITICAL, GeocodingTypes.ADMINISTRATIVE_AREA_LEVEL_2);
        }
        else
        {
            return GeocodingUtils.getComponentName(this, GeocodingTypes.POLITICAL, GeocodingTypes.ADMINISTRATIVE_AREA_LEVEL_3);
        }
      
    }

    public String getCountryName()
    {
        if(localized){
            return this.localizedCountry;
        }
        return GeocodingUtils.getComponentName(this, GeocodingTypes.POLITICAL, GeocodingTypes.COUNTRY);
    }

    /**
     * Unlike getCountryName, this ignores the localized flag and always reads the COUNTRY
     * component.
     */
    public String getCountry() {
        return GeocodingUtils.getComponentName(this, GeocodingTypes.POLITICAL, GeocodingTypes.COUNTRY);
    }

    public String getRoute()
    {
        if(localized){
            return this.localizedRoute;
        }
        return GeocodingUtils.getComponentName(this, GeocodingTypes.ROUTE);
    }

    public String getStreetNumber()
    {
        // The street number is never localized and always comes from the STREET_NUMBER component.
        return GeocodingUtils.getComponentName(this, GeocodingTypes.STREET_NUMBER);
    }

    public String getStreetAddress()
    {
        // Chooses the word order that appears in the formatted address. Example: for number "12"
        // and route "Main St", if the formatted address contains "12 Main St" that string is
        // returned; otherwise "Main St 12" is returned. In localized mode both the route and the
        // address are localized values, and a null address makes contains throw
        // NullPointerException.
        final String candidate = getStreetNumber() + " " + getRoute();
        if (getFormattedAddress().contains(candidate))
        {
            return getStreetNumber() + " " + getRoute();
        }
        else
        {
            return getRoute() + " " + getStreetNumber();
        }
    }

    public String getTypesText()
    {
        return GeocodingUtils.typesToString(this.types);
    }
    
    /**
     * Returns true if any given type equals any of this result's types. An empty argument list
     * gives false, and scanning continues after a match.
     */
    public boolean hasAnyType(ArrayList<GeocodingTypes> types )
    {
        boolean success = false;
        
        for(GeocodingTypes leftType : types){
            for(GeocodingTypes rightType : this.types){
                if(leftType.equals(rightType)){
                    success = true;
                }
            }
        }
        
        return success;
    }
}
