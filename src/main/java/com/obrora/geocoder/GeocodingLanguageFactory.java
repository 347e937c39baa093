/*
 * Maps the device's default Locale to a GeocodingLanguage constant. It scans the enum in
 * declaration order and returns the first constant whose language, and country where present,
 * match the locale. If none matches it returns EN.
 */
package com.obrora.geocoder;

import android.util.Log;

import java.util.Locale;

public class GeocodingLanguageFactory
{
    private static final String tag = "GeocodingLanguageFactory";

    // -----------------------------------------------------------------------------------------------------------------
    // Public methods
    public static GeocodingLanguage detectLanguage()
    {
        final Locale locale = Locale.getDefault();
        final String sLanguage = locale.getLanguage();
        final String sCountry = locale.getCountry();
        // EN is the result whenever no constant matches.
        GeocodingLanguage l = GeocodingLanguage.EN;

        for (int i = 0; i < GeocodingLanguage.values().length; i++)
        {
            String lName = GeocodingLanguage.values()[i].toString();
            String lLangPart = "";
            String lCountryPart = "";

            // Names like "zh_CN" carry a language and a country part
            if (lName.length() > 4)
            {
                try
                {
                    Log.v(tag, "GeocodingLanguageFactory sLanguage: " + lName);
                    // For a name like "zh_CN" this takes "zh" and "CN". The fixed positions assume
                    // a two-letter language, one separator character and a two-letter country.
                    lLangPart = lName.substring(0, 2);
                    lCountryPart = lName.substring(3, 5);
                }
                catch (final Exception ex)
                {
                }
            }
            else
            {
                lLangPart = lName;
            }

            // A constant with a country part must match both the locale's language and its
            // country; a plain one such as "fr" matches on language alone, so an fr_CA locale
            // matches "fr". Since the first match returns, a plain constant declared before a
            // country-specific one with the same language wins.
            if (lCountryPart.length() > 0)
            {
                if (lLangPart.equalsIgnoreCase(sLanguage) && lCountryPart.equalsIgnoreCase(sCountry))
                {
                    l = GeocodingLanguage.values()[i];
                    return l;
                }
            }
            else
            {
                if (lLangPart.equalsIgnoreCase(sLanguage))
                {
                    l = GeocodingLanguage.values()[i];
                    return l;
                }
            }
        }

        return l;
    }
}
