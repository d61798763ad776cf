/*
 * Holds a fixed latitude and longitude in degrees and measures the great-circle distance between
 * two positions on a sphere of mean Earth radius.
 */
package com.here.android.mpa.common;

/**
 * A WGS84 position in degrees.
 */
public class GeoCoordinate {
    /** Mean Earth radius in metres. */
    private static final double EARTH_RADIUS = 6371000.0;

    private final double latitude;
    private final double longitude;

    public GeoCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Copies both values; the fields are final, so the copy and the original never diverge.
     */
    public GeoCoordinate(GeoCoordinate other) {
        this(other.latitude, other.longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Great-circle distance in metres (haversine formula).
     */
    public double distanceTo(GeoCoordinate other) {
        double dLat = Math.toRadians(other.latitude - latitude);
        double dLon = Math.toRadians(other.longitude - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(other.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        // Math.min keeps sqrt(a) at or below 1, because rounding can push it slightly above 1 and
        // asin would then give NaN. For example, from (0, 0) to (0, 1): dLon is about 0.01745 rad,
        // a is about 7.6e-5, and the result is about 111195 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    @Override
    public String toString() {
        return "GeoCoordinate(" + latitude + ", " + longitude + ")";
    }
}
