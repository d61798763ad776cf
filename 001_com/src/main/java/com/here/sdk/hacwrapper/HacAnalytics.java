/*
 * Wraps one shared HEREAnalytics instance behind static methods that record events, identify users
 * and switch sending on or off. initialize must run first. It copies any overridden service URL
 * and any legacy anonymous and user ids into the HacSettings configuration, sets up HEREAnalytics
 * with the settings' Activity or Application, and then stores the shared instance. Every other
 * call checks isInitialized and quietly does nothing until then, except setScbeOverrideHostURL,
 * which only takes effect on a later initialize. The track and identify paths build a nested
 * options map whose "integrations" entry chooses destinations and can carry Amplitude session and
 * event ids.
 */
package com.here.sdk.hacwrapper;

import android.app.Activity;
import android.app.Application;

import com.here.sdk.analytics.HEREAnalytics;

/**
 * Client interface for HERE Analytics. Use HacAnalytics to record analytics events, identify users,
 * and control if analytics is sent to the HERE Collect service.
 */
public class HacAnalytics {
    /**
     * Set only at the end of initialize; null means not initialized, and every public call except
     * setScbeOverrideHostURL checks this first.
     */
    private static HEREAnalytics mHacAnalytics;
    /**
     * Read only inside initialize, so setScbeOverrideHostURL must be called before initialize to
     * change the service URL; null leaves the configured URL as it is.
     */
    private static String mServiceURLOverridden;

    private HacAnalytics() {
    }

    public static synchronized void initialize(HacSettings hacSettings) {
        if (hacSettings == null) {
            throw new IllegalArgumentException("Setup the HacSettings object before calling initialize.");
        }

        if (mServiceURLOverridden != null) {
            hacSettings.getHEREAnalyticsConfiguration().setServiceURL(mServiceURLOverridden);
        }

        String writeKey = hacSettings.getHEREAnalyticsConfiguration().getWriteKey();
        // Ids are looked up by context and write key, and each is copied into the configuration
        // only when non-null, so an id already set through HacSettings is otherwise kept.
        HacUtils.LegacyIds legacyIds = HacUtils.fetchLegacyIds(hacSettings.getContext(), writeKey);
        String anonymousId = legacyIds.getAnonymousId();
        String userId = legacyIds.getUserId();

        if (anonymousId != null) hacSettings.getHEREAnalyticsConfiguration().setAnonymousId(anonymousId);
        if (userId != null) hacSettings.getHEREAnalyticsConfiguration().setUserId(userId);

        // The HacSettings constructor accepts only an Activity or an Application, so one of these
        // branches runs, and setup sees the ids already placed in the configuration.
        if (hacSettings.getContext() instanceof Activity) {
            HEREAnalytics.setup((Activity)hacSettings.getContext(), hacSettings.getHEREAnalyticsConfiguration());
        } else if (hacSettings.getContext() instanceof Application) {
            HEREAnalytics.setup((Application)hacSettings.getContext(), hacSettings.getHEREAnalyticsConfiguration());
        }

        // Delete the legacy ids once HEREAnalytics has been set up with them
        if (anonymousId != null || userId != null) HacUtils.deleteLegacyIds(hacSettings.getContext(), writeKey);

        // Assigned last, so isInitialized stays false if any earlier step throws.
        mHacAnalytics = HEREAnalytics.sharedAnalytics();
    }

    public static synchronized boolean isInitialized() {
        return mHacAnalytics != null;
    }

    /**
     * true maps to disable() and false to enable(); a call made before initialize is dropped, not
     * remembered.
     */
    public static void setOptedOut(boolean hasOptedOut) {
        if (isInitialized()) {
            if (hasOptedOut) {
                mHacAnalytics.disable();
            } else {
                mHacAnalytics.enable();
            }
        }
    }

    public static void setOfflineMode(boolean offlineMode) {
        if (isInitialized()) {
            if (offlineMode) {
                mHacAnalytics.goOffline();
            } else {
                mHacAnalytics.goOnline();
            }
        }
    }

    public static void setScbeOverrideHostURL(String url) {
        mServiceURLOverridden = url;
    }

    /**
     * Returns null before initialize.
     */
    public static String getAnonymousId() {
        if (isInitialized()) return mHacAnalytics.getAnonymousId();
        return null;
    }

    public static void flush() {
        if (isInitialized()) mHacAnalytics.flush();
    }

