package com.here.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts ExampleActivity under Robolectric, the Android host here. Its name keeps it out of the
 * test run: mvn -q -pl 001_com test -Dtest=RunExample
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {
    @Test
    public void run() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
    }
}
