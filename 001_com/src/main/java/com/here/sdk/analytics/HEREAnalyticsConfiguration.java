/*
 * Collects the settings for HEREAnalytics.setup. The write key is fixed at construction. Every
 * other setting starts at a core default constant, or at Java's false or null, and its setter
 * replaces it without any checks. setup reads the getters once into its own configuration, so
 * changing this object afterwards does not affect a core that is already running.
 */
package com.here.sdk.analytics;

import com.here.sdk.analytics.internal.AnalyticsConfiguration;
import com.here.sdk.analytics.internal.AnalyticsFlushConfiguration;
import com.here.sdk.analytics.internal.DebugOutputLevel;

/**
 * The settings that HEREAnalytics.setup takes. What is not set keeps the defaults of the
 * configuration classes.
 */
public class HEREAnalyticsConfiguration {
    private final String writeKey;
    private String serviceURL = AnalyticsConfiguration.DEFAULT_SERVICE_URL;
    /** In seconds. */
    private int autoFlushInterval = AnalyticsFlushConfiguration.DEFAULT_AUTO_FLUSH_INTERVAL;
    /**
     * Passed to AnalyticsFlushConfiguration next to the interval, as the event-count setting for
     * automatic flushing.
     */
    private int autoFlushNumEvents = AnalyticsFlushConfiguration.DEFAULT_AUTO_FLUSH_NUM_EVENTS;
    /**
     * false unless set, so setup passes false for the roaming setting by default.
     */
    private boolean disableFlushInRoaming;
    /**
     * Passed through to the core configuration as its offline flag.
     */
    private boolean offline;
    private DebugOutputLevel debugOutputLevel = DebugOutputLevel.NONE;
    /**
     * Both ids stay null unless set. setup turns null into an OptionalString with no value, so the
     * core is told that no id was given.
     */
    private String anonymousId;
    private String userId;

    public HEREAnalyticsConfiguration(String writeKey) {
        this.writeKey = writeKey;
    }

    public String getWriteKey() {
        return writeKey;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public int getAutoFlushInterval() {
        return autoFlushInterval;
    }

    public void setAutoFlushInterval(int seconds) {
        autoFlushInterval = seconds;
    }

    public int getAutoFlushNumEvents() {
        return autoFlushNumEvents;
    }

    public void setAutoFlushNumEvents(int numEvents) {
        autoFlushNumEvents = numEvents;
    }

    public boolean getDisableFlushInRoaming() {
        return disableFlushInRoaming;
    }

    public void setDisableFlushInRoaming(boolean disable) {
        disableFlushInRoaming = disable;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public DebugOutputLevel getDebugOutputLevel() {
        return debugOutputLevel;
    }

    public void setDebugOutputLevel(DebugOutputLevel level) {
        debugOutputLevel = level;
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    public void setAnonymousId(String anonymousId) {
        this.anonymousId = anonymousId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
