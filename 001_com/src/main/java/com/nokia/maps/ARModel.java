/*
 * Drives an AR view by forwarding view size, panning, recording and panorama changes to native
 * code. After pan and setPanorama it calls requestRender, which dispatches through a
 * CallbackRegistry. The pan, recording, panorama, view-size and visibility methods are
 * synchronized on the instance, so calls to them from different threads run one at a time.
 */
package com.nokia.maps;

import android.graphics.PointF;

import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

@HybridPlus
class ARModel {

    private CallbackRegistry renderDispatcher = new CallbackRegistry();
    private ARSensors sensors;
    /**
     * The size is stored before native code is notified, so the getters report it once this
     * returns. Both fields stay 0 until the first call.
     */
    protected final synchronized void setViewGeometry(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        viewGeometryChangedNative(width, height);
    }
    synchronized native void viewGeometryChangedNative(int width, int height);

    synchronized native boolean draw();

    final synchronized void pan(float dx, float dy, float dz, float dw) {
        panNative(dx, dy, dz, dw);
        requestRender();
    }

    private native void panNative(float dx, float dy, float dz, float dw);

    /**
     * Passes this model and a null argument to renderDispatcher.dispatch; it does not draw
     * anything itself.
     */
    private void requestRender() {
        renderDispatcher.dispatch(this, null);
    }

    @HybridPlusNative
    private int nativeptr;

    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * After the native model is created, the ARPanorama frame capacity is set to 1. That setting
     * goes through a static method, so it is not tied to this model.
     */
    ARModel(ARSensors sensors, boolean extFrames) {
        this.sensors = sensors;
        createNative(sensors, extFrames);
        ARPanorama.setFramesCapacity(1);
    }

    @Override
    protected void finalize()
    {
        destroyNative();
    }

    final synchronized boolean startRecording() {
        return startRecordingNative();
    }

    final synchronized ARPanorama stopRecording() {
        return stopRecordingNative();
    }

    final synchronized boolean setPanorama(ARPanorama panoramaImpl) {
        boolean result = setARPanorama(panoramaImpl);
        requestRender();
        return result;
    }

    /**
     * Unlike setPanorama, clearing the panorama does not request a render.
     */
    final synchronized boolean clearPanorama() {
        return setARPanorama(null);
    }

    final synchronized int getViewWidth() {
        return viewWidth;
    }

    final synchronized int getViewHeight() {
        return viewHeight;
    }

    private native PointF geoToPixelNative(GeoCoordinateImpl coord);

    public synchronized native boolean isVisible(GeoCoordinateImpl coord);

    public synchronized native boolean isOccluded(GeoCoordinateImpl coord);

    native void setCropFactors(float x, float y);

    native int getARViewTextureId();

    synchronized native void freeGfxResources();

    private native boolean startRecordingNative();

    private native ARPanorama stopRecordingNative();

    private native boolean setARPanorama(ARPanorama panoramaImpl);

    private native void createNative(ARSensors sensorsImpl, boolean extFrames);

    private native void destroyNative();

    native void reset();

    native void init();
}
