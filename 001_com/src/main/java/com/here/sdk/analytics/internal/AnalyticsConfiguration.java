/*
 * Immutable bundle of every setting passed to Analytics.create: the write key, the service URL,
 * the nested flush, storage, location and id settings, and flags for device-id collection, offline
 * mode and the sticky-session interval. The fields are final and package-private, and the
 * constructor sets them once with no validation or defaulting. The DEFAULT_ constants therefore
 * take effect only when a caller passes them explicitly.
 */
package com.here.sdk.analytics.internal;

public final class AnalyticsConfiguration {
    /**
     * The constructor does not apply this default automatically; callers must pass it themselves.
     */
    public static final String DEFAULT_SERVICE_URL = "https://events.service.example";
    /**
     * Evaluates to 300. Like the interval defaults in the sibling configuration classes, it is a
     * plain int.
     */
    public static final int DEFAULT_STICKY_SESSION_INTERVAL = 5 * 60;

    /*package*/ final DebugOutputLevel debugOutputLevel;
    /*package*/ final String writeKey;
    /*package*/ final String serviceURL;
    /*package*/ final AnalyticsFlushConfiguration flush;
    /*package*/ final AnalyticsEventStorageConfiguration eventStorage;
    /*package*/ final AnalyticsLocationConfiguration location;
    /*package*/ final AnalyticsIdsConfiguration ids;
    /*package*/ final boolean collectDeviceIds;
    /*package*/ final boolean offline;
    /*package*/ final int stickySessionInterval;

    /**
     * Arguments are stored exactly as given, so null strings or null nested configurations are
     * accepted here and only surface where they are read.
     */
    public AnalyticsConfiguration(
            DebugOutputLevel debugOutputLevel,
            String writeKey,
            String serviceURL,
            AnalyticsFlushConfiguration flush,
            AnalyticsEventStorageConfiguration eventStorage,
            AnalyticsLocationConfiguration location,
            AnalyticsIdsConfiguration ids,
            boolean collectDeviceIds,
            boolean offline,
            int stickySessionInterval) {

        this.debugOutputLevel = debugOutputLevel;
        this.writeKey = writeKey;
        this.serviceURL = serviceURL;
        this.flush = flush;
        this.eventStorage = eventStorage;
        this.location = location;
        this.ids = ids;
        this.collectDeviceIds = collectDeviceIds;
        this.offline = offline;
        this.stickySessionInterval = stickySessionInterval;
    }

    public DebugOutputLevel getDebugOutputLevel()
    {
        return debugOutputLevel;
    }
    public String getWriteKey()
    {
        return writeKey;
    }
    public String getServiceURL()
    {
        return serviceURL;
    }
    public AnalyticsFlushConfiguration getFlush()
    {
        return flush;
    }
    public AnalyticsEventStorageConfiguration getEventStorage()
    {
        return eventStorage;
    }
    public AnalyticsLocationConfiguration getLocation()
    {
        return location;
    }
    public AnalyticsIdsConfiguration getIds()
    {
        return ids;
    }
    public boolean getCollectDeviceIds()
    {
        return collectDeviceIds;
    }
    public boolean getOffline()
    {
        return offline;
    }
    public int getStickySessionInterval()
    {
        return stickySessionInterval;
    }

    @Override
    public String toString()
    {
        // Prints every field, nested configurations through their own toString and writeKey as
        // given, in constructor order.
        return "AnalyticsConfiguration{"
                + "debugOutputLevel=" + debugOutputLevel + ","
                + "writeKey=" + writeKey + ","
                + "serviceURL=" + serviceURL + ","
                + "flush=" + flush + ","
                + "eventStorage=" + eventStorage + ","
                + "location=" + location + ","
                + "ids=" + ids + ","
                + "collectDeviceIds=" + collectDeviceIds + ","
                + "offline=" + offline + ","
                + "stickySessionInterval=" + stickySessionInterval
                + "}";
    }
}
