package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilities to perform geometric operations.
 */
class MapUtils {

    /**
     * Compute the bounding box of a geometry.
     * @param geometry A List of wgs84 coordinates.
     * @return [0] = north latitude, [1] = south latitude, [2] = west longitude, [3] = east longitude
     */
    public static double[] computeBounds(List<List<GeoCoordinate>> geometry) {
        // Start values lose to any real coordinate. With no coordinates they are returned as they
        // are, with north below south and east below west.
        double northLat = -Double.MAX_VALUE;
        double southLat = Double.MAX_VALUE;
        double eastLng = -Double.MAX_VALUE;
        double westLng = Double.MAX_VALUE;

        for (List<GeoCoordinate> coordinates : geometry) {
            for (GeoCoordinate coordinate : coordinates) {

                // Find the max & min coordinates of the bounding rectangle.
                if (coordinate.getLatitude() >= northLat) {
                    northLat = coordinate.getLatitude();
                }
                if (coordinate.getLatitude() <= southLat) {
                    southLat = coordinate.getLatitude();
                }
                if (coordinate.getLongitude() >= eastLng) {
                    eastLng = coordinate.getLongitude();
                }
                if (coordinate.getLongitude() <= westLng) {
                    westLng = coordinate.getLongitude();
                }
            }
        }

        // The order is north, south, west, east, which differs from the declaration order. Callers
        // index it as [0] N, [1] S, [2] W, [3] E.
        return new double[]{northLat, southLat, westLng, eastLng};
    }

    /**
     * Returns the centroid of the bounding rectangle of all rings, which is its midpoint. For
     * example, lat 10..20 and lng 30..40 give (15, 35).
     */
    public static GeoCoordinate computeCentroidFromGeomList(List<List<GeoCoordinate>> geometry) {
        // Use the bounding rectangle of the entire geometry as a single polygon.
        double[] bounds = computeBounds(geometry);

        ArrayList<GeoCoordinate> geoCoords = new ArrayList<>();
        // Corners are NW, SW, SE, NE, which makes a simple closed ring. Its winding sign cancels
        // in the centroid division.
        geoCoords.add(new GeoCoordinate(bounds[0], bounds[2]));
        geoCoords.add(new GeoCoordinate(bounds[1], bounds[2]));
        geoCoords.add(new GeoCoordinate(bounds[1], bounds[3]));
        geoCoords.add(new GeoCoordinate(bounds[0], bounds[3]));

        return computeCentroidFixedPoint(geoCoords);
    }

    public static GeoCoordinate computeCentroid(List<GeoCoordinate> geoCoordinates) {
        // The point array holds x = longitude and y = latitude, so the result swaps them back into
        // (lat, lng).
        Point2D.Double centroid = computeCentroid(wgs84CoordinatesToPointArray(geoCoordinates));
        return new GeoCoordinate(centroid.y, centroid.x);
    }

    /**
     * Compute centroid for a polygon.
     * @param geom The polygon's vertices. If the last vertex repeats
     *          the first to close the ring, it is ignored.
     * @return The centroid point.
     */
    public static Point2D.Double computeCentroid(Point2D.Double[] geom) {
        // An empty array gives null. Any other input needs a nonzero area, because the result is
        // divided by it.
        if (geom.length < 1) {
            return null; // Undefined
        }
        int i,j;

        int verticesCount;
        // A closing vertex that repeats the first is dropped. The wrap of j already supplies the
        // closing edge.
        if (geom[0].equals(geom[geom.length-1])) {
            verticesCount = geom.length-1;
        } else {
            verticesCount = geom.length;
        }

        double cx = 0;
        double cy = 0;
        double a = signedPolygonArea(geom);
        double cross = 0;

        for (i = 0; i < verticesCount; i++) {
            // On the last vertex, j wraps to 0, which adds the edge from the last vertex back to
            // the first.
            j = (i+1) % verticesCount;

            cross = (geom[i].x*geom[j].y - geom[j].x*geom[i].y);
            cx += (geom[i].x + geom[j].x)*cross;
            cy += (geom[i].y + geom[j].y)*cross;
        }
        // Cx = Σ(xi+xj)·cross / 6A. For the unit square (0,0),(1,0),(1,1),(0,1): A = 1 and cx = 3,
        // so Cx = 3/6 = 0.5. Zero area (one point, or collinear points) divides by zero.
        double oneOverSixA = 1d/(6d*a);
        return new Point2D.Double(cx*oneOverSixA, cy*oneOverSixA);
    }

