/*
 * Java side of a native mobility graph. Its native methods read places and commutes, predict
 * destinations and tracks from a position, feed positions, run assistance and traffic updates, and
 * create or delete commutes. A Timer-backed polling state is guarded by synchronized methods. The
 * native route ("my route") is torn down in finalize.
 */
package com.nokia.maps;

import java.util.Timer;

@SuppressWarnings("unused")
public class MobilityGraphImpl {

    private static final String TAG = MobilityGraphImpl.class.getSimpleName();
    /**
     * Cancelled and purged in cancelTimer, but never set back to null there.
     */
    private Timer timer;

    /**
     * Handle of the native mobility graph that the native methods act on.
     */
    private int nativeptr;

    private com.here.android.mpa.mobilitygraph.MobilityGraph.Listener listener = null;

    /**
     * True while polling is active. It is only cleared in stopPolling, after the timer has been
     * cancelled.
     */
    private boolean running = false;

    /**
     * Guards destroyMyRouteNative, so the native route is destroyed only when this flag is set.
     */
    private boolean myRouteCreated = false;

    private com.here.android.mpa.mobilitygraph.MobilityGraph.Callback callback = null;

    private com.here.android.mpa.mobilitygraph.MobilityGraphDebug debugImpl = null;

    @Override
    protected void finalize() {
        // The flag is cleared first, so a second pass finds it false and does not destroy the
        // route twice. Polling is stopped before the native route is destroyed.
        if (myRouteCreated) {
            myRouteCreated = false;
            stopPolling();
            destroyMyRouteNative();
        }
    }

    /**
     * Does nothing when polling is not running. Both methods lock this object, and Java monitors
     * are re-entrant, so calling cancelTimer while holding the lock is fine.
     */
    private synchronized void stopPolling() {
        if (running) {
            cancelTimer();
            running = false;
        }
    }

    private synchronized void cancelTimer() {
        // A null timer means there is nothing to cancel. cancel drops all scheduled tasks, and
        // purge removes them from the timer's queue.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    private native int initializeNative(MobilityGraphOptionsImpl options);

    private native void showOnMapNative(MapImpl map);

    private native void removeFromMapNative(MapImpl map);

    private native PlaceImpl[] getPlacesNative();

    private native CommuteImpl[] suggestCommutesNative(GeoCoordinateImpl from,
                                                      long duration);

    private native CommuteImpl[] getCommutesStartingNearNative(
            GeoCoordinateImpl position);

    private native CommuteImpl[] getCommutesNative();

    private native CommuteImpl getCommuteByIdNative(int id);

    /**
     * Takes the position as separate latitude, longitude, accuracy and bearing values rather than
     * as a coordinate object. startTime is a long, while feedPositionNative takes a long
     * timestamp.
     */
    private native com.here.android.mpa.mobilitygraph.Prediction<PlaceImpl>[] predictDestinationsNative(
            double lat, double lon, double accuracy, boolean driving, float bearing,
            long startTime);

    private native com.here.android.mpa.mobilitygraph.Prediction<TrackImpl>[] predictTracksToDestinationNative(
            PlaceImpl to, double lat, double lon, double accuracy, boolean driving,
            float bearing, long startTime, int maxResults);

    private native int feedPositionNative(double lat, double lon, double accuracy,
                                                    boolean driving, float bearing,long timestamp);

    private native void startAssistanceNative(CommuteImpl from);

    private native void stopAssistanceNative();

    private native CommuteImpl createCommuteNative(RouteImpl route, long time, String name);

    @SuppressWarnings("unused")
    private native MobilityGraphDebugImpl createDebugNative();

    private native int deleteCommuteNative(CommuteImpl commute);

    private native int updateTrafficNative(CommuteImpl commute);

    private native void cancelTrafficNative(int listenerId);

    private native int updateTrafficNative(TrackImpl position);

    private native boolean pollMyRouteNative();

    private native void renamePlaceNative(PlaceImpl place, String newName);

    private native PlaceImpl getPlaceByIdNative(int id);

    private native int enableTrackRecordingNative(boolean enable);

    @SuppressWarnings("unused")
    private native void createMyRouteNative();

    private native void destroyMyRouteNative();

}
