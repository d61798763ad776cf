/*
 * Checks the MapUtils geometry helpers against small hand-made shapes whose answers can be worked
 * out by hand. It covers bounds and centroids, point-in-polygon and outer-area tests, polygon
 * edges crossing a tile, tile coordinates and the inverse conversion of normalized coordinates,
 * and interpolation along a polyline with point-to-segment distance.
 */
package com.here.android.mpa.venuemaps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.here.android.mpa.common.GeoCoordinate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class MapUtilsTest {
    /**
     * A 2-by-2 square with corners (0,0) and (2,2), given open (the first point is not repeated),
     * so its centroid is (1,1).
     */
    private static final List<GeoCoordinate> SQUARE = Arrays.asList(new GeoCoordinate(0, 0), new GeoCoordinate(0, 2),
            new GeoCoordinate(2, 2), new GeoCoordinate(2, 0));

    /**
     * Compares latitude and longitude separately within 1e-6 degrees, since the computed points
     * carry floating-point error.
     */
    private static void assertCoordinate(double lat, double lon, GeoCoordinate actual) {
        assertEquals(lat, actual.getLatitude(), 1e-6);
        assertEquals(lon, actual.getLongitude(), 1e-6);
    }

    @Test
    public void boundsAndCentroids() {
        List<List<GeoCoordinate>> geometry = Collections.singletonList(
                Arrays.asList(new GeoCoordinate(10, 30), new GeoCoordinate(20, 40)));
        // The two points span latitudes 10 and 20 and longitudes 30 and 40, so the expected bounds
        // list the larger latitude, then the smaller latitude, then the smaller and larger
        // longitudes; the centroid of the line is its midpoint (15,35).
        assertArrayEquals(new double[] {20, 10, 30, 40}, MapUtils.computeBounds(geometry), 0);
        assertCoordinate(15, 35, MapUtils.computeCentroidFromGeomList(geometry));
        assertCoordinate(1, 1, MapUtils.computeCentroid(SQUARE));
        assertCoordinate(1, 1, MapUtils.computeCentroidFixedPoint(SQUARE));
        // A ring closed by repeating its first point has the same centroid.
        Point2D.Double[] closed = MapUtils.wgs84CoordinatesToPointArray(Arrays.asList(new GeoCoordinate(0, 0),
                new GeoCoordinate(0, 4), new GeoCoordinate(2, 4), new GeoCoordinate(2, 0), new GeoCoordinate(0, 0)));
        // The closed rectangle spans latitudes 0 to 2 and longitudes 0 to 4, so its centroid is
        // latitude 1, longitude 2; the expected Point2D(2, 1) shows that x holds the longitude and
        // y the latitude.
        assertEquals(new Point2D.Double(2, 1), MapUtils.computeCentroid(closed));
    }

    @Test
    public void pointsInPolygonsAndAreas() {
        assertTrue(MapUtils.pointInPolygon(SQUARE, new GeoCoordinate(1, 1), 0));
        assertFalse(MapUtils.pointInPolygon(SQUARE, new GeoCoordinate(3, 1), 0));
        // The first area is a small triangle far from the square, so (1,1) is matched only through
        // the second area, and (5,5) lies in neither.
        List<List<GeoCoordinate>> areas = Arrays.asList(
                Arrays.asList(new GeoCoordinate(10, 10), new GeoCoordinate(10, 11), new GeoCoordinate(11, 11)), SQUARE);
        assertTrue(MapUtils.pointInOuterAreas(areas, new GeoCoordinate(1, 1)));
        assertFalse(MapUtils.pointInOuterAreas(areas, new GeoCoordinate(5, 5)));
    }

    @Test
    public void areaEdgesCrossingATile() {
        // At zoom 1, tile (1, 0) covers the north-east quarter; its west edge is longitude 0.
        List<GeoCoordinate> acrossMeridian = Arrays.asList(new GeoCoordinate(5, -5), new GeoCoordinate(10, 5),
                new GeoCoordinate(15, -5));
        List<GeoCoordinate> insideTile = Arrays.asList(new GeoCoordinate(10, 10), new GeoCoordinate(10, 20),
                new GeoCoordinate(20, 20), new GeoCoordinate(20, 10));
        // The triangle's edges cross longitude 0, the tile's west edge, so it intersects; the
        // square from 10 to 20 degrees lies wholly inside the tile, so none of its edges crosses a
        // tile edge.
        assertTrue(MapUtils.outerAreaIntersectWithGrid(Collections.singletonList(acrossMeridian), 1, 0, 1));
        assertFalse(MapUtils.outerAreaIntersectWithGrid(Collections.singletonList(insideTile), 1, 0, 1));
    }

    @Test
    public void tileCoordinatesAndBack() {
        assertArrayEquals(new int[] {1, 1, 128, 0, 1}, MapUtils.getTileCoords(90, 0, 1, 256));
        // 0.75 of the way across -180..180 is -180 + 0.75 * 360 = 90; the out-of-range 1.5 is
        // expected to come back as exactly 180.
        assertEquals(90, MapUtils.calculateLonForNormalizedCoord(0.75f), 1e-9);
        assertEquals(180, MapUtils.calculateLonForNormalizedCoord(1.5f), 0);
        // 0.5 maps to the equator; 2, past the bottom edge, is expected to come back as exactly
        // -85.05112878, so larger normalized values run south.
        assertEquals(0, MapUtils.calculateLatForNormalizedCoord(0.5f), 1e-9);
        assertEquals(-85.05112878, MapUtils.calculateLatForNormalizedCoord(2f), 0);
    }

    @Test
    public void intermediatePointsAndSegmentDistance() {
        List<GeoCoordinate> line = Arrays.asList(new GeoCoordinate(0, 0), new GeoCoordinate(0, 1), new GeoCoordinate(0, 4));
        // The line runs from longitude 0 to 1 to 4, 4 units in all; half way is longitude 2, which
        // lies on segment 1 (from 1 to 4), one third of the way along it.
        MapUtils.IntermediatePoint point = MapUtils.computeIntermediatePoint(line, 0.5f);
        assertEquals(1, point.index);
        assertEquals(1.0 / 3, point.segmentFraction, 1e-9);
        assertCoordinate(0, 2, point.point);
        // A single point has no segment to walk along, so null is expected.
        assertEquals(null, MapUtils.computeIntermediatePoint(line.subList(0, 1), 0.5f));
        List<GeoCoordinate> thirds = Arrays.asList(new GeoCoordinate(0, 0), new GeoCoordinate(0, 1), new GeoCoordinate(0, 2), new GeoCoordinate(0, 3));
        // A fraction of 1 lands exactly on the last point.
        assertCoordinate(0, 3, MapUtils.computeIntermediateCoordinates(thirds, 1f));
        List<GeoCoordinate> repeated = Arrays.asList(new GeoCoordinate(0, 0), new GeoCoordinate(0, 0), new GeoCoordinate(0, 2));
        // The first segment has zero length, yet fraction 0 must still give the first point.
        assertCoordinate(0, 0, MapUtils.computeIntermediateCoordinates(repeated, 0f));

        // The first four arguments are the segment's ends and the last two the point: (1,1) is 1
        // above the segment from (0,0) to (2,0).
        assertEquals(1, MapUtils.computePointToLineDistance(0, 0, 2, 0, 1, 1), 1e-9);
        // (3,0) lies past the end (2,0), so the distance is measured to that end, 1, not to the
        // extended line, 0.
        assertEquals(1, MapUtils.computePointToLineDistance(0, 0, 2, 0, 3, 0), 1e-9);
        // A segment whose ends coincide gives the plain distance from (0,0) to (3,4), which is 5.
        assertEquals(5, MapUtils.computePointToLineDistance(0, 0, 0, 0, 3, 4), 1e-9);
    }
}