    /**
     * Compute the area of a closed polygon.
     * @param geom The geometry vertices. The ring need not be closed.
     * @return The area. Positive results mean counter-clockwise
     */
    public static double signedPolygonArea(Point2D.Double[] geom) {
        // Fewer than two vertices enclose nothing.
        if (geom.length < 2) {
            return 0;
        }

        int i, j;

        int verticesCount;
        if (geom[0].equals(geom[geom.length-1])) {
            verticesCount = geom.length-1;
        } else {
            verticesCount = geom.length;
        }

        double area = 0;
        // Shoelace sum over each edge i→j. With y pointing up, a counter-clockwise ring gives a
        // positive result.
        for (i = 0; i < verticesCount; i++) {
            j = (i+1) % verticesCount;
            area += geom[i].x*geom[j].y;
            area -= geom[i].y*geom[j].x;
        }

        area /= 2d;
        return area;
    }

    /**
     * Determine if an edge of any of the given areas crosses an edge
     * of a specified tile.
     * @param outerAreas The polygons to check.
     * @param x The tile's x coordinate.
     * @param y The tile's y coordinate.
     * @param zoom The tile's zoom level.
     * @return True if an edge of an area crosses an edge of the tile.
     */
    public static boolean outerAreaIntersectWithGrid(List<List<GeoCoordinate>> outerAreas,
                                               int x, int y, int zoom) {

        // Coordinates are scaled to tile units, so tile (x, y) covers [x, x+1] × [y, y+1]. At zoom
        // 2, longitude 0 becomes 0.5 × 4 = 2.0.
        int tileSize = 1 << zoom;
        boolean retval = false;

        // The four tile edges are given as endpoint quadruples: north, west, east, south.
        // Normalized y is 0 at the north and grows southward.
        int[] pointsToCheck = new int[] {
                x, y,           x+1, y,
                x, y,           x, y+1,
                x+1, y,         x+1, y+1,
                x, y+1,         x+1, y+1
        };

        for (List<GeoCoordinate> outerArea : outerAreas) {

            // j starts at the last vertex, so the first edge is (last, first). This closes the
            // ring without the list repeating its first point.
            int j = outerArea.size()-1;
            for (int i = 0; i < outerArea.size(); i++) {
                // Treat each edge of the area as a line, to check if
                // the edge intersects any of the edges of the tile.
                GeoCoordinate coord1 = outerArea.get(i);
                double coord1x = normalizedXFromLongitude(coord1.getLongitude()) * tileSize;
                double coord1y = normalizedYFromLatitude(coord1.getLatitude()) * tileSize;
                GeoCoordinate coord2 = outerArea.get(j);
                double coord2x = normalizedXFromLongitude(coord2.getLongitude()) * tileSize;
                double coord2y = normalizedYFromLatitude(coord2.getLatitude()) * tileSize;

                for (int k = 0; k < 4; k++) {

                    double l2x1 = pointsToCheck[k * 4 + 0];
                    double l2y1 = pointsToCheck[k * 4 + 1];
                    double l2x2 = pointsToCheck[k * 4 + 2];
                    double l2y2 = pointsToCheck[k * 4 + 3];

                    // A zero determinant means the lines are parallel. That includes an area edge
                    // lying along a tile edge, which therefore never counts.
                    double denom = (coord1x - coord2x) * (l2y1 - l2y2) - (coord1y - coord2y) * (l2x1 - l2x2);

                    // Parallel lines never intersect.
                    if (denom == 0) continue;
                    double a = (coord1x * coord2y - coord1y * coord2x);
                    double b = (l2x1 * l2y2 - l2y1 * l2x2);

                    // (c1, c2) is the point where the two infinite lines meet.
                    double c1 = (a * (l2x1 - l2x2) - b * (coord1x - coord2x)) / denom;
                    double c2 = (a * (l2y1 - l2y2) - b * (coord1y - coord2y)) / denom;

                    // The meeting point must lie within the coordinate ranges of both segments.
                    // The bounds are inclusive, so touching a tile corner counts. An area entirely
                    // inside or outside the tile returns false.
                    if ((c1 <= coord1x && c1 >= coord2x || c1 >= coord1x && c1 <= coord2x)
                            && (c2 <= coord1y && c2 >= coord2y || c2 >= coord1y && c2 <= coord2y)
                            && (c1 <= l2x1 && c1 >= l2x2 || c1 >= l2x1 && c1 <= l2x2)
                            && (c2 <= l2y1 && c2 >= l2y2 || c2 >= l2y1 && c2 <= l2y2)) {
                        retval = true;
                        break;
                    }

                }
                // Once a crossing is found, the edge, area and outer loops all stop.
                if (retval) {
                    break;
                }
                j = i;
            }

            if (retval) {
                break;
            }
        }
        return retval;
    }

