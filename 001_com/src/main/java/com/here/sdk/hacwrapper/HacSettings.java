package com.here.sdk.hacwrapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.here.sdk.analytics.HEREAnalyticsConfiguration;
import com.here.sdk.analytics.internal.DebugOutputLevel;

/**
 * Configuration settings for tracking queue and logging. Pass HacSettings to
 * HacAnalytics.initialize().
 */
public class HacSettings {
    private final Context mContext;
    /**
     * Null until set. It records only the last value passed, while the configuration holds the
     * inverted flag. Passing null to the setter throws NullPointerException on unboxing.
     */
    private Boolean mFlushOnRoaming;
    /**
     * Stored only. HacAnalytics.initialize never reads it, so opting out also needs
     * HacAnalytics.setOptedOut after initialize.
     */
    private Boolean mHasOptedOut;
    /**
     * The flush interval is kept in whole seconds. For example, setFlushTime(2500) stores 2, and
     * getFlushTime then returns 2000.
     */
    private final HEREAnalyticsConfiguration mAnalyticsConfiguration;

    public HacSettings(Context context, String writeKey) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null.");
        }
        if (TextUtils.isEmpty(writeKey)) {
            throw new IllegalArgumentException("writeKey must not be null or empty.");
        }
        // HacAnalytics.initialize relies on this check to pick which setup overload to call.
        if (!((context instanceof Activity) || (context instanceof Application))) {
            throw new IllegalArgumentException("context is not an instance of Activity or Application.");
        }
        mContext = context;
        // The write key also selects which legacy ids initialize looks up and deletes.
        mAnalyticsConfiguration = new HEREAnalyticsConfiguration(writeKey);
    }

    /**
     * Set the amount of events that should be in the Analytics queue before it forcefully flushes to HERE Collect.
     */
    public void setFlushSize(int flushSize) { mAnalyticsConfiguration.setAutoFlushNumEvents(flushSize); }

    /**
     * Set the amount of time in milliseconds for the time interval at which the queue should attempt to flush itself.
     */
    public void setFlushTime(long flushTime) { mAnalyticsConfiguration.setAutoFlushInterval((int)(flushTime / 1000)); }

    /**
     * Set whether Analytics should automatically flush queue events when phone is in roaming.
     */
    public void setFlushEnabledWhileRoaming(Boolean flushOnRoaming) { mAnalyticsConfiguration.setDisableFlushInRoaming(!flushOnRoaming); mFlushOnRoaming = flushOnRoaming; }

    /**
     * Set whether Analytics should record events to the phone's storage or send them to HERE Collect.
     */
    public void setOffline(boolean offline) { mAnalyticsConfiguration.setOffline(offline); }

    public void setHasOptedOut(Boolean hasOptedOut) { mHasOptedOut = hasOptedOut; }

    /**
     * Set the log level.
     */
    public void setLogLevel(LoggingLevels logLevel) {
        DebugOutputLevel debugOutputLevel = null;
        // A null logLevel throws NullPointerException at this switch. Any constant not listed
        // leaves debugOutputLevel null.
        switch (logLevel) {
            case NONE:
                debugOutputLevel = DebugOutputLevel.NONE;
                break;
            case BASIC:
                // BASIC maps to ERROR. getLogLevel maps both ERROR and WARN back to BASIC, so the
                // four levels set here read back unchanged.
                debugOutputLevel = DebugOutputLevel.ERROR;
                break;
            case INFO:
                debugOutputLevel = DebugOutputLevel.INFO;
                break;
            case VERBOSE:
                debugOutputLevel = DebugOutputLevel.ALL;
                break;
        }
        mAnalyticsConfiguration.setDebugOutputLevel(debugOutputLevel);
    }

    /**
     * Set the anonymousId for the device.
     */
    public void setAnonymousId(String anonymousId) { mAnalyticsConfiguration.setAnonymousId(anonymousId); }

    /**
     * Set the userId for the device.
     */
    public void setUserId(String userId) { mAnalyticsConfiguration.setUserId(userId); }

    /**
     * Retrieve the amount of events that should be in the Analytics queue before it forcefully flushes to HERE Collect.
     * @return The amount of events as an integer.
     */
    public int getFlushSize() { return mAnalyticsConfiguration.getAutoFlushNumEvents(); }

    /**
     * Retrieve the amount of time in milliseconds for the time interval at which the queue should attempt to flush itself.
     * @return The time interval as a long.
     */
    public long getFlushTime() { return mAnalyticsConfiguration.getAutoFlushInterval() * 1000; }

    /**
     * Retrieve the value last passed to setFlushEnabledWhileRoaming().
     */
    public Boolean isFlushEnabledOnRoaming() { return mFlushOnRoaming; }

    /**
     * Retrieve whether Analytics should record events to the phone's storage or send them to HERE Collect.
     * @return {@code true} if offline; {@code false} if online.
     */
    public Boolean isOffline() { return mAnalyticsConfiguration.isOffline(); }

    /**
     * Retrieve whether the user has opted out of transmission.
     * @return {@code true} if the user has opted out; {@code false} otherwise.
     */
    public Boolean hasOptedOut() { return mHasOptedOut; }

    /**
     * @hide
     */
    public LoggingLevels getLogLevel() {
        LoggingLevels loggingLevel = null;
        // Levels not listed fall to NONE through default. A null level from the configuration
        // throws NullPointerException at this switch.
        switch (mAnalyticsConfiguration.getDebugOutputLevel()) {
            case ERROR:
            case WARN:
                loggingLevel = LoggingLevels.BASIC;
                break;
            case INFO:
                loggingLevel = LoggingLevels.INFO;
                break;
            case ALL:
                loggingLevel = LoggingLevels.VERBOSE;
                break;
            case NONE:
            default:
                loggingLevel = LoggingLevels.NONE;
                break;
        }
        return loggingLevel;
    }

    /**
     * Retrieve the anonymousId for the device.
     * @return The anonymousId string.
     */
    public String getAnonymousId() { return mAnalyticsConfiguration.getAnonymousId(); }

    /**
     * Retrieve the userId for the device.
     * @return The userId string.
     */
    public String getUserId() { return mAnalyticsConfiguration.getUserId(); }

    /**
     * Retrieve the context for the settings.
     * @return The context.
     */
    public Context getContext() { return mContext; }

    /**
     * Retrieve the write key for the settings.
     * @return The write key string.
     */
    public String getWriteKey() { return mAnalyticsConfiguration.getWriteKey(); }

    /**
     * Retrieve the SDK Analytics configuration for the settings.
     * @return the HEREAnalyticsConfiguration object for the settings.
     */
    public HEREAnalyticsConfiguration getHEREAnalyticsConfiguration() { return mAnalyticsConfiguration; }
}
