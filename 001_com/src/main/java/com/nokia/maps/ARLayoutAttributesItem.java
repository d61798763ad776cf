/*
 * Holds a layout attribute record whose uid, bearing, distances and visibility flags are read
 * through native getters, linked to native data by the int nativeptr field.
 */
package com.nokia.maps;

import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

@HybridPlus
class ARLayoutAttributesItem
{
    @HybridPlusNative
    private int nativeptr;

    /**
     * Stores a pointer supplied by its caller instead of building new data through createNative.
     */
    @HybridPlusNative
    private ARLayoutAttributesItem(int nativeptr) {
        this.nativeptr = nativeptr;
    }

    /**
     * destroyNative runs only when the garbage collector finalizes this object, so when it is
     * released depends on collection.
     */
    @Override
    protected void finalize()
    {
        destroyNative();
    }

    native int Uid();
    native float Bearing();
    native float Distance();
    native float SpreadDistance();
    native float PanDistance();
    native boolean IsInfoVisible();
    native boolean IsScreenItem();

    private native void createNative(int uid, float bearing, float distance, float spreadDistance, float panDistance, boolean isInfoVisible, boolean isScreenItem);
    private native void destroyNative();
}