    /**
     * Even-odd ray cast in normalized Mercator space. The result is true if the point lies in any
     * of the areas.
     */
    public static boolean pointInOuterAreas(List<List<GeoCoordinate>> outerAreas, GeoCoordinate coord) {
        double coordx = normalizedXFromLongitude(coord.getLongitude());
        double coordy = normalizedYFromLatitude(coord.getLatitude());

        boolean c = false;

        for (List<GeoCoordinate> outerArea : outerAreas) {

            int j = outerArea.size() - 1;
            for (int i = 0; i < outerArea.size(); i++) {
                GeoCoordinate coord1 = outerArea.get(i);
                double coord1y = normalizedYFromLatitude(coord1.getLatitude());
                double coord1x = normalizedXFromLongitude(coord1.getLongitude());

                GeoCoordinate coord2 = outerArea.get(j);
                double coord2y = normalizedYFromLatitude(coord2.getLatitude());
                double coord2x = normalizedXFromLongitude(coord2.getLongitude());

                // One bound is strict (<) and the other is >=, so a vertex at exactly the point's
                // y is counted once. The division only runs when the edge straddles that y, so its
                // two y values differ.
                if (((coord1y < coordy && coord2y >= coordy) ||
                    (coord2y < coordy && coord1y >= coordy)) &&
                    (coord1x + (coordy - coord1y) / (coord2y - coord1y) * (coord2x - coord1x) < coordx)) {
                    c = !c;
                }
                j = i;
            }

            // c is always false when an area starts, because the loop stops as soon as it becomes
            // true.
            if (c) {
                break;
            }
        }
        return c;
    }

    public static boolean pointInPolygon(List<GeoCoordinate> geom, GeoCoordinate coord, double heading) {
        boolean c = false;
        int j = geom.size()-1;
        double coord1x,coord1y,coord2x,coord2y;
        
        // Nudge coords in the direction of the link. If the coord were
        // in the same position as some point, that could mess up the
        // algorithm.
        double nudgeGain = 1e-9;
        // The offset is 1e-9 in normalized units. x moves by sin(heading) and y by cos(heading),
        // with heading in degrees.
        double coordx = normalizedXFromLongitude(coord.getLongitude()) + nudgeGain * Math.sin(Math.toRadians(heading));
        double coordy = normalizedYFromLatitude(coord.getLatitude()) + nudgeGain * Math.cos(Math.toRadians(heading));


        for (int i = 0; i < geom.size(); i++) {
            coord1y = normalizedYFromLatitude(geom.get(i).getLatitude());
            coord1x = normalizedXFromLongitude(geom.get(i).getLongitude());
            coord2y = normalizedYFromLatitude(geom.get(j).getLatitude());
            coord2x = normalizedXFromLongitude(geom.get(j).getLongitude());

            // Same crossing test as pointInOuterAreas.
            if (((coord1y < coordy && coord2y >= coordy) ||
                    (coord2y < coordy && coord1y >= coordy)) &&
                    (coord1x + (coordy - coord1y) / (coord2y - coord1y) * (coord2x - coord1x) < coordx)) {
                c = !c;
            }
            j = i;
        }

        return c;
    }

