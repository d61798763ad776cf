/*
 * Wraps the analytics core behind one shared instance. setup builds an AnalyticsConfiguration from
 * the caller's HEREAnalyticsConfiguration plus the core classes' defaults, shuts down any earlier
 * core, then creates and initializes a new one over a PlatformHost. Other callers reach the
 * instance through sharedAnalytics(), which returns null until setup has run. track and identify
 * copy the caller's Values maps into an EventDataImpl of the matching EventType and pass it to
 * logEvent. The remaining methods forward directly to the core.
 */
package com.here.sdk.analytics;

import android.app.Activity;
import android.app.Application;

import com.here.sdk.analytics.internal.Analytics;
import com.here.sdk.analytics.internal.AnalyticsConfiguration;
import com.here.sdk.analytics.internal.AnalyticsEventStorageConfiguration;
import com.here.sdk.analytics.internal.AnalyticsFlushConfiguration;
import com.here.sdk.analytics.internal.AnalyticsIdsConfiguration;
import com.here.sdk.analytics.internal.AnalyticsLocationConfiguration;
import com.here.sdk.analytics.internal.EventDataImpl;
import com.here.sdk.analytics.internal.EventType;
import com.here.sdk.analytics.internal.Logger;
import com.here.sdk.analytics.internal.OptionalString;
import com.here.sdk.analytics.internal.PlatformHost;
import com.here.sdk.analytics.internal.Variant;
import com.here.sdk.analytics.internal.VariantImpl;

import java.util.HashMap;
import java.util.List;

/**
 * Records analytics events through the analytics core. setup creates the shared instance.
 */
public final class HEREAnalytics {
    /**
     * Written only in setup and read only in sharedAnalytics, both synchronized on the class.
     */
    private static HEREAnalytics sharedAnalytics;

    private final Analytics analytics;

    private HEREAnalytics(Analytics analytics) {
        this.analytics = analytics;
    }

    /**
     * Values by key, kept as Variants. Options, Properties and Traits are all such maps.
     */
    public abstract static class Values {
        /**
         * Each put replaces any earlier value under the same key, whatever its type.
         */
        private final HashMap<String, Variant> map = new HashMap<String, Variant>();

        public void put(String key, int value) {
            map.put(key, new VariantImpl(value));
        }

        public void put(String key, long value) {
            map.put(key, new VariantImpl(value));
        }

        public void put(String key, double value) {
            map.put(key, new VariantImpl(value));
        }

        public void put(String key, boolean value) {
            map.put(key, new VariantImpl(value));
        }

        public void put(String key, String value) {
            map.put(key, new VariantImpl(value));
        }

        @SuppressWarnings("rawtypes")
        public void put(String key, List value) {
            map.put(key, new VariantImpl(value));
        }

        /**
         * A nested Values is stored as a Variant built from its map, which gives the entry an
         * object value.
         */
        public void put(String key, Values value) {
            map.put(key, new VariantImpl(value.getMap()));
        }

        /**
         * Returns the live map rather than a copy; track and identify putAll its entries into the
         * event.
         */
        public HashMap<String, Variant> getMap() {
            return map;
        }
    }

    /** How an event is delivered, such as the integrations it goes to. */
    public static class Options extends Values {
    }

    /** Details of a tracked event. */
    public static class Properties extends Values {
    }

    /** Details of an identified user. */
    public static class Traits extends Values {
    }

    /**
     * Uses the activity's Application, so PlatformHost's lifecycle callbacks cover every activity
     * of the app, not just this one.
     */
    public static synchronized void setup(Activity activity, HEREAnalyticsConfiguration configuration) {
        setup(activity.getApplication(), configuration);
    }