    public static void logout() {
        if (isInitialized()) mHacAnalytics.reset();
    }

    public static void track(String eventName, final Long sessionId, final Integer eventId) {
        track(eventName, null, sessionId, eventId);
    }

    public static void track(String eventName, HacProperties hacProperties, final Long sessionId, final Integer eventId) {
        track(eventName, hacProperties, false, false, sessionId, eventId);
    }

    /**
     * @hide
     */
    private static void track(String eventName, HacProperties hacProperties,
                              boolean amplitudeOnly, boolean isNps, final Long sessionId, final Integer eventId) {
        if (!isInitialized()) return;

        HEREAnalytics.Options options = new HEREAnalytics.Options();
        HEREAnalytics.Options integrations = new HEREAnalytics.Options();
        // amplitudeOnly is true only when called from trackOnlyInAmplitude, which sets "All" to
        // false; the public track overloads set it to true.
        if (amplitudeOnly) {
            integrations.put("All", false);
        } else {
            integrations.put("All", true);
        }

        // Both ids must be non-null to be attached. For sessionId 5 and eventId 3, integrations
        // becomes {All: true, Amplitude: {event_id: 3, session_id: 5}}. If either id is missing,
        // no Amplitude entry is added.
        if (sessionId != null && eventId != null) {
            HEREAnalytics.Options amplitudeOptions = new HEREAnalytics.Options();
            amplitudeOptions.put("event_id", eventId.intValue());
            amplitudeOptions.put("session_id", sessionId.longValue());
            integrations.put("Amplitude", amplitudeOptions);
        }
        options.put("integrations", integrations);
        // A null HacProperties sends null properties.
        mHacAnalytics.track(eventName, hacProperties != null ? hacProperties.getProperties() : null, options);
    }

    public static void trackWithoutAmplitude(String eventName, HacProperties hacProperties) {
        if (!isInitialized()) return;

        HEREAnalytics.Options options = new HEREAnalytics.Options();
        HEREAnalytics.Options integrations = new HEREAnalytics.Options();
        // Unlike track, only "Amplitude" is set to false, with no "All" entry and no session or
        // event ids. hacProperties must not be null because getProperties is called on it
        // directly.
        integrations.put("Amplitude", false);

        options.put("integrations", integrations);
        mHacAnalytics.track(eventName, hacProperties.getProperties(), options);
    }

    /**
     * @hide
     */
    public static void trackOnlyInAmplitude(String eventName, HacProperties hacProperties, final Long sessionId, final Integer eventId) {
        // Send event to Amplitude only
        track(eventName, hacProperties, true, false, sessionId, eventId);
    }

    /**
     * @hide
     */
    public static void sendNps(NpsObject npsObject, final Long sessionId, final Integer eventId) {
        if (npsObject == null) return;
        // A null npsObject is ignored. Otherwise its properties are wrapped in a HacProperties and
        // sent as an event named "NPS" with "All" set to true.
        track("NPS", new HacProperties(npsObject.getProperties()), false, true, sessionId, eventId);
    }

    public static void identify(String userId, final Long sessionId, final Integer eventId) {
        identify(userId, null, sessionId, eventId);
    }

    public static void identify(String userId, HacTraits hacTraits, final Long sessionId, final Integer eventId) {
        // A null or empty userId is ignored even after initialize, so nothing reaches
        // HEREAnalytics.
        if (userId == null || userId.isEmpty()) return;
        if (!isInitialized()) return;

        HEREAnalytics.Options options = new HEREAnalytics.Options();
        HEREAnalytics.Options integrations = new HEREAnalytics.Options();
        integrations.put("All", true);

        // Same rule as track: both ids are needed to add the Amplitude entry.
        if (sessionId != null && eventId != null) {
            HEREAnalytics.Options amplitudeOptions = new HEREAnalytics.Options();
            amplitudeOptions.put("event_id", eventId.intValue());
            amplitudeOptions.put("session_id", sessionId.longValue());
            integrations.put("Amplitude", amplitudeOptions);
        }
        options.put("integrations", integrations);

        // Without traits, identify is still sent with the same options and null traits.
        if (hacTraits != null) {
            mHacAnalytics.identify(userId, hacTraits.getTraits(), options);
        } else {
            mHacAnalytics.identify(userId, null, options);
        }
    }
}