    public static GeoCoordinate computeCentroidFixedPoint(List<GeoCoordinate> coords) {

        int size = coords.size();
        // An empty list is rejected. A single point is returned as a copy.
        if (size < 1) {
            throw new IllegalArgumentException("Geometry must have at least one point to compute centroid.");
        }
        GeoCoordinate first = coords.get(0);
        if (size == 1) {
            return new GeoCoordinate(first.getLatitude(), first.getLongitude());
        } else {
            double lat;
            double lng;
            double twiceArea = 0;
            double x = 0;
            double y = 0;
            GeoCoordinate p1;
            GeoCoordinate p2;
            double f;
            // Coordinates are truncated to 1e7 fixed point, so 12.34567891 becomes 123456789. Each
            // product is at most 1.8e9 × 9e8 ≈ 1.6e18, so the difference fits in a long.
            double multiplierE7 = 1e7;

            // Accumulate the cross products on fixed-point (1e7) coordinates.
            for (int i = 0; i < size; i++) {
                p1 = coords.get(i);
                p2 = coords.get((i + 1) % size);
                long p1Lng = (long) (p1.getLongitude() * multiplierE7);
                long p1Lat = (long) (p1.getLatitude() * multiplierE7);
                long p2Lng = (long) (p2.getLongitude() * multiplierE7);
                long p2Lat = (long) (p2.getLatitude() * multiplierE7);
                double cross = (p1Lng * p2Lat - p2Lng * p1Lat);
                x += (p1Lng + p2Lng) * cross;
                y += (p1Lat + p2Lat) * cross;
                twiceArea += p1Lng * p2Lat - p2Lng * p1Lat;

            }

            // 6·twiceArea/2 = 6A. Two points, or collinear points, give a zero area and divide by
            // zero.
            f = 1.0 / (6.0 * twiceArea / 2.0);
            lng = x * f;
            lat = y * f;

            return new GeoCoordinate(lat / multiplierE7, lng / multiplierE7);
        }
    }

    /**
     * x is longitude and y is latitude, matching computeCentroid.
     */
    public static Point2D.Double[] wgs84CoordinatesToPointArray(List<GeoCoordinate> coordinates) {
        Point2D.Double[] retval = new Point2D.Double[coordinates.size()];
        for (int i = 0; i < coordinates.size(); i++) {
            retval[i] = new Point2D.Double(coordinates.get(i).getLongitude(), coordinates.get(i).getLatitude());
        }
        return retval;
    }

    /**
     * Distance from (px, py) to the segment, not to the infinite line.
     */
    public static double computePointToLineDistance(double x1, double y1,
                                                    double x2, double y2,
                                                    double px, double py)
    {
        double C = x2 - x1; // vector along line
        double D = y2 - y1;
        double len_sq = C * C + D * D;

        if (len_sq == 0) {
            // a single point.
            return Math.sqrt(Math.pow(x1 - px,2) + Math.pow(y1 - py,2));
        }
        // param is the projection fraction along the segment. Below 0 the nearest point is the
        // first end; above 1 it is the second end.
        double param = ((px - x1) * C + (py - y1) * D) / len_sq;

        double xx, yy;
        double distance;
        if (param < 0) {
            xx = x1;
            yy = y1;
            distance = Math.sqrt(Math.pow(x1 - px, 2) + Math.pow(y1 - py, 2));
        } else if (param > 1) {
            xx = x2;
            yy = y2;
            distance = Math.sqrt(Math.pow(x2 - px, 2) + Math.pow(y2 - py, 2));
        }
        else {
            xx = x1 + param * C;
            yy = y1 + param * D;

            distance = Math.sqrt(Math.pow(xx-px, 2) + Math.pow(yy-py, 2));
        }
        // For the segment (0,0)-(2,0): point (1,1) gives param 0.5 and distance 1, and point (3,0)
        // gives param 1.5 and distance 1.
        return distance;
    }

