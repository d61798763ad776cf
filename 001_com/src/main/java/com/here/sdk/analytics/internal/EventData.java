/*
 * Abstract event record: a type plus four string-keyed maps of Variant values for root fields,
 * properties, options and traits. The constants name the event types and two root keys.
 */
package com.here.sdk.analytics.internal;

import java.util.HashMap;

public abstract class EventData {
    public static final String EVENT_TYPE_SDK = "sdk";
    public static final String EVENT_TYPE_IDENTIFY = "identify";
    public static final String EVENT_TYPE_TRACK = "track";
    public static final String EVENT_TYPE_PAGE = "page";
    public static final String EVENT_TYPE_SCREEN = "screen";

    /**
     * The ROOT_ constants are key names for the map returned by getRoot.
     */
    public static final String ROOT_FIELD_EVENT = "event";
    public static final String ROOT_FIELD_NAME = "name";

    public abstract EventType getType();
    public abstract HashMap<String, Variant> getRoot();
    public abstract HashMap<String, Variant> getProperties();
    public abstract HashMap<String, Variant> getOptions();
    public abstract HashMap<String, Variant> getTraits();
    public abstract String getTypeDescription();
}
