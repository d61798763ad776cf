/*
 * Asks the platform's network location provider for a single latitude/longitude fix and passes it
 * to a listener. start registers the shared listener and marks the request pending only if
 * registration did not throw. The first update clears pending and unregisters. stop unregisters
 * before an update arrives. start and stop do nothing but log a warning when the pending state
 * already matches.
 */
package com.here.sdk.analytics.internal;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

class LocationRequestImpl extends LocationRequest{
    private final static String logTag = Logger.tagFor(LocationRequestImpl.class);

    private final LocationRequestListener listener;
    private final Context appContext;
    private final LocationManager locationManager;
    private boolean pending;

    LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            Logger.info(logTag, "Location is changed: " + location);
            pending = false;
            // Unregistering after the first fix means each start delivers at most one update. It
            // is done before the listener runs, so a start from inside the callback stays registered.
            locationManager.removeUpdates(locationListener);
            listener.onLocationUpdate(location.getLatitude(), location.getLongitude());
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        public void onProviderEnabled(String provider) {

        }

        public void onProviderDisabled(String provider) {

        }
    };

    public LocationRequestImpl(Context context, LocationRequestListener listener){
        appContext = context.getApplicationContext();
        this.listener = listener;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }



    @Override
    public synchronized void start() {
        if(pending){
            Logger.warn(logTag, "Cannot start listening for location updates, because request is already pending");
            return;
        }
        Logger.debug(logTag, "Start listening for location updates");
        try {
            // Zero minimum time and zero distance ask for an update as soon as one is available.
            // Any exception, such as a SecurityException when location permission is missing, is
            // logged and leaves pending false, so start can be tried again.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            pending = true;
        } catch (Exception e) {
            Logger.errorWithException(logTag, "Error requesting location update", e);
        }
    }

    @Override
    public synchronized void stop() {
        if(!pending){
            Logger.warn(logTag, "Cannot stop listening for location updates, because it is already stopped");
            return;
        }
        Logger.debug(logTag, "Stop listening for location updates");
        // Removing the listener here means no late update reaches the listener after stop returns.
        locationManager.removeUpdates(locationListener);
        pending = false;
    }

    @Override
    public synchronized boolean isPending() {
        return pending;
    }
}