    static class IntermediatePoint {
        public int index;
        public double segmentFraction;
        public GeoCoordinate point;
    }

    // Return a point along the polyline represented by the list of coordinates.
    // fractionAlong is a value between 0 and 1. 0 represents the first point, 1 represents
    // the last.
    public static IntermediatePoint computeIntermediatePoint(List<GeoCoordinate> geom, float fractionAlong) {
        if (geom == null || geom.size() == 0) {
            return null;
        }

        // At least two points are needed to form a segment.
        if (geom.size() == 1) {
            return null;
        }
        double[] segLengths = new double[geom.size() - 1];
        double lineLength = 0;
        for (int i = 1; i < geom.size(); i++) {
            GeoCoordinate c1 = geom.get(i - 1);
            GeoCoordinate c2 = geom.get(i);
            double lat1 = c1.getLatitude();
            double lat2 = c2.getLatitude();
            double lng1 = c1.getLongitude();
            double lng2 = c2.getLongitude();

            // Length is planar, measured in raw degrees of latitude and longitude.
            double segLength = Math.sqrt(Math.pow(lat2 - lat1, 2) + Math.pow(lng2 - lng1, 2));
            segLengths[i-1] = segLength;
            lineLength += segLength;
        }

        // Find which segment corresponds to the segment-portion of fractionAlong.
        int seg = 0;
        double fractionAlongCopy = fractionAlong;
        // Walks forward while the remaining fraction exceeds this segment's share, stopping at the
        // last segment, so rounding left over at a fractionAlong of 1 stays on that segment.
        while (seg < segLengths.length - 1 && fractionAlongCopy - (segLengths[seg]/lineLength) > 0) {
            fractionAlongCopy -= (segLengths[seg]/lineLength);
            seg++;
        }

        // With lengths 1 and 3, fraction 0.5 uses up the first share of 0.25 and leaves 0.25. That
        // gives seg 1 and segmentFraction 0.25/0.75 = 1/3.
        // A segment of zero length is taken at its start.
        double segmentFraction = segLengths[seg] == 0 ? 0 : fractionAlongCopy / (segLengths[seg]/lineLength);
        IntermediatePoint retval = new IntermediatePoint();
        retval.index = seg;
        retval.segmentFraction = segmentFraction;

        GeoCoordinate lowPoint = geom.get(retval.index);
        GeoCoordinate highPoint = geom.get(retval.index + 1);

        double latDifferential = highPoint.getLatitude() - lowPoint.getLatitude();
        double lngDifferential = highPoint.getLongitude() - lowPoint.getLongitude();

        double lat = lowPoint.getLatitude() + latDifferential * retval.segmentFraction;
        double lng = lowPoint.getLongitude() + lngDifferential * retval.segmentFraction;

        retval.point = new GeoCoordinate(lat, lng);
        return retval;
    }

    public static GeoCoordinate computeIntermediateCoordinates(List<GeoCoordinate> geom, float fractionAlong) {
        // With fewer than two points, computeIntermediatePoint returns null and this dereference
        // throws.
        return computeIntermediatePoint(geom, fractionAlong).point;
    }

