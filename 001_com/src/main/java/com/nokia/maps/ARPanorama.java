/*
 * Handle for a panorama such as the one returned by ARModel.stopRecording. The no-argument
 * constructor leaves nativeptr at 0, the other adopts a given pointer, and frame capacity is set
 * through static methods.
 */
package com.nokia.maps;

import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

@HybridPlus
class ARPanorama {

    @HybridPlusNative
    private int nativeptr;

    private ARPanorama() {
        this.nativeptr = 0;
    }

    @HybridPlusNative
    private ARPanorama(int nativeptr) {
        this.nativeptr = nativeptr;
    }

    @Override
    protected void finalize()
    {
        destroyNative();
    }

    native GeoCoordinateImpl getPositionNative();

    static native int getFramesCapacity();
    static native void setFramesCapacity(int value);

    private native void destroyNative();
}
