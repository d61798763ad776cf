/*
 * Robolectric unit tests for three areas: touch-point geometry, how recorded metrics accumulate
 * along with the build-type check, and whether objects backed by native code can be built when the
 * engine does nothing. The build type is static state that one test changes, so the @After method
 * sets it back to EXTERNAL after every test. That keeps the order in which tests run from
 * mattering.
 */
package com.nokia.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.here.android.mpa.metrics.Metrics;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NokiaMapsTest {
    @After
    public void restoreBuildType() {
        // Without this reset, a test that runs after metricsAccumulateAfterTheFirstRecord would
        // still see the INTERNAL build type that it sets.
        MapsEngine.setBuildType(MapsEngine.BuildType.EXTERNAL);
    }

    @Test
    public void touchPointGeometry() {
        TouchPoint origin = new TouchPoint(0, 0, 1);
        TouchPoint upRight = new TouchPoint(1, -1, 2);
        assertTrue(origin.isValid());
        assertFalse(new TouchPoint(-1, 5, 0).isValid());
        // The point (1, -1) lies up and to the right of the origin, so a y that grows downward is
        // read as upward, and the angle is 45 degrees.
        assertEquals(45.0, origin.angleTo(upRight), 1e-9);
        assertEquals(5.0, origin.distanceTo(new TouchPoint(3, 4, 0)), 1e-9);
        assertEquals(1f, origin.deltaX(upRight), 0f);
        assertEquals(-1f, origin.deltaY(upRight), 0f);
        // Equality and hashCode here ignore the third argument, since 2 and 7 still compare equal.
        assertEquals(new TouchPoint(1, -1, 7), upRight);
        assertEquals(new TouchPoint(1, -1, 7).hashCode(), upRight.hashCode());
        assertNotEquals(origin, upRight);

        // A turn from 170 to -170 degrees is 20 degrees, not -340.
        TouchPoint left = new TouchPoint(-100, -17.6327f, 0);
        TouchPoint leftDown = new TouchPoint(-100, 17.6327f, 0);
        double arc = TouchPoint.arcLength(origin, left, origin, leftDown);
        // The distance from the origin to leftDown is about 101.543, so the expected arc is pi *
        // 101.543 * 20 / 360, about 17.72, within 0.001.
        assertEquals(Math.PI * origin.distanceTo(leftDown) * 20 / 360.0, arc, 1e-3);
    }

    @Test
    public void metricsAccumulateAfterTheFirstRecord() throws Exception {
        MetricsProviderImpl provider = new MetricsProviderImpl();
        provider.recordMetric("fps", 10, 1, true);
        provider.recordMetric("fps", 30, 5, false);
        provider.recordMetric("fps", 20, 3, false);
        // Reflection reads the private field metricsByName, so renaming that field or changing its
        // Map type breaks this test.
        Field field = MetricsProviderImpl.class.getDeclaredField("metricsByName");
        field.setAccessible(true);
        Metrics metrics = ((Map<String, Metrics>) field.get(provider)).get("fps");
        // Worked totals: the values 10 + 30 + 20 give 60 with an average of 20, and the sids 1 + 5
        // + 3 give 9 with an average of 3. The nonValueOnlyCount is expected to be 2 of the 3
        // records.
        assertEquals(3, metrics.count);
        assertEquals(2, metrics.nonValueOnlyCount);
        assertEquals(60, metrics.valueSum, 0);
        assertEquals(9, metrics.sidSum, 0);
        assertEquals(10, metrics.minValue, 0);
        assertEquals(30, metrics.maxValue, 0);
        assertEquals(1, metrics.minSid, 0);
        assertEquals(5, metrics.maxSid, 0);
        assertEquals(20, metrics.averageValue, 0);
        assertEquals(3, metrics.averageSid, 0);

        // The build type defaults to EXTERNAL, and the @After method restores that default.
        assertTrue(MetricsProviderImpl.isExternalBuild());
        MapsEngine.setBuildType(MapsEngine.BuildType.INTERNAL);
        assertFalse(MetricsProviderImpl.isExternalBuild());
    }

    @Test
    public void nativeBackedObjectsRunOnTheNoOpEngine() {
        // Each constructor only has to finish without throwing; the two assertions below expect
        // empty defaults, null and 0.
        new Effects();
        new PlacesIconStore();
        new PlacesUpdateManager();
        new SafetySpotNotification();
        PackageDescription description = new PackageDescription(1);
        assertNull(description.getName());
        assertEquals(0, new ARLayoutGeoItemOnScreen().X());
    }
}