    /**
     * The zoom level dictates the number of tiles in the entire
     * Mercator projection of the globe - that is, a square with sides of length 2^zoom.
     * @param lng WGS84 coordinate.
     * @param lat WGS84 coordinate.
     * @param zoom Zoom level.
     * @param tileSize The pixel size of the tiles used to draw the map.
     * @return [0] = tileX
     *         [1] = tileY
     *         [2] = x
     *         [3] = y
     *         [4] = zoom level
     */
    public static int[] getTileCoords(double lng, double lat, int zoom, int tileSize) {
        // Note, we're assuming square tiles.
        int numTiles = 1 << zoom;
        // World width is in pixels. For zoom 1 and tileSize 256 it is 512, so lng 90 maps to 384,
        // which is tileX 1 and x 128.
        int worldCoordinateWidth = tileSize * numTiles;

        // X and Y coordinates in the global Mercator projection.
        double mercatorX = normalizedXFromLongitude(lng);
        double mercatorY = normalizedYFromLatitude(lat);

        int tileX = (int) (mercatorX*worldCoordinateWidth / tileSize);
        int x = (int) (mercatorX*worldCoordinateWidth % tileSize);
        int tileY = (int) (mercatorY*worldCoordinateWidth / tileSize);
        int y = (int) (mercatorY*worldCoordinateWidth % tileSize);

        return new int[] {tileX, tileY, x, y, zoom};
    }

    /**
     * Convert a normalized Mercator Y coordinate to a latitude coordinate.
     * @param y [0..1]
     * @return Latitude value.
     */
    public static double calculateLatForNormalizedCoord(float y) {
        double latitude;
        // Out-of-range y clamps to ±85.05112878, which is atan(sinh(π)) in degrees, the value y =
        // 0 produces. y grows southward.
        if (y > 1) {
            latitude = -85.05112878;
        } else if (y < 0) {
            latitude = 85.05112878;
        } else {
            // Inverse of normalizedYFromLatitude. For example, y = 0.5 gives n = 0 and latitude 0.
            double n = 2 * Math.PI * (0.5 - y);
            latitude = 180.0 * Math.atan(Math.sinh(n)) / Math.PI;
        }
        return latitude;
    }

    /**
     * Convert a normalized Mercator X coordinate to a longitude coordinate.
     * @param x [0..1]
     * @return Longitude value.
     */
    public static double calculateLonForNormalizedCoord(float x) {
        double longitude;
        if (x > 1) {
            longitude = 180;
        } else if (x < 0) {
            longitude = -180;
        } else {
            // For example, x = 0.5 gives longitude 0.
            longitude = -180.0 + x * 360.0;
        }
        return longitude;
    }

    /**
     * Converts a latitude coordinate to a normalized Mercator y value.
     * @param lat An WGS84 latitude value.
     * @return The normalized y value.
     */

    private static double normalizedYFromLatitude(double lat) {
        // Maps Mercator y from [-π, π] to [0, 1], with the north edge at 0. Latitude 0 gives 0.5.
        return (Math.PI - mercatorYFromLatitude(lat)) / (2*Math.PI);
    }

    private static double normalizedXFromLongitude(double lng) {

        if (lng > 180) {
            return 1.0;
        } else if (lng < -180) {
            return 0.0;
        }

        // -180 gives 0 and 180 gives 1.
        return (180.0 + lng) / 360.0;
    }

    /**
     * @param lat An WGS84 latitude value.
     * @return The Mercator y value, clamped to [-PI..PI].
     */
    private static double mercatorYFromLatitude(double lat) {

        // The clamp keeps the output within [-π, π] and avoids log of 0 or infinity at the poles.
        if (lat >= 85.05112878) {
            return Math.PI;
        }
        if (lat <= -85.05112878) {
            return -Math.PI;
        }

        double rad = Math.PI * lat / 180.0;
        double sinVal = Math.sin(rad);
        // Equals ln(tan(π/4 + φ/2)), the Mercator y for latitude φ.
        return (1 / 2.0) * Math.log((1+sinVal)/(1-sinVal));
    }
}
