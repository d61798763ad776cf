/*
 * Wraps a native geo item made from a long uid and a GeoCoordinateImpl position, with native
 * getters and setters for position, uid and near width and height.
 */
package com.nokia.maps;

import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

@HybridPlus
class ARLayoutGeoItem
{
    @HybridPlusNative
    private int nativeptr;

    ARLayoutGeoItem(long itemUid, GeoCoordinateImpl itemPos)
    {
        // Near width and height start at 0 and can be changed afterwards through the setters.
        createNative(itemUid, itemPos, 0, 0);
    }

    /**
     * Releases the native item when the garbage collector finalizes it.
     */
    @Override
    protected void finalize()
    {
        destroyNative();
    }

    native GeoCoordinateImpl Position();
    native void setPosition(GeoCoordinateImpl position);
    native long Uid();
    native void setUid(long uid);
    native int WidthNear();
    native void setWidthNear(int widthNear);
    native int HeightNear();
    native void setHeightNear(int heightNear);


    private native void createNative(long itemUid, GeoCoordinateImpl itemPos,
                                     int itemWP, int itemHP);
    private native void destroyNative();
}
