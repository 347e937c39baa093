/*
 * Reads typed values out of org.json objects without throwing: every lookup returns either the
 * parsed value or the caller's default. Each type has a JSONObject form, which checks for a
 * non-null object, a non-empty key and a present key before calling the strict getter. A
 * FromString form parses the whole text into a JSONObject and delegates to it, and primitive
 * overloads box the default and reuse the boxed form. Path helpers chain these single-key lookups
 * one key at a time, and the map and sort helpers copy values into fresh collections. Parse
 * failures are swallowed, and the shared static debug flag only decides whether their stack traces
 * are printed.
 */
package com.brinedor.locker.Utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	private static final String TAG = "JSONUtils";
	/**
	 * Public and mutable, so any caller can turn stack-trace printing on or off for every caught
	 * JSONException in this class at once; getJSONObjectAt ignores it and always prints.
	 */
	public static boolean debug = true;
	
	//region Long Parsing
	public static Long optLong(JSONObject json, String key, Long defaultValue) {
        // has() is also true for a key mapped to JSON null; getLong throws on that value, so the
        // default comes back. getLong coerces numbers and numeric strings, e.g. 3.9 becomes 3 and
        // "42" becomes 42, while text like "abc" throws.
        if (json != null && !TextUtils.isEmpty(key) && json.has(key)) {
            try {
                return json.getLong(key);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }

    public static Long optLongFromString(String jsonString, String key, Long defaultValue) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
            	// The whole string is parsed on every call, so reading several keys from the same
            	// text repeats the parse each time; text that is not a JSON object throws here and
            	// falls back to the default.
            	JSONObject json = new JSONObject(jsonString);
                return optLong(json, key, defaultValue);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }

    public static long optLong(JSONObject json, String key, long defaultValue) {
        // Long.valueOf makes overload resolution pick the boxed version instead of recursing into
        // this one. Unboxing the result is safe because it is either a parsed value or this
        // non-null boxed default.
        return optLong(json, key, Long.valueOf(defaultValue));
    }
    
    public static long optLongFromString(String jsonString, String key, long defaultValue) {
    	return optLongFromString(jsonString, key, Long.valueOf(defaultValue));
    }
	//endregion

	//region Int Parsing
	public static Integer optInteger(JSONObject json, String key, Integer defaultValue) {
        // Same guard and fallback as optLong; getInt coerces numbers and numeric strings to int,
        // so 7.8 gives 7.
        if (json != null && !TextUtils.isEmpty(key) && json.has(key)) {
            try {
                return json.getInt(key);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }

    public static Integer optIntegerFromString(String jsonString, String key, Integer defaultValue) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
            	JSONObject json = new JSONObject(jsonString);
                return optInteger(json, key, defaultValue);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }

    public static int optInt(JSONObject json, String key, int defaultValue) {
        // Same boxing as optLong(long): the boxed overload is chosen, and its result is never null
        // because the default passed in is not.
        return optInteger(json, key, Integer.valueOf(defaultValue));
    }
    
    public static int optIntFromString(String jsonString, String key, int defaultValue) {
    	return optIntegerFromString(jsonString, key, Integer.valueOf(defaultValue));
    }
	//endregion

	//region Double Parsing
	public static Double optDouble(JSONObject json, String key, Double defaultValue) {
        if (json != null && !TextUtils.isEmpty(key) && json.has(key)) {
            try {
                // getDouble accepts any number or numeric string, so an integer value 5 comes back
                // as 5.0.
                return json.getDouble(key);
            } catch (JSONException e) {

            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }

    public static Double optDoubleFromString(String jsonString, String key, Double defaultValue) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
            	JSONObject json = new JSONObject(jsonString);
                return optDouble(json, key, defaultValue);
            } catch (JSONException e) {

            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }

    public static double optDouble(JSONObject json, String key, double defaultValue) {
        return optDouble(json, key, Double.valueOf(defaultValue));
    }
    
    public static double optDoubleFromString(String jsonString, String key, double defaultValue) {
    	return optDoubleFromString(jsonString, key, Double.valueOf(defaultValue));
    }
	//endregion

	//region String Parsing
	public static String optString(JSONObject json, String key, String defaultValue) {
        if (json != null && !TextUtils.isEmpty(key) && json.has(key)) {
            try {
                // getString coerces non-string values to text, so a number 5 returns "5" and a
                // nested object returns its JSON text; the key-path methods below rely on that.
                return json.getString(key);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }
    
    public static String optStringFromString(String jsonString, String key, String defaultValue) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
            	JSONObject json = new JSONObject(jsonString);
                return optString(json, key, defaultValue);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }
    
    /**
     * Follows a key path by serialising the object and then, for each key, parsing the current
     * text and taking that key's value as a string. Example: {"a":{"b":"x"}} with keys a, b gives
     * "{\"b\":\"x\"}" after the first step and "x" after the second. A missing key yields
     * defaultValue, which the next step then parses as JSON; when it is not object text, that
     * parse fails and defaultValue comes back again.
     */
    public static String optStringFromKeys(JSONObject json, String defaultValue, String ... keys) {
        if (json == null || ArrayUtils2.isEmpty(keys)) {
            return defaultValue;
        }

        String resultString = json.toString();
        for (String key : keys) {
            resultString = optStringFromString(resultString, key, defaultValue);
            // optStringFromString returns null only when defaultValue itself is null, so this exit
            // returns that same null.
            if (null == resultString) {
                return defaultValue;
            }
        }
        return resultString;
    }

    /**
     * Same walk as optStringFromKeys but starting from text; with no keys the loop never runs and
     * the input string is returned unchanged.
     */
    public static String optStringFromStringKeys(String jsonString, String defaultValue, String ... keys) {
        if (TextUtils.isEmpty(jsonString)) {
            return defaultValue;
        }

        String resultString = jsonString;
        for (String key : keys) {
            resultString = optStringFromString(resultString, key, defaultValue);
            if (null == resultString) {
                return defaultValue;
            }
        }
        return resultString;
    }
    
    /**
     * Returns either a complete array or the default, never a partial one. If getJSONArray rejects
     * a non-array value or any element cannot be read as a string, array stays null. An empty JSON
     * array gives a zero-length array, not the default.
     */
    public static String[] optStringArray(JSONObject json, String key, String[] defaultValue) {
    	if (json != null && !TextUtils.isEmpty(key) && json.has(key)) {
            String[] array = null;
            try {
                final JSONArray jsonArray = json.getJSONArray(key);
                if (null != jsonArray) {
                    String[] values = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString turns numbers into text, so ["a",1] becomes {"a","1"}.
                        values[i] = jsonArray.getString(i);
                    }
                    array = values;
                }
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
            if (null != array) {
                return array;
            }
        }
        return defaultValue;
    }
    
    public static String[] optStringArrayFromString(String jsonString, String key, String[] defaultValue) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
            	JSONObject json = new JSONObject(jsonString);
                return optStringArray(json, key, defaultValue);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }
    
    /**
     * Same all-or-nothing rule as optStringArray, but each successful call builds a new ArrayList
     * that the caller may modify freely.
     */
    public static List<String> optStringList(JSONObject json, String key, List<String> defaultValue) {
        if (json != null && !TextUtils.isEmpty(key) && json.has(key)) {
            List<String> list = null;
            try {
                final JSONArray jsonArray = json.getJSONArray(key);
                if (null != jsonArray) {
                    List<String> values = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                    	values.add(jsonArray.getString(i));
                    }
                    list = values;
                }
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
            if (null != list) {
                return list;
            }
        }
        return defaultValue;
    }
    
    public static List<String> optStringListFromString(String jsonString, String key, List<String> defaultValue) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
            	JSONObject json = new JSONObject(jsonString);
                return optStringList(json, key, defaultValue);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }
	//endregion

	//region JSONObject Parsing
	public static JSONObject optJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        if (json != null && !TextUtils.isEmpty(key) && json.has(key)) {
            try {
                return json.getJSONObject(key);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }
    
    public static JSONObject optJSONObjectFromString(String jsonString, String key, JSONObject defaultValue) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
            	JSONObject json = new JSONObject(jsonString);
                return optJSONObject(json, key, defaultValue);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }
    
    /**
     * Descends one nested object per key; keys a, b on {"a":{"b":{}}} return the inner {}. Each
     * step uses defaultValue as its fallback, so after a missing key the remaining keys are looked
     * up inside defaultValue; a null default instead ends the walk at the null check.
     */
    public static JSONObject optJSONObjectByPath(JSONObject json, JSONObject defaultValue, String ... keys) {
        if (json == null || ArrayUtils2.isEmpty(keys)) {
            return defaultValue;
        }

        JSONObject tmpJson = json;
        for (String key : keys) {
        	tmpJson = optJSONObject(tmpJson, key, defaultValue);
            if (null == tmpJson) {
                return defaultValue;
            }
        }
        return tmpJson;
    }
    
    public static JSONObject optJSONObjectByPathFromString(String jsonString, JSONObject defaultValue, String ... keys) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
            	JSONObject json = new JSONObject(jsonString);
                return optJSONObjectByPath(json, defaultValue, keys);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }
	//endregion

	//region JSONArray Parsing
	public static JSONArray optJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json != null && !TextUtils.isEmpty(key) && json.has(key)) {
            try {
                return json.getJSONArray(key);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }
    
    public static JSONArray optJSONArrayFromString(String jsonString, String key, JSONArray defaultValue) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                final JSONObject json = new JSONObject(jsonString);
                return optJSONArray(json, key, defaultValue);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return defaultValue;
    }
    
    /**
     * Unlike the other helpers, it catches every Exception, including the one raised for a null
     * array, and prints it whatever debug says. It returns null for a bad index or a non-object
     * element.
     */
    public static JSONObject getJSONObjectAt(JSONArray arr, int index) {
        JSONObject result = null;
        try {
            result = arr.getJSONObject(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

	//endregion

	//region Boolean Parsing
	public static boolean optBoolean(JSONObject json, String key, Boolean defaultValue) {
        // defaultValue is unboxed on every fallback path, so callers must pass a non-null Boolean
        // whenever the key may be missing or its value unreadable.
        boolean result;
        if (json != null && !TextUtils.isEmpty(key) && json.has(key)) {
            try {
                Object value = json.get(key);
                if (value instanceof Boolean) {
                	result = json.getBoolean(key);
                } else if (value instanceof String) {
                	try {
                        String str = json.getString(key);
                        if (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("yes") || str.equalsIgnoreCase("on") || str.equalsIgnoreCase("1")) {
                        	result = true;
                        } else if (str.equalsIgnoreCase("false") || str.equalsIgnoreCase("no") || str.equalsIgnoreCase("off") || str.equalsIgnoreCase("0")) {
                        	result = false;
                        } else {
                        	result = defaultValue;
                        }
                    } catch (JSONException e) {
                    	if (debug) {
                    		e.printStackTrace();
                    	}
                    	result = defaultValue;
                    }
                } else if (value instanceof Integer) {
                	// Only the integer 1 counts as true; 0, 2 or -1 all give false. A number such
                	// as 1.0 is not an Integer, so it falls to the default below.
                	result =  ((Integer)value).intValue() == 1;
                } else {
                	result = defaultValue;
                }
                
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            	result = defaultValue;
            }
        } else {
        	result = defaultValue;
        }
        return result;
    }
	
    /**
     * Empty or malformed text also falls back to defaultValue, with the same non-null requirement.
     */
    public static boolean optBooleanFromString(String jsonString, String key, Boolean defaultValue) {
    	boolean result;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
            	JSONObject json = new JSONObject(jsonString);
                result = optBoolean(json, key, defaultValue);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            	result = defaultValue;
            }
        } else {
        	result = defaultValue;
        }
        return result;
    } 
	//endregion

	//region Remain Parsing
	public static Map<String, String> optStringMap(JSONObject json, String key) {
        // The value under key is fetched as a string, so a nested object arrives as its JSON text
        // and is parsed again into a map. A missing key gives null, which toStringMapFromString
        // turns into a null result.
        return toStringMapFromString(optString(json, key, null));
    }

    public static Map<String, String> optStringMapFromString(String jsonString, String key) {
        Map<String, String> result = null;
        if (null != jsonString) {
            // Empty text is the one input that yields an empty map; null text, malformed JSON or a
            // missing key all yield null.
            if (jsonString.length() == 0) {
                result = new HashMap<>();
            } else {
                try {
                    final JSONObject jsonObject = new JSONObject(jsonString);
                    result = optStringMap(jsonObject, key);
                } catch (JSONException e) {
                	if (debug) {
                		e.printStackTrace();
                	}
                }
            }
        }
        return result;
    }

    public static Map<String, String> toStringMap(JSONObject json) {
        if (null == json) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is read as a string with "" as the fallback, so numbers and nested
            // objects are stored in their text form.
            final String value = optString(json, key, "");
            MapUtils.put(map, key, value);
        }
        return map;
    }

    public static Map<String, String> toStringMapFromString(String jsonString) {
        Map<String, String> result = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                result = toStringMap(json);
            } catch (JSONException e) {
            	if (debug) {
            		e.printStackTrace();
            	}
            }
        }
        return result;
    }


    /**
     * Returns a new sorted array and leaves the input untouched; a null array or comparator
     * returns the input reference itself. The raw comparator receives elements exactly as opt
     * returns them (strings, numbers, JSONObject and so on), so it must handle every type present
     * or its own casts will throw.
     */
    public static JSONArray sortJSONArray(JSONArray jsonArray, Comparator comparator) {
        if (jsonArray == null || comparator == null) return jsonArray;

        List<Object> list = new ArrayList<Object>(jsonArray.length());

        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.opt(i));
        }

        Collections.sort(list, comparator);
        JSONArray jsonArraySorted = new JSONArray();

        for (Object value : list) {
            jsonArraySorted.put(value);
        }

        return jsonArraySorted;
    }

	//endregion
}
