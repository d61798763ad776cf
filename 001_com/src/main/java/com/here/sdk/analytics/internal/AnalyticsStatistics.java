/*
 * Read-only snapshot of flush counters and the stored record count, returned by
 * Analytics.getStatistics. The values are fixed at construction, so a fresh call is needed to see
 * later changes.
 */
package com.here.sdk.analytics.internal;

public final class AnalyticsStatistics {
    /*package*/ final long flushesRequested;
    /*package*/ final long flushesSucceeded;
    /*package*/ final long flushesFailed;
    /*package*/ final long recordsInStorage;

    /**
     * Nothing here checks that flushesSucceeded plus flushesFailed equals flushesRequested. The
     * four values are stored exactly as given.
     */
    public AnalyticsStatistics(
            long flushesRequested,
            long flushesSucceeded,
            long flushesFailed,
            long recordsInStorage) {

        this.flushesRequested = flushesRequested;
        this.flushesSucceeded = flushesSucceeded;
        this.flushesFailed = flushesFailed;
        this.recordsInStorage = recordsInStorage;
    }

    public long getFlushesRequested()
    {
        return flushesRequested;
    }
    public long getFlushesSucceeded()
    {
        return flushesSucceeded;
    }
    public long getFlushesFailed()
    {
        return flushesFailed;
    }
    public long getRecordsInStorage()
    {
        return recordsInStorage;
    }

    @Override
    public String toString()
    {
        // Prints all four counters in constructor order.
        return "AnalyticsStatistics{"
                + "flushesRequested=" + flushesRequested + ","
                + "flushesSucceeded=" + flushesSucceeded + ","
                + "flushesFailed=" + flushesFailed + ","
                + "recordsInStorage=" + recordsInStorage
                + "}";
    }
}
