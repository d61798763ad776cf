package com.here.sdk.hacwrapper;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and deletes the ids that the previous analytics client kept for a write key: a JSON object
 * with "anonymousId" and "userId" under "traits-<writeKey>" in the shared preferences
 * "analytics-android-<writeKey>".
 */
class HacUtils {
    private HacUtils() {
    }

    static class LegacyIds {
        private final String anonymousId;
        private final String userId;

        LegacyIds(String anonymousId, String userId) {
            this.anonymousId = anonymousId;
            this.userId = userId;
        }

        String getAnonymousId() {
            return anonymousId;
        }

        String getUserId() {
            return userId;
        }
    }

    private static SharedPreferences preferences(Context context, String writeKey) {
        return context.getSharedPreferences("analytics-android-" + writeKey, Context.MODE_PRIVATE);
    }

    /**
     * Returns the kept ids; each is null when none is kept or the entry is not valid JSON.
     */
    static LegacyIds fetchLegacyIds(Context context, String writeKey) {
        String traits = preferences(context, writeKey).getString("traits-" + writeKey, null);
        if (traits == null) {
            return new LegacyIds(null, null);
        }
        try {
            JSONObject json = new JSONObject(traits);
            return new LegacyIds(json.optString("anonymousId", null), json.optString("userId", null));
        } catch (JSONException e) {
            return new LegacyIds(null, null);
        }
    }

    static void deleteLegacyIds(Context context, String writeKey) {
        preferences(context, writeKey).edit().remove("traits-" + writeKey).apply();
    }
}
