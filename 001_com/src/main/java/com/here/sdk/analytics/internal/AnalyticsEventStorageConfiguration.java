/*
 * Immutable pair of storage limits, eventsToStore and eventsToTruncateWhenStorageFull, passed
 * inside AnalyticsConfiguration.
 */
package com.here.sdk.analytics.internal;

public final class AnalyticsEventStorageConfiguration {
    public static final int DEFAULT_EVENTS_TO_STORE = 5000;
    /**
     * With the defaults, 50 out of a capacity of 5000 is 1 percent per truncation.
     */
    public static final int DEFAULT_EVENTS_TO_TRUNCATE_WHEN_STORAGE_FULL = 50;

    /*package*/ final int eventsToStore;
    /*package*/ final int eventsToTruncateWhenStorageFull;

    /**
     * No check ties the two values together, so a truncation count larger than eventsToStore is
     * accepted as given.
     */
    public AnalyticsEventStorageConfiguration(
            int eventsToStore,
            int eventsToTruncateWhenStorageFull) {

        this.eventsToStore = eventsToStore;
        this.eventsToTruncateWhenStorageFull = eventsToTruncateWhenStorageFull;
    }

    public int getEventsToStore()
    {
        return eventsToStore;
    }
    public int getEventsToTruncateWhenStorageFull()
    {
        return eventsToTruncateWhenStorageFull;
    }

    @Override
    public String toString()
    {
        return "AnalyticsEventStorageConfiguration{"
                + "eventsToStore=" + eventsToStore + ","
                + "eventsToTruncateWhenStorageFull=" + eventsToTruncateWhenStorageFull
                + "}";
    }
}
