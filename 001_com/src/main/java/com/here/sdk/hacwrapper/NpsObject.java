package com.here.sdk.hacwrapper;

import org.json.JSONObject;

/**
 * A Net Promoter Score answer, sent with HacAnalytics.sendNps as the properties of an "NPS" event.
 */
public class NpsObject {
    private final JSONObject properties;

    public NpsObject(JSONObject properties) {
        this.properties = properties;
    }

    public JSONObject getProperties() {
        return properties;
    }
}
