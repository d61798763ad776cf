/*
 * Receives a position fix from a LocationRequest, in latitude and longitude.
 */
package com.here.sdk.analytics.internal;

public abstract class LocationRequestListener {
    public abstract void onLocationUpdate(double latitude, double longitude);
}
