/*
 * Holds event details in a HEREAnalytics Properties map that HacAnalytics reads through
 * getProperties when tracking. Values arrive either one at a time through putValue, which silently
 * ignores unsupported types, or all at once from a JSONObject, which is converted recursively.
 * Objects become nested Properties and arrays become lists of VariantImpl, with the two builder
 * methods calling each other for any depth of nesting. A JSON value that cannot be read is raised
 * as IllegalArgumentException rather than JSONException.
 */
package com.here.sdk.hacwrapper;

import android.util.Log;

import com.here.sdk.analytics.HEREAnalytics.Properties;
import com.here.sdk.analytics.internal.VariantImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Properties provide a way to specify useful details about an Analytics event.
 */
public class HacProperties {
    /**
     * Set once by a constructor and returned as is by getProperties, so callers change this same
     * map.
     */
    private final Properties mProperties;

    public HacProperties() {
        mProperties = new Properties();
    }

    /**
     * @hide
     * Used internally for retaining the existing api specifying event properties as a JSONObject
     * in NPS
     */
    public HacProperties(JSONObject jsonObject) {
        // Runs the no-argument constructor first so the map exists before it is filled; a null
        // jsonObject gives empty properties.
        this();
        if (jsonObject != null) buildPropertiesFromJSONObject(jsonObject, mProperties);
    }

    /**
     * @hide
     */
    public HacProperties(Properties properties) {
        // Keeps the given instance rather than copying it, so later puts here change the caller's
        // Properties too.
        mProperties = properties;
    }

    /**
     * object must be a JSONObject or the cast throws ClassCastException. Any value that is not one
     * of the listed types, such as JSONObject.NULL, matches no branch and its key is skipped.
     */
    private void buildPropertiesFromJSONObject(Object object, Properties properties) {
        Iterator<String> keys = ((JSONObject)object).keys();
        while(keys.hasNext()) {
            String key = keys.next();
            try {
                Object value = ((JSONObject)object).get(key);
                if (value instanceof Integer) {
                    properties.put(key, (int)value);
                } else if (value instanceof Long) {
                    properties.put(key, (long)value);
                } else if (value instanceof Double) {
                    properties.put(key, (double)value);
                } else if (value instanceof Boolean) {
                    properties.put(key, (boolean)value);
                } else if (value instanceof String) {
                    properties.put(key, (String)value);
                } else if (value instanceof JSONObject) {
                    // Nested objects recurse into a fresh Properties, so {"a": {"b": 1}} stores
                    // key a holding Properties {b: 1}.
                    Properties innerProperties = new Properties();
                    buildPropertiesFromJSONObject(value, innerProperties);
                    properties.put(key, innerProperties);
                } else if (value instanceof JSONArray) {
                    // Arrays become a raw List of VariantImpl built by the array helper below.
                    List variantList = new ArrayList<>();
                    buildVariantListFromJSONArray(value, variantList);
                    properties.put(key, variantList);
                }
            } catch (JSONException e) {
                // The stack trace is folded into the message text; the JSONException is not
                // attached as a cause.
                throw new IllegalArgumentException("JSONObject had an invalid value during parsing: "
                        + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * object must be a JSONArray. For [1, "a", {"k": true}] the list gets VariantImpl values int
     * 1, string "a" and map {k: true}. Elements of other types are left out, so the list can be
     * shorter than the array.
     */
    private void buildVariantListFromJSONArray(Object object, List variantList) {
        final int length = ((JSONArray)object).length();
        for (int i = 0; i < length; i++) {
            try {
                Object value = ((JSONArray)object).get(i);
                if (value instanceof JSONObject) {
                    Properties innerProperties = new Properties();
                    buildPropertiesFromJSONObject(value, innerProperties);
                    // Nested objects go in as the inner Properties' map, because every list entry
                    // must be a VariantImpl.
                    variantList.add(new VariantImpl(innerProperties.getMap()));
                } else if (value instanceof JSONArray) {
                    List innerVariantList = new ArrayList<>();
                    buildVariantListFromJSONArray(value, innerVariantList);
                    variantList.add(new VariantImpl(innerVariantList));
                } else if (value instanceof Integer) {
                    variantList.add(new VariantImpl((int) value));
                } else if (value instanceof Long) {
                    variantList.add(new VariantImpl((long)value));
                } else if (value instanceof Double) {
                    variantList.add(new VariantImpl((double)value));
                } else if (value instanceof Boolean) {
                    variantList.add(new VariantImpl((boolean)value));
                } else if (value instanceof String) {
                    variantList.add(new VariantImpl((String)value));
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException("JSONArray had an invalid value during parsing: "
                        + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Put a value with a specified key.
     * @param value Supported types: {@link Integer} or {@code int}, {@link Long} or {@code long},
     *                      {@link Double} or {@code double}, {@link Boolean} or {@code boolean},
     *                      {@link String}, {@link HacProperties}, {@link JSONObject}; other types are ignored
     */
    public void putValue(String key, Object value) {
        // Types are checked in order. A null value, or a type not listed here such as Float or
        // List, matches nothing, so the key is not set and no error is raised.
        if (value instanceof Integer) {
            mProperties.put(key, (int)value);
        } else if (value instanceof Long) {
            mProperties.put(key, (long)value);
        } else if (value instanceof Double) {
            mProperties.put(key, (double)value);
        } else if (value instanceof Boolean) {
            mProperties.put(key, (boolean)value);
        } else if (value instanceof String) {
            mProperties.put(key, (String)value);
        } else if (value instanceof HacProperties) {
            // Nests the other object's Properties map under key.
            mProperties.put(key, ((HacProperties) value).getProperties());
        } else if (value instanceof JSONObject) {
            // Use internal API to build HERE Properties
            Properties innerProperties = new Properties();
            // Uses the same recursive builder as the JSON constructor, so arrays inside the object
            // still become VariantImpl lists.
            buildPropertiesFromJSONObject(value, innerProperties);
            mProperties.put(key, innerProperties);
        }
    }

    /**
     * @hide
     */
    public Properties getProperties() { return mProperties; }
}
