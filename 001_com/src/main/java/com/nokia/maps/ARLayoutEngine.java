/*
 * Wraps an augmented-reality layout engine whose work happens in native methods. Geo items enter
 * through AppendGeoItem or appendGeoItems, and layout results come back as ARLayoutScreenItem and
 * ARLayoutAttributesItem arrays. Later calls such as ClearGeoItem, ShowInfo and IsFlyingIn address
 * items by their long uid. Init and UpdateLayoutParameters take the display width and height plus
 * five Size values. The constructor creates the native object and finalize destroys it, so the
 * native engine lives exactly as long as this Java object.
 */
package com.nokia.maps;

import android.graphics.Point;

import com.here.android.mpa.common.Size;
import com.here.android.mpa.common.Vector3f;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

import java.util.List;

@HybridPlus
class ARLayoutEngine
{
    @HybridPlusNative
    private int nativeptr;

    /**
     * The native object is created here, so it exists before any other method can be called on the
     * instance.
     */
    protected ARLayoutEngine() {
        createNative();
    }

    /**
     * Native resources are freed only when the garbage collector finalizes the engine.
     */
    @Override
    protected void finalize()
    {
        destroyNative();
    }

    native void Init(float dispW, float dispH, Size sizeMaxDetailM, Size sizeMaxScentM, Size sizeMaxScreenInfoP, Size panWeightInfoScreenP, Size filterWeightInfoScreenP );
    native void UpdateLayoutParameters(float dispW, float dispH, Size sizeMaxDetailM, Size sizeMaxScentM, Size sizeMaxScreenInfoP, Size panWeightInfoScreenP, Size filterWeightInfoScreenP );
    native void Clear();

    /**
     * Copies the list into an array of exactly its size, because the native side takes an array.
     * An empty list passes a zero-length array, and a null list throws NullPointerException.
     */
    final void appendGeoItems(List<ARLayoutGeoItem> itemsList) {
        AppendGeoItemsNative(itemsList.toArray(new ARLayoutGeoItem[itemsList.size()]));
    }

    native void AppendGeoItem(ARLayoutGeoItem newItem);
    native void ClearGeoItems();
    native boolean ClearGeoItem(long itemUid);
    native boolean UpdateItemWidthNear(long itemUid, int itemWPX);
    native boolean UpdateItemHeightNear(long itemUid, int itemHPX);
    native void Start();
    native void Stop();

    private native void AppendGeoItemsNative(ARLayoutGeoItem[] items);
    private native void StartFlyInNative(ARLayoutGeoItemOnScreen[] items);
    private native void StartFlyOutNative(ARLayoutGeoItemOnScreen[] items);
    private native void UpdateFlyOutNative(ARLayoutGeoItemOnScreen[] items);
    native void CancelFlyOut();
    native ARLayoutScreenItem[] GetScreenItems();
    native ARLayoutScreenItem[] GetVisibleScreenItems();
    native ARLayoutAttributesItem[] GetAttributesItems();
    native long[] GetDetailPlaneGeoItemUids();
    native void Update();
    native boolean NeedsUpdate();
    native boolean HaveFlyingIn();
    native boolean HaveFlyingOut();
    native boolean IsFlyingIn(long itemUid);
    native boolean IsFlyingOut(long itemUid);
    native boolean ShowInfo(long itemUid);
    native boolean HideInfo(long itemUid);
    native boolean FocusScentItem(long itemUid);
    native boolean DefocusScentItem();
    native long PressItem(Point xy);
    native boolean DepressItem(long itemUid);
    native void Pan(Point delta, Point itemUid);
    native void ResetPan();
    native long Pick(Point xy);
    native float DetailZMinM();
    native float ScentZMinM();
    native float ScentZMaxM();
    native float ScreenCullZM();
    native float PanAmountM();
    native float PanPushLimitM();
    native float PanPullLimitM();
    native boolean SetPose(ARPoseReadingImpl pose);
    native void SetUpdateDistanceThreshold(float udThresholdM);
    native Point ProjectPerspective(Vector3f gpsXYZ);
    native void SetProjectionPolicy(long policyUid, int policyInt);
    native int GetProjectionPolicy(long uid);

    private native void createNative();
    private native void destroyNative();
}
