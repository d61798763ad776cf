/*
 * The kinds of analytics event; HEREAnalytics builds TRACK and IDENTIFY events.
 */
package com.here.sdk.analytics.internal;

public enum EventType {
    SDK,
    IDENTIFY,
    TRACK,
    PAGE,
    SCREEN;
}
