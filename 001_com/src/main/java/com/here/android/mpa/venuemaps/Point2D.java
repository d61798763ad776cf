package com.here.android.mpa.venuemaps;

/**
 * A point in the plane, for the geometry in MapUtils.
 */
abstract class Point2D {
    /**
     * A point with double coordinates; equal when both coordinates are equal.
     */
    static class Double extends Point2D {
        public double x;
        public double y;

        Double(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Double)) {
                return false;
            }
            Double point = (Double) other;
            return java.lang.Double.compare(x, point.x) == 0 && java.lang.Double.compare(y, point.y) == 0;
        }

        @Override
        public int hashCode() {
            return 31 * java.lang.Double.hashCode(x) + java.lang.Double.hashCode(y);
        }
    }
}
