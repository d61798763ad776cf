/*
 * Wraps a native safety-spot database. The constructor creates the native object and finalize
 * destroys it. PollThread calls the native poll every 100 ms until it returns true.
 */
package com.nokia.maps;

public class SafetySpotDatabase {

    @SuppressWarnings("unused")
    public interface SafetySpotListener { }
    private int nativeptr;

    private static final String TAG = SafetySpotDatabase.class.getSimpleName();

    private SafetySpotListener listener = null;

    private PollThread pollThread = null;

    public SafetySpotDatabase() {
        createNative();
    }

    @Override
    protected void finalize() {
        destroyNative();
    }

    /**
     * database must be set before the thread starts, or run fails on the first poll.
     */
    private static final class PollThread extends Thread {
        SafetySpotDatabase database;
        @Override
        public final void run() {
            // The loop ends only when poll returns true. An interrupt cuts the sleep short but
            // does not stop the loop.
            while (!database.poll()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException exp) {
                    // Interruption is ignored; polling continues.
                }
            }
        }
    }

    private native boolean loadNative(GeoCoordinateImpl location);

    @SuppressWarnings("unused")
    private native boolean poll();

    private native void createNative();

    private native void destroyNative();

}