    /**
     * Creates and initializes the analytics core for the configuration, replacing any set up
     * before.
     */
    public static synchronized void setup(Application application, HEREAnalyticsConfiguration configuration) {
        Logger.setLevel(configuration.getDebugOutputLevel());
        // Only the write key, service URL, flush interval and event count, the roaming flag, the
        // two ids, the offline flag and the debug level come from the caller. Every other value is
        // a default constant of the core configuration classes.
        AnalyticsConfiguration config = new AnalyticsConfiguration(
                configuration.getDebugOutputLevel(),
                configuration.getWriteKey(),
                configuration.getServiceURL(),
                new AnalyticsFlushConfiguration(
                        configuration.getAutoFlushInterval(),
                        configuration.getAutoFlushNumEvents(),
                        AnalyticsFlushConfiguration.DEFAULT_OLD_EVENTS_FORCE_FLUSH_INTERVAL,
                        AnalyticsFlushConfiguration.DEFAULT_EVENTS_PER_SINGLE_FLUSH,
                        configuration.getDisableFlushInRoaming(),
                        AnalyticsFlushConfiguration.DEFAULT_MIN_INTERVAL_FOR_PER_EVENTS_FLUSH),
                new AnalyticsEventStorageConfiguration(
                        AnalyticsEventStorageConfiguration.DEFAULT_EVENTS_TO_STORE,
                        AnalyticsEventStorageConfiguration.DEFAULT_EVENTS_TO_TRUNCATE_WHEN_STORAGE_FULL),
                new AnalyticsLocationConfiguration(
                        AnalyticsLocationConfiguration.DEFAULT_UPDATE_INTERVAL,
                        AnalyticsLocationConfiguration.DEFAULT_EXPIRATION_INTERVAL),
                new AnalyticsIdsConfiguration(
                        optional(configuration.getAnonymousId()),
                        optional(configuration.getUserId())),
                false,
                configuration.isOffline(),
                AnalyticsConfiguration.DEFAULT_STICKY_SESSION_INTERVAL);
        // The old core is shut down before the new one is created, so calling setup twice leaves
        // one running core.
        if (sharedAnalytics != null) {
            sharedAnalytics.analytics.shutdown();
        }
        Analytics analytics = Analytics.create(new PlatformHost(application), config);
        analytics.initialize();
        sharedAnalytics = new HEREAnalytics(analytics);
    }

    /**
     * Turns a possibly null string into an OptionalString. null gives (false, "") with "" only as
     * a placeholder, and "u1" gives (true, "u1").
     */
    private static OptionalString optional(String value) {
        return new OptionalString(value != null, value == null ? "" : value);
    }

    /**
     * Returns the instance that setup created, or null before setup.
     */
    public static synchronized HEREAnalytics sharedAnalytics() {
        return sharedAnalytics;
    }

    public void enable() {
        analytics.enable();
    }

    public void disable() {
        analytics.disable();
    }

    public void goOffline() {
        analytics.goOffline();
    }

    public void goOnline() {
        analytics.goOnline();
    }

    public String getAnonymousId() {
        return analytics.getAnonymousId();
    }

    public void flush() {
        analytics.flush();
    }

    public void reset() {
        analytics.reset();
    }

    /**
     * properties may be null and is then skipped. options is read with no null check, so callers
     * pass at least an empty Options.
     */
    public void track(String event, Properties properties, Options options) {
        EventDataImpl data = new EventDataImpl(EventType.TRACK);
        data.setEventName(event);
        if (properties != null) {
            data.getProperties().putAll(properties.getMap());
        }
        data.getOptions().putAll(options.getMap());
        analytics.logEvent(data);
    }

    public void identify(String userId, Traits traits, Options options) {
        // The user id is set on the core before the IDENTIFY event is logged. A null userId
        // becomes an OptionalString with no value.
        analytics.setUserId(optional(userId));
        EventDataImpl data = new EventDataImpl(EventType.IDENTIFY);
        if (traits != null) {
            data.getTraits().putAll(traits.getMap());
        }
        data.getOptions().putAll(options.getMap());
        analytics.logEvent(data);
    }
}
