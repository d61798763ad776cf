/*
 * Immutable pair of location timing values, updateInterval and expirationInterval, passed inside
 * AnalyticsConfiguration and stored without checks.
 */
package com.here.sdk.analytics.internal;

public final class AnalyticsLocationConfiguration {
    public static final int DEFAULT_UPDATE_INTERVAL = 60 * 10;
    /**
     * The defaults evaluate to 600 and 3600, so the default expirationInterval is six times the
     * default updateInterval.
     */
    public static final int DEFAULT_EXPIRATION_INTERVAL = 60 * 60;

    /*package*/ final int updateInterval;
    /*package*/ final int expirationInterval;

    /**
     * Both parameters are ints, so swapping them compiles silently; pass them in the order
     * declared.
     */
    public AnalyticsLocationConfiguration(
            int updateInterval,
            int expirationInterval) {

        this.updateInterval = updateInterval;
        this.expirationInterval = expirationInterval;
    }

    public int getUpdateInterval()
    {
        return updateInterval;
    }
    public int getExpirationInterval()
    {
        return expirationInterval;
    }

    @Override
    public String toString()
    {
        return "AnalyticsLocationConfiguration{"
                + "updateInterval=" + updateInterval + ","
                + "expirationInterval=" + expirationInterval
                + "}";
    }
}
