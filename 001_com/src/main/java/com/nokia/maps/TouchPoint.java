package com.nokia.maps;

import android.graphics.PointF;

/**
 * Used to store touch input points
 */
public class TouchPoint
        extends PointF
{
    private int pointerId;

    /**
     * Creates a TouchPoint instance
     *
     * @param x         input point x
     * @param y         input point y
     * @param pointerId index of input point in case of multi-touch
     */
    public TouchPoint(float x, float y,
                      int pointerId)
    {
        super(x, y);
        this.pointerId = pointerId;
    }

    /**
     * Sets input point coordinates
     *
     * @param x         input point x
     * @param y         input point y
     * @param pointerId index of input point in case of multi-touch
     */
    public final void set(float x, float y,
                          int pointerId)
    {
        this.x = x;
        this.y = y;
        this.pointerId = pointerId;
    }

    /**
     * Returns true if this point is valid. A point with a coordinate of -1 is invalid.
     *
     * @return true if this point is valid
     */
    public final boolean isValid()
    {
        // Exact comparison: -1 in either coordinate marks the point invalid, e.g. (-1, 5), while
        // -0.99 still counts as valid.
        return (x != -1 && y != -1);
    }

    /**
     * Returns touch pointer identifier
     *
     * @return touch pointer identifier
     */
    public final int getPointerId()
    {
        return pointerId;
    }

    /**
     * Returns the angle in degrees from this point to an input point
     *
     * @param p the other TouchPoint
     * @return angle in degrees between this point and the input point
     */
    public final double angleTo(TouchPoint p)
    {
        // Y is subtracted the other way round because screen Y grows downward, so upward angles
        // are positive. From (0,0) to (1,-1) gives 45.
        return Math.toDegrees(Math.atan2(y - p.y, p.x - x));
    }

    /**
     * Returns distance to an input point
     *
     * @param p the other TouchPoint
     * @return distance to input point
     */
    public final double distanceTo(TouchPoint p)
    {
        return Math.sqrt((p.x - x) * (p.x - x) + (p.y - y) * (p.y - y));
    }

    /**
     * The delta on Y of another TouchPoint's Y coordinate minus this point's Y coordinate
     *
     * @param p the other TouchPoint
     * @return returns other Y - this Y
     */
    public final float deltaY(TouchPoint p)
    {
        return p.y - y;
    }

    public final float deltaX(TouchPoint p)
    {
        return p.x - x;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean equals(Object obj)
    {

        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof TouchPoint))
        {
            return false;
        }

        TouchPoint other = (TouchPoint) obj;

        // pointerId is ignored, so touches from different pointers at the same spot are equal;
        // hashCode uses the same two coordinates.
        return (other.x == x && other.y == y);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int hashCode()
    {

        int ret = 7;
        ret = 37 * ret + Float.floatToIntBits(x);
        ret = 37 * ret + Float.floatToIntBits(y);
        return ret;

    }

    /**
     * Returns the length of an arc
     *
     * @param p11 first point of the first TouchPoint object
     * @param p12 other point of the first TouchPoint object
     * @param p21 first point of the second TouchPoint object
     * @param p22 other point of the second TouchPoint object
     * @return returns the arc's length
     */
    public static double arcLength(TouchPoint p11,
                                   TouchPoint p12,
                                   TouchPoint p21,
                                   TouchPoint p22)
    {
        double angle1 = p11.angleTo(p12);
        double angle2 = p21.angleTo(p22);
        double angleDelta = angle2 - angle1;

        // Normalises the rotation into (-180, 180], e.g. 350 becomes -10, so the shorter turn is
        // measured.
        while (angleDelta > 180)
        {
            angleDelta -= 360;
        }

        while (angleDelta <= -180)
        {
            angleDelta += 360;
        }

        // Arc on a circle whose diameter is the second segment, with the sign following the turn
        // direction. For length 100 and 90 degrees: PI * 100 * 90 / 360 ≈ 78.5.
        double resultLength = Math.PI * p21.distanceTo(p22) * angleDelta / 360.0;

        return resultLength;
    }

    /**
     * Returns a string representation of the current object.
     *
     * @return String representing the object.
     */
    @Override
    public final String toString()
    {
        return ("TouchPoint x: " + x + " y:" + y);
    }
}
