package com.here.sdk.analytics.internal;

/**
 * Asks for the device's position; the fix goes to its LocationRequestListener.
 */
public abstract class LocationRequest {
    public abstract void start();
    public abstract void stop();
    public abstract boolean isPending();
}
