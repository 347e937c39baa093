/*
 * Builds request URLs for the JSON geocoding service and turns reply strings into the geocoder
 * enums and text. Each parse method matches enum names case-insensitively and falls back to an
 * UNKNOWN value, so unexpected reply values never throw. getComponentName then reads named parts
 * out of a parsed GeocodeResult.
 */
package com.obrora.geocoder;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Request URL building and reply parsing for the geocoding web service (JSON output).
 */
public class GeocodingUtils
{
    /**
     * The endpoint can be overridden with the "geocoder.url" system property, which is read once
     * when the class loads. Otherwise the public geocode JSON endpoint is used.
     */
    private static final String BASE_URL = System.getProperty("geocoder.url", "https://maps.googleapis.com/maps/api/geocode/json");

    /**
     * URL with the placeholder {address_or_latlng}, which the caller replaces with the address
     * text or "lat,lng".
     */
    public static String buildRequestUrl(final GeocodingOptions options)
    {
        // Null options give an address lookup with no language parameter.
        return buildRequestUrl(options, options != null ? options.getType() : GeocodingType.BY_ADDRESS);
    }

    /**
     * The same URL for the given kind of lookup, whatever type the options hold.
     */
    public static String buildRequestUrl(final GeocodingOptions options, final GeocodingType type)
    {
        StringBuilder url = new StringBuilder(BASE_URL);
        if (type == GeocodingType.BY_LATLNG)
        {
            url.append("?latlng=");
        }
        else
        {
            url.append("?address=");
        }
        // The placeholder is left in the URL for callers to replace, so the result is not yet a
        // complete request. For example, BY_LATLNG with language zh_CN gives
        // "...json?latlng={address_or_latlng}&sensor=false&language=zh-CN".
        url.append("{address_or_latlng}");
        url.append("&sensor=false");
        if (options != null && options.getLanguage() != null)
        {
            url.append("&language=").append(options.getLanguage().getCode());
        }
        return url.toString();
    }

    public static GeocodingStatus parseStatus(final String status)
    {
        if (status != null)
        {
            for (GeocodingStatus value : GeocodingStatus.values())
            {
                if (value.name().equalsIgnoreCase(status))
                {
                    return value;
                }
            }
        }
        // Null or unrecognised text maps to UNKNOWN_ERROR, so callers can treat anything
        // unexpected as a failure.
        return GeocodingStatus.UNKNOWN_ERROR;
    }

    public static GeocodingLocationType parseLocationType(final String locationType)
    {
        if (locationType != null)
        {
            for (GeocodingLocationType value : GeocodingLocationType.values())
            {
                if (value.name().equalsIgnoreCase(locationType))
                {
                    return value;
                }
            }
        }
        return GeocodingLocationType.UNKNOWN;
    }

    public static GeocodingTypes parseType(final String type)
    {
        if (type != null)
        {
            for (GeocodingTypes value : GeocodingTypes.values())
            {
                if (value.name().equalsIgnoreCase(type))
                {
                    return value;
                }
            }
        }
        return GeocodingTypes.UNKNOWN;
    }

    /**
     * Parses the JSON array text of a "types" field, e.g. ["locality","political"].
     */
    public static ArrayList<GeocodingTypes> parseTypes(final String typesJson)
    {
        ArrayList<GeocodingTypes> types = new ArrayList<GeocodingTypes>();
        if (typesJson == null)
        {
            return types;
        }
        try
        {
            JSONArray array = new JSONArray(typesJson);
            for (int i = 0; i < array.length(); i++)
            {
                // Each entry goes through parseType, so unknown type names become UNKNOWN entries
                // rather than being dropped.
                types.add(parseType(array.getString(i)));
            }
        }
        catch (final Exception e)
        {
            // Malformed JSON or a non-string entry stops parsing. The types read before the
            // failure are still returned, and text that is not an array gives an empty list.
            e.printStackTrace();
        }
        return types;
    }

    public static String typesToString(final ArrayList<GeocodingTypes> types)
    {
        StringBuilder text = new StringBuilder();
        if (types != null)
        {
            for (int i = 0; i < types.size(); i++)
            {
                if (i > 0)
                {
                    text.append(", ");
                }
                // Names are lower-cased with Locale.US so the result does not depend on the device
                // locale; [LOCALITY, POLITICAL] gives "locality, political".
                text.append(types.get(i).name().toLowerCase(Locale.US));
            }
        }
        return text.toString();
    }

    /**
     * Long name of the first address component that has all the given types, or "".
     */
    public static String getComponentName(final GeocodeResult result, final GeocodingTypes... types)
    {
        if (result == null || result.getAddressComponents() == null)
        {
            return "";
        }
        for (AddressComponent component : result.getAddressComponents())
        {
            ArrayList<GeocodingTypes> componentTypes = component.getTypes();
            if (componentTypes == null)
            {
                continue;
            }
            // A component matches only when its types contain every requested type. With no types
            // requested, the first component that has a non-null long name matches.
            boolean matches = true;
            for (GeocodingTypes type : types)
            {
                if (!componentTypes.contains(type))
                {
                    matches = false;
                    break;
                }
            }
            // A matching component without a long name is skipped and the search goes on.
            if (matches && component.getLongName() != null)
            {
                return component.getLongName();
            }
        }
        return "";
    }

    public static String getStatusMessage(final GeocodingStatus status)
    {
        if (status == null)
        {
            return "Unknown error.";
        }
        switch (status)
        {
            case OK:
                return "OK.";
            case ZERO_RESULTS:
                return "No results found.";
            case OVER_QUERY_LIMIT:
                return "Over query limit.";
            case REQUEST_DENIED:
                return "Request denied.";
            case INVALID_REQUEST:
                return "Invalid request.";
            default:
                return "Unknown error.";
        }
    }
}
