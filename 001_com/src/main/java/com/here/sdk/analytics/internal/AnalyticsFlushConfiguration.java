/*
 * Immutable set of flush parameters passed inside AnalyticsConfiguration. The constructor copies
 * all six values without checks, and the getters return them unchanged.
 */
package com.here.sdk.analytics.internal;

public final class AnalyticsFlushConfiguration {
    /**
     * Multiplied out, these defaults are 180 for autoInterval and 86400 for
     * oldEventsForceFlushInterval. The eventsPerSingleFlush default of 100 is five times the
     * autoNumEvents default of 20.
     */
    public static final int DEFAULT_AUTO_FLUSH_INTERVAL = 60 * 3;
    public static final int DEFAULT_AUTO_FLUSH_NUM_EVENTS = 20;
    public static final int DEFAULT_OLD_EVENTS_FORCE_FLUSH_INTERVAL = 60 * 60 * 24; // 1 Day
    public static final int DEFAULT_EVENTS_PER_SINGLE_FLUSH = 100;
    public static final int DEFAULT_MIN_INTERVAL_FOR_PER_EVENTS_FLUSH = 5;

    /*package*/ final int autoInterval;
    /*package*/ final int autoNumEvents;
    /*package*/ final int oldEventsForceFlushInterval;
    /*package*/ final int eventsPerSingleFlush;
    /*package*/ final boolean disableInRoaming;
    /*package*/ final int minIntervalForPerEventsFlush;

    /**
     * Order matters: five of the six parameters are ints, so swapping two of them still compiles.
     * Follow the field order above.
     */
    public AnalyticsFlushConfiguration(
            int autoInterval,
            int autoNumEvents,
            int oldEventsForceFlushInterval,
            int eventsPerSingleFlush,
            boolean disableInRoaming,
            int minIntervalForPerEventsFlush) {

        this.autoInterval = autoInterval;
        this.autoNumEvents = autoNumEvents;
        this.oldEventsForceFlushInterval = oldEventsForceFlushInterval;
        this.eventsPerSingleFlush = eventsPerSingleFlush;
        this.disableInRoaming = disableInRoaming;
        this.minIntervalForPerEventsFlush = minIntervalForPerEventsFlush;
    }

    public int getAutoInterval()
    {
        return autoInterval;
    }
    public int getAutoNumEvents()
    {
        return autoNumEvents;
    }
    public int getOldEventsForceFlushInterval()
    {
        return oldEventsForceFlushInterval;
    }
    public int getEventsPerSingleFlush()
    {
        return eventsPerSingleFlush;
    }
    /**
     * disableInRoaming has no DEFAULT_ constant, so every caller chooses its value explicitly in
     * the constructor.
     */
    public boolean getDisableInRoaming()
    {
        return disableInRoaming;
    }
    public int getMinIntervalForPerEventsFlush()
    {
        return minIntervalForPerEventsFlush;
    }

    @Override
    public String toString()
    {
        // Prints the fields in constructor order, which makes it easy to compare them against the
        // arguments passed in.
        return "AnalyticsFlushConfiguration{"
                + "autoInterval=" + autoInterval + ","
                + "autoNumEvents=" + autoNumEvents + ","
                + "oldEventsForceFlushInterval=" + oldEventsForceFlushInterval + ","
                + "eventsPerSingleFlush=" + eventsPerSingleFlush + ","
                + "disableInRoaming=" + disableInRoaming + ","
                + "minIntervalForPerEventsFlush=" + minIntervalForPerEventsFlush
                + "}";
    }
}
