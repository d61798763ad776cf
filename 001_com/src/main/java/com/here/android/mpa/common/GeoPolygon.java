/*
 * Keeps a polygon's vertices in order, copying the list when the polygon is built and on every
 * read, so callers cannot change the stored points.
 */
package com.here.android.mpa.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon given by its vertices.
 */
public class GeoPolygon {
    private final List<GeoCoordinate> points;

    public GeoPolygon(List<GeoCoordinate> points) {
        this.points = new ArrayList<GeoCoordinate>(points);
    }

    public List<GeoCoordinate> getAllPoints() {
        return new ArrayList<GeoCoordinate>(points);
    }
}
