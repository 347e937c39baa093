/*
 * Holds a geocoding status and the ordered list of results it came with. AddressSelectorDialog
 * pages through the results using getResult and getResultCount.
 */
package com.obrora.geocoder;

import java.util.ArrayList;

public class GeocodeResponse
{
    // -----------------------------------------------------------------------------------------------------------------
    // Member Variables
    private GeocodingStatus status;

    /**
     * Starts empty so addResult works without setResults. setResults keeps the given list itself,
     * and getResults returns the live list.
     */
    private ArrayList<GeocodeResult> results = new ArrayList<GeocodeResult>();

    public GeocodingStatus getStatus()
    {
        return this.status;
    }

    public void setStatus(final GeocodingStatus status)
    {
        this.status = status;
    }

    public ArrayList<GeocodeResult> getResults()
    {
        return this.results;
    }

    public void setResults(final ArrayList<GeocodeResult> results)
    {
        this.results = results;
    }

    public void addResult(final GeocodeResult result)
    {
        this.results.add(result);
    }

    public GeocodeResult getResult(int index)
    {
        // Throws IndexOutOfBoundsException for an index below 0, or at or past getResultCount.
        return this.results.get(index);
    }

    public int getResultCount()
    {
        return this.results.size();
    }
}
