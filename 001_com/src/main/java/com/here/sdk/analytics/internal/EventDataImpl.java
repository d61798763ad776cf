/*
 * Holds one analytics event: a non-null type plus four mutable string-to-Variant maps (root,
 * properties, options, traits) that callers fill in place through the getters. getTypeDescription
 * maps the type to its string constant. The two setters write named fields into the root map.
 */
package com.here.sdk.analytics.internal;

import java.util.HashMap;

public class EventDataImpl extends EventData {
    private final EventType type;
    private final HashMap<String, Variant> root = new HashMap<String, Variant>();
    private final HashMap<String, Variant> properties = new HashMap<String, Variant>();
    private final HashMap<String, Variant> options = new HashMap<String, Variant>();
    private final HashMap<String, Variant> traits = new HashMap<String, Variant>();

    public EventDataImpl(EventType type) {
        if(type == null) {
            throw new IllegalArgumentException("eventType must not be null");
        }
        this.type = type;
    }

    @Override
    public EventType getType() {
        return type;
    }

    @Override
    public HashMap<String, Variant> getRoot() {
        // Returns the field itself, so a caller's puts change this event's data directly.
        return root;
    }

    @Override
    public HashMap<String, Variant> getProperties() {
        return properties;
    }

    @Override
    public HashMap<String, Variant> getOptions() {
        return options;
    }

    @Override
    public HashMap<String, Variant> getTraits() {
        return traits;
    }

    @Override
    public String getTypeDescription() {
        // Each listed constant maps to its own string; the default branch throws only for an
        // EventType constant that has no case here.
        switch (type) {
        default:
            throw new IllegalStateException("unknown eventType");
        case TRACK:
            return EVENT_TYPE_TRACK;
        case PAGE:
            return EVENT_TYPE_PAGE;
        case SCREEN:
            return EVENT_TYPE_SCREEN;
        case IDENTIFY:
            return EVENT_TYPE_IDENTIFY;
        case SDK:
            return EVENT_TYPE_SDK;
        }
    }

    public void setEventName(String value) {
        // put replaces an existing entry under the same key, so a second call overwrites the
        // earlier value.
        root.put(ROOT_FIELD_EVENT, new VariantImpl(value));
    }

    public void setName(String value) {
        root.put(ROOT_FIELD_NAME, new VariantImpl(value));
    }
}
