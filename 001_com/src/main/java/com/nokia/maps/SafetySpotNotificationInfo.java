/*
 * Native-backed notification about a safety spot. It wraps an existing native handle and frees
 * that handle in finalize.
 */
package com.nokia.maps;

public class SafetySpotNotificationInfo {

    private final int nativeptr;

    private SafetySpotNotificationInfo(int token) {
        nativeptr = token;
    }

    @Override
    protected void finalize() {
        destroyNative();
    }

    private native SafetySpotInfoImpl getSafetySpotNative();

    public native long getDistanceInMetres();

    private native void destroyNative();

}
