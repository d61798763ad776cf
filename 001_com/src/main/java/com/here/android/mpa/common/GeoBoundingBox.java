package com.here.android.mpa.common;

/**
 * A box given by its north-west and south-east corners.
 */
public class GeoBoundingBox {
    private final GeoCoordinate topLeft;
    private final GeoCoordinate bottomRight;

    public GeoBoundingBox(GeoCoordinate topLeft, GeoCoordinate bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public GeoCoordinate getTopLeft() {
        return topLeft;
    }

    public GeoCoordinate getBottomRight() {
        return bottomRight;
    }

    /**
     * The midpoint of the box; a box whose west edge lies east of its east edge crosses the 180th
     * meridian.
     */
    public GeoCoordinate getCenter() {
        double west = topLeft.getLongitude();
        double east = bottomRight.getLongitude();
        if (west > east) {
            east += 360;
        }
        double longitude = (west + east) / 2;
        if (longitude > 180) {
            longitude -= 360;
        }
        return new GeoCoordinate((topLeft.getLatitude() + bottomRight.getLatitude()) / 2, longitude);
    }
}
