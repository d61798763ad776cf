/*
 * Gives read access to a laid-out item: uid, distance, bearing, opacity hint, info angle, info
 * visibility and six Vector3f points P1 to P6, each fetched natively. The private constructor
 * wraps an existing pointer, and finalize releases it.
 */
package com.nokia.maps;

import com.here.android.mpa.common.Vector3f;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

@HybridPlus
class ARLayoutScreenItem
{
    @HybridPlusNative
    private int nativeptr;

    @HybridPlusNative
    private ARLayoutScreenItem(int nativeptr) {
        this.nativeptr = nativeptr;
    }

    @Override
    protected void finalize()
    {
        destroyNative();
    }

    native boolean IsInfoVisible();
    native int Uid();
    native float Distance();
    native float Bearing();
    native float OpacityHint();
    native float InfoAngle();
    native Vector3f P1();
    native Vector3f P2();
    native Vector3f P3();
    native Vector3f P4();
    native Vector3f P5();
    native Vector3f P6();

    private native void createNative(int uid, float distance, float bearing, float opacityHint, float infoAngle, Vector3f P1, Vector3f P2, Vector3f P3, Vector3f P4, Vector3f P5, Vector3f P6);
    private native void destroyNative();
}
