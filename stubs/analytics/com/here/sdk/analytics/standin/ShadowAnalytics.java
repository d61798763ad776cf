/*
 * Stand-in for the native analytics core: this Robolectric shadow makes Analytics.create, a
 * native method of the engine library, return the Java CoreAnalytics in this folder.
 */
package com.here.sdk.analytics.standin;

import com.here.sdk.analytics.internal.Analytics;
import com.here.sdk.analytics.internal.AnalyticsConfiguration;
import com.here.sdk.analytics.internal.PlatformCalls;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Analytics.class)
public class ShadowAnalytics {
    @Implementation
    protected static Analytics create(PlatformCalls platformCalls, AnalyticsConfiguration config) {
        return new CoreAnalytics(platformCalls, config);
    }
}
