package com.here.android.mpa.common;

/**
 * The map engine's state as the Java layer sees it.
 */
public class MapEngine {
    private static volatile boolean onlineEnabled = true;

    private MapEngine() {
    }

    /**
     * Whether the SDK may use the network; true unless set otherwise.
     */
    public static boolean isOnlineEnabled() {
        return onlineEnabled;
    }

    public static void setOnline(boolean online) {
        onlineEnabled = online;
    }
}
