/*
 * Exposes an item's uid and its on-screen x, y, width and height through native getters, and frees
 * the native data in finalize.
 */
package com.nokia.maps;

import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

@HybridPlus
class ARLayoutGeoItemOnScreen
{
    @HybridPlusNative
    private int nativeptr;

    @Override
    protected void finalize()
    {
        destroyNative();
    }

    native int Uid();
    native int X();
    native int Y();
    native int W();
    native int H();

    private native void createNative(long itemUid, int itemPosX, int itemPosY, int itemWPX, int itemHPX);
    private native void destroyNative();
}
