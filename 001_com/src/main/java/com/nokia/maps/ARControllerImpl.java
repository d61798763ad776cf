/*
 * Implements an augmented-reality controller: it wires an ArEngine to a host and an ArLifecycle,
 * forwards public calls to the engine, its ArCoordinator and its sensors, and passes engine events
 * on to per-event listener lists. The constructor subscribes resume, pause and destroy handlers to
 * the lifecycle and one handler per event type to the engine, and it creates and attaches a
 * coordinator when the engine has none. start must succeed before stop does anything. stop clears
 * the started flag either right away or from a coordinator stop event, depending on whether
 * buffered data is cleared. Many static setters write process-wide ArConfig fields, and most of
 * the duration setters clamp negative values to zero.
 */
package com.nokia.maps;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.here.android.mpa.ar.ARController;
import com.here.android.mpa.ar.ARObject;
import com.here.android.mpa.ar.ARPoseReading;
import com.here.android.mpa.ar.ARRadarProperties;
import com.here.android.mpa.ar.AnimationInterpolator;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Size;
import com.here.android.mpa.common.ViewRect;
import com.here.android.mpa.mapping.Map;
import com.nokia.maps.annotation.HybridPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The public ARController wrapper for an instance is produced by the static controller factory, so
 * each wrapper made through toPublicController is a separate object over the same implementation.
 */
@HybridPlus
public class ARControllerImpl {

    // Lifecycle
    // =========

    static ARController toPublicController(ARControllerImpl impl) {
        // controllerFactory starts as null, so setFactories must have run before a non-null impl
        // is passed here. A null impl returns null without touching the factory.
        return impl != null ? controllerFactory.create(impl) : null;
    }

    /**
     * Both factories are stored in static fields, so one call configures every instance and
     * replaces any pair set earlier.
     */
    public static void setFactories(
        ImplFactory<ARController, ARControllerImpl> aImplFactory,
        ControllerFactory<ARController, ARControllerImpl> aControllerFactory) {
        implFactory = aImplFactory;
        controllerFactory = aControllerFactory;
    }

    /**
     * The lifecycle handlers are registered before the engine exists. Each one checks engine for
     * null when it fires, so an early resume or pause does nothing. The handler fields are
     * instance initializers, which Java runs before this constructor body, so they are already
     * non-null when added here.
     */
    public ARControllerImpl(ArHost host, ArLifecycle lifecycle) {
        this.host = host;
        this.lifecycle = lifecycle;
        this.lifecycle.resumeEvents.add(resumeHandler);
        this.lifecycle.pauseEvents.add(pauseHandler);
        this.lifecycle.destroyEvents.add(destroyHandler);

        // create the engine, passing in the dispatcher for events
        this.engine = new ArEngine(host, dispatcher);

        // hook up to all the engine's events, to dispatch them to the interested listeners
        this.engine.lifecycleEvents.add(noOpHandler);
        // Each engine event stream gets its own handler, which passes the event to the matching
        // listener list. The dispatcher given to the engine above is the one destroyEngine later
        // clears.
        this.engine.cameraEnteredEvents.add(cameraEnteredHandler);
        this.engine.cameraExitedEvents.add(cameraExitedHandler);
        this.engine.mapEnteredEvents.add(mapEnteredHandler);
        this.engine.mapExitedEvents.add(mapExitedHandler);
        this.engine.objectTappedEvents.add(objectTappedHandler);
        this.engine.tapEvents.add(tapHandler);
        this.engine.panEvents.add(panHandler);
        this.engine.touchDownEvents.add(touchDownHandler);
        this.engine.touchUpEvents.add(touchUpHandler);
        this.engine.poseEvents.add(poseHandler);
        this.engine.sensorCalibrationEvents.add(sensorCalibrationHandler);
        this.engine.radarEvents.add(radarHandler);
        this.engine.preDrawMapEvents.add(preDrawMapHandler);
        this.engine.preDrawEvents.add(preDrawHandler);
        this.engine.postDrawEvents.add(postDrawHandler);
        this.engine.objectResourceEvents.add(objectResourceHandler);

        // create the coordinator if the engine has none yet
        if (this.engine.coordinator == null) {
            // The coordinator receives the engine's map, renderer and grid plus the engine itself.
            // It is attached to the same lifecycle, so it also sees resume, pause and destroy. An
            // engine that already has a coordinator keeps it and is not attached again here.
            this.engine.coordinator = new ArCoordinator(
                this.engine.map, this.engine.renderer, this.engine.grid, this.engine);
            this.engine.coordinator.attachLifecycle(lifecycle);
        }

        // determine if we have an adapter activity context or generic context
        this.hostIsAdapter = host != null && host instanceof ArActivityHost;
    }

    /**
     * Returns INVALID_OPERATION when already started and OPERATION_NOT_ALLOWED when the native
     * permission check fails. In both cases it returns before the view or the coordinator is
     * touched. For an activity host the view is prepared before the coordinator is checked and
     * started.
     */
    public final ARController.Error start() {
        // check if already started
        if (started) {
            return ARController.Error.INVALID_OPERATION;
        } else if (!hasPermission()) {
            return ARController.Error.OPERATION_NOT_ALLOWED;
        }

        // if using activity host, prepare the underlying surface view
        if (hostIsAdapter) {
            ((ArActivityHost) host).prepareView();
        }

        // Both checks are needed because destroyEngine sets the coordinator to null while leaving
        // the engine in place. started becomes true only after coordinator.start has been called.
        boolean success = engine != null && engine.coordinator != null;
        if (success) {
            engine.coordinator.start();
            started = true;
            return ARController.Error.NONE;
        }

        return ARController.Error.INVALID_OPERATION;
    }

    /**
     * With clearBufferedData set, the view refresh and the reset of started are deferred to a
     * handler on the coordinator's stopEvents. Without it, both happen as soon as engine.stop
     * returns. Either path returns NONE, which means only that the stop was issued.
     */
    public final ARController.Error stop(final boolean clearBufferedData) {
        // check if already started
        if (!started || engine == null) {
            return ARController.Error.INVALID_OPERATION;
        }

        if (clearBufferedData) {
            // The handler is registered before engine.stop is called, so it is already in place if
            // the stop event fires during that call. Like the other handlers in this class, it
            // returns false.
            engine.coordinator.stopEvents.add(new CallbackRegistry.EventHandler() {
                @Override
                public boolean handle(Object sender, Object data) {
                    refreshHost();
                    started = false;
                    return false;
                }
            });

            engine.stop(clearBufferedData);
        } else {
            engine.stop(clearBufferedData);
            refreshHost();
            started = false;
        }

        return ARController.Error.NONE;
    }

    /**
     * When the coordinator is absent, whether not yet created or nulled by destroyEngine, the
     * request is dropped.
     */
    public final void setSensorsEnabled(boolean enable) {
        if (engine != null && engine.coordinator != null) {
            engine.coordinator.setSensorsEnabled(enable);
        }
    }


    /**
     * Hiding and then showing the view recycles the activity host's view. For any other kind of
     * host the method does nothing.
     */
    private void refreshHost() {
        // if using activity host, reset the view
        if (hostIsAdapter) {
            ((ArActivityHost) host).hideView();
            ((ArActivityHost) host).showView();
        }
    }

    /**
     * Native check used only by start. A false result makes start return OPERATION_NOT_ALLOWED.
     */
    private native boolean hasPermission();

    // Map
    // ===

    public final void setMap(Map map) {
        // engine.map is assigned only together with the coordinator update, so the two stay in
        // step. resumeEngine and pauseEngine later toggle this map's active flag.
        if (engine != null) {
            MapImpl mapImpl = MapImpl.get(map);
            if (engine.coordinator != null) {
                // set the map
                engine.map = mapImpl;
                engine.coordinator.setMap(mapImpl);
            }
        }
    }

    // Objects
    // =======

    public final void setIconResources(int icon, int label, int radar) {
        // All texture sizes come from the sensors. Each width is the icon size and each height is
        // the scaled icon size at 0.19. They are stored in static ArEngine fields, so every engine
        // sees them. Nothing happens without an engine, a coordinator and sensors.
        if (engine != null) {
            if (engine.coordinator != null && engine.coordinator.getSensors() != null) {
                ArEngine.radarWidth = engine.coordinator.getSensors().getIconSize();
                ArEngine.radarHeight = engine.coordinator.getSensors().getScaledIconSize(0.19F);
                ArEngine.iconWidth = engine.coordinator.getSensors().getIconSize();
                ArEngine.iconHeight = engine.coordinator.getSensors().getScaledIconSize(0.19F);
                ArEngine.labelWidth = engine.coordinator.getSensors().getIconSize();
                ArEngine.labelHeight = engine.coordinator.getSensors().getScaledIconSize(0.19F);

                // A texture is replaced only when its resource read returns data and the guarding
                // sizes are positive. A read that returns null leaves the previous texture in
                // place.
                byte[] iconData = ResourceUtils.readResource(icon);
                if (ArEngine.radarWidth > 0 && ArEngine.radarHeight > 0 && iconData != null) {
                    ArEngine.iconTexture = ResourceUtils.decode(iconData, ArEngine.iconWidth, ArEngine.iconHeight);
                }
                byte[] labelData = ResourceUtils.readResource(label);
                if (ArEngine.labelWidth > 0 && ArEngine.labelHeight > 0 && labelData != null) {
                    ArEngine.labelTexture = ResourceUtils.decode(labelData, ArEngine.labelWidth, ArEngine.labelHeight);
                }
                byte[] radarData = ResourceUtils.readResource(radar);
                if (ArEngine.iconWidth > 0 && ArEngine.iconHeight > 0 && radarData != null) {
                    ArEngine.radarTexture = ResourceUtils.decode(radarData, ArEngine.radarWidth, ArEngine.radarHeight);
                }
            }
        }
    }

    /**
     * ArObjectItem.get maps the public object to its item, and the item is attached to this engine
     * before the position check. An object with an invalid coordinate is therefore attached but
     * never listed. A null object or a missing engine makes the call do nothing.
     */
    public final void addObject(ARObject object) {
        if (engine != null && object != null) {
            ArObjectItem item = ArObjectItem.get(object);
            item.attach(object, engine);
            // only objects with a valid position are added
            if (GeoCoordinateImpl.get(item.getCoordinate()).isValid()) {
                // contains and add run under one lock, so two threads adding the same item cannot
                // both pass the duplicate check. A duplicate returns before engine.addItems, so
                // the engine receives each item once.
                synchronized (engine.objectLock) {
                    if (engine.objects.contains(item)) {
                        return;
                    }
                    engine.objects.add(item);
                }
                // add to the engine
                List<ArObjectItem> items = new ArrayList<ArObjectItem>();
                items.add(item);
                engine.addItems(items);
            }
        }
    }

    /**
     * Returns false when there is no engine; otherwise the engine decides.
     */
    public final boolean hasObject(ARObject object) {
        return engine != null && engine.hasObject(object);
    }

    /**
     * ArConfig.showDebug is static, so the flag affects every controller. It is written only when
     * this controller has an engine.
     */
    public final void setShowDebug(boolean enable) {
        if (engine != null) {
            // set the flag
            ArConfig.showDebug = enable;
        }
    }

    public final void focusObject(ARObject object) {
        // The native scene is called only once nativeReady is set; before that the request is
        // dropped, not queued. object must be non-null, because getUid is called on it directly.
        if (engine != null && engine.nativeReady.get()) {
            // focus the object
            engine.nativeScene.FocusScentItem(object.getUid());
        }
    }

    /**
     * Like focusObject, this has no effect until nativeReady is set.
     */
    public final void defocusObject() {
        if (engine != null && engine.nativeReady.get()) {
            // defocus the currently focused object
            engine.nativeScene.DefocusScentItem();
        }
    }

    /**
     * The margins are stored unchecked in static ArConfig fields shared by all controllers.
     */
    public static void setViewMargins(float left, float top, float right, float bottom) {
        ArConfig.marginLeft = left;
        ArConfig.marginTop = top;
        ArConfig.marginRight = right;
        ArConfig.marginBottom = bottom;
    }

    public static void setScale(float scale) {
        ArConfig.viewScale = scale;
    }

    /**
     * Hit testing is done by the engine. Returns null when there is no engine.
     */
    public final ARObject getObjectAt(PointF screenPos) {
        return engine != null ? engine.pickObject(screenPos) : null;
    }

    /**
     * The item is looked up by uid under objectLock, but the static ArEngine.selectItem runs after
     * the lock is released. A uid with no entry passes null to it.
     */
    public final void selectObject(ARObject object) {
        if (engine != null && engine.nativeReady.get() && object != null) {
            long uid = object.getUid();
            ArItem item;
            synchronized (engine.objectLock) {
                item = engine.itemsById.get(uid);
            }
            // select the item
            ArEngine.selectItem(item);
        }
    }

    /**
     * Fades an item up to full opacity. A uid of zero or less, or one with no item, returns early,
     * and an item already at opacity 1 is left alone. The animation starts from the current
     * opacity, so an item at 0.4 animates from 0.4 to 1. It uses the focus ease, the constant 3.0,
     * and the pose and radar intervals from ArConfig.
     */
    public final void animateObject(ARObject object) {

        if (engine != null && object != null) {
            long cacheId = object.getUid();
            // check if valid cacheId
            if (cacheId <= 0) {
                return;
            }

            ArItem item;
            synchronized (engine.objectLock) {
                item = engine.itemsById.get(cacheId);
            }
            // check if a valid item
            if (item == null) {
                return;
            }

            float opacity = item.getOpacity();
            if (opacity < 1f) {
                EaseAnimation animation = new EaseAnimation(
                    ArConfig.focusEase,
                    3.0f,
                    opacity, 1f,
                    ArConfig.poseInterval,
                    ArConfig.radarInterval);

                item.animate(animation);
            }
        }
    }

    /**
     * Removal, including any lookup by object, is left entirely to the engine.
     */
    public final void removeObject(ARObject object) {
        if (engine != null) {
            // remove the object
            engine.removeObject(object);
        }
    }

    /**
     * The selected object's item fades with the frame and draw budgets as arguments.
     * selectedObject is cleared even when no item matches its uid, so a selection without an item
     * is still dropped.
     */
    public final void clearSelection() {
        if (engine != null && engine.selectedObject != null) {
            ArItem item;
            synchronized (engine.objectLock) {
                item = engine.itemsById.get(engine.selectedObject.getUid());
            }
            if (item != null) {
                item.fade(true, ArConfig.frameBudget, ArConfig.drawBudget);
            }
            engine.selectedObject = null;
        }
    }

    /**
     * The rectangle's fields are copied into the engine's own viewport rather than keeping the
     * caller's RectF, so later changes to the argument have no effect. A null argument means the
     * unit rectangle from 0,0 to 1,1.
     */
    public final void setViewport(RectF viewport) {
        if (engine != null) {
            // set the viewport, defaulting to the full view
            if (viewport == null) {
                engine.viewport.left = 0f;
                engine.viewport.top = 0f;
                engine.viewport.right = 1f;
                engine.viewport.bottom = 1f;
            } else {
                engine.viewport.left = viewport.left;
                engine.viewport.top = viewport.top;
                engine.viewport.right = viewport.right;
                engine.viewport.bottom = viewport.bottom;
            }

            // If the selected object still has an item, that item is held for holdDuration and the
            // method returns without calling refreshViewport. Only without such an item is the
            // viewport refreshed at once with argument 1.
            if (engine.selectedObject != null) {
                ArItem item;
                synchronized (engine.objectLock) {
                    item = engine.itemsById.get(engine.selectedObject.getUid());
                }
                if (item != null) {
                    item.hold(ArConfig.holdDuration);
                    return;
                }
            }
            engine.refreshViewport(1f);
        }
    }

    /**
     * The near and far clip values are stored in ArConfig unchecked, so nothing here keeps the
     * near value below the far one.
     */
    public static void setNearClip(float nearClip) {
        ArConfig.nearClip = nearClip;
    }

    public static void setFarClip(float farClip) {
        ArConfig.farClip = farClip;
    }

    public static float getNearClip() {
        return ArConfig.nearClip;
    }

    public static float getFarClip() {
        return ArConfig.farClip;
    }

    /**
     * Stored on the engine only; without an engine the request is dropped.
     */
    public final void setMarkersEnabled(boolean enable) {
        if (engine != null) {
            // set the flag
            engine.markersEnabled = enable;
        }
    }

    /**
     * The int casts truncate toward zero, so (12.9, 3.7) becomes Point(12, 3). Returns null rather
     * than an empty list when the engine or the point is missing.
     */
    public final List<ARObject> getObjectsAt(PointF point) {
        if (engine != null && point != null) {
            return engine.pickObjects(new Point((int) point.x, (int) point.y));
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when the engine or the rectangle is missing.
     */
    public final List<ARObject> getObjectsIn(ViewRect viewRect) {
        if (engine != null && viewRect != null) {
            return engine.pickObjectsIn(viewRect);
        }
        return null;
    }

    /**
     * -1 is returned when the engine, coordinator or sensors are missing. getCalibrationState and
     * getCompassState follow the same convention.
     */
    public final int getSensorState() {
        if (engine != null && engine.coordinator != null) {
            ARSensors sensors = engine.coordinator.getSensors();
            if (sensors != null) {
                return sensors.getSensorState();
            }
        }
        return -1;
    }

    public final int getCalibrationState() {
        if (engine != null && engine.coordinator != null) {
            ARSensors sensors = engine.coordinator.getSensors();
            if (sensors != null) {
                return sensors.getCalibrationState();
            }
        }
        return -1;
    }

    public final int getCompassState() {
        if (engine != null && engine.coordinator != null) {
            ARSensors sensors = engine.coordinator.getSensors();
            if (sensors != null) {
                return sensors.getCompassState();
            }
        }
        return -1;
    }

    /**
     * Delegated to the coordinator; dropped when the coordinator is absent.
     */
    public final void setViewType(ARController.ViewType viewType) {
        if (engine != null) {
            // set view type through coordinator
            if (engine.coordinator != null) {
                engine.coordinator.setViewType(viewType);
            }
        }
    }

    /**
     * Returns whatever reading the engine currently holds, or null when there is no engine.
     */
    public final ARPoseReading getPoseReading() {
        // return latest pose reading
        return engine != null ? engine.poseReading : null;
    }

    /**
     * The first call stores the caller's own PointF objects in the list. Later calls copy new
     * values into those same objects with set, so the two points passed first are overwritten in
     * place. The two-element list, from then to, is dispatched as a pan action; the coordinator
     * must exist whenever the engine does.
     */
    public final void setPanPoints(PointF from, PointF to) {
        if (engine != null) {
            if (panPoints == null) {
                // first time called
                panPoints = new ArrayList<PointF>();
                panPoints.add(from);
                panPoints.add(to);
            } else {
                panPoints.get(0).set(from);
                panPoints.get(1).set(to);
            }
            // dispatch pan
            engine.coordinator.dispatch(ArCoordinator.ArSensorsAction.pan, panPoints);
        }
    }

    /**
     * These forwarders, like setPanPoints, assume the coordinator exists whenever the engine does.
     * With no engine, they do nothing or return false.
     */
    public final void setOverlayEnabled(boolean enable) {
        if (engine != null) {
            engine.coordinator.setOverlayEnabled(enable);
        }
    }

    public final boolean isTracking() {
        if (engine != null) {
            return engine.coordinator.isTracking();
        }
        return false;
    }

    public final void setDebugView(boolean enable) {
        if (engine != null) {
            engine.coordinator.setDebugView(enable);
        }
    }

    public final void setSmoothing(boolean enable) {
        if (engine != null) {
            engine.coordinator.setSmoothing(enable);
        }
    }

    public final void setRenderEnabled(boolean enable) {
        if (engine != null) {
            engine.coordinator.setRenderEnabled(enable);
        }
    }

    public final void setScreenMode(boolean enable) {
        if (engine != null) {
            engine.coordinator.setScreenMode(enable);
        }
    }

    /**
     * Returns null when the engine, coordinator or sensors are missing.
     */
    public final GeoCoordinate getGeoPosition() {
        if (engine != null && engine.coordinator != null) {
            ARSensors sensors = engine.coordinator.getSensors();
            if (sensors != null) {
                return sensors.getGeoPosition();
            }
        }
        return null;
    }

    /**
     * Auto-focus is active when the config flag is on or when the sensors report no support.
     * Turning the flag off therefore leaves auto-focus active on unsupported sensors. The static
     * flag is written only when an engine exists.
     */
    public final void setAutoFocus(boolean toggle) {
        if (engine != null) {
            ArConfig.autoFocus = toggle;
            engine.autoFocusActive = ArConfig.autoFocus || !engine.coordinator.getSensors().isSupported();
        }
    }

    /**
     * The position is passed straight to the sensors; with any link in the chain missing, it is
     * dropped.
     */
    public final void setGeoPosition(GeoCoordinate geoPosition) {
        if (engine != null && engine.coordinator != null) {
            ARSensors sensors = engine.coordinator.getSensors();
            if (sensors != null) {
                sensors.setGeoPosition(geoPosition);
            }
        }
    }

    /**
     * Returns false when the engine, coordinator or sensors are missing.
     */
    public final boolean isCalibrated() {
        if (engine != null && engine.coordinator != null) {
            ARSensors sensors = engine.coordinator.getSensors();
            if (sensors != null) {
                return sensors.isCalibrated();
            }
        }
        return false;
    }

    /**
     * The Size object is created once and then changed in place, so anything that already holds
     * the engine's cameraSize reference sees the new width and height.
     */
    public final void setCameraSize(int cameraWidth, int cameraHeight) {
        if (engine != null) {
            if (engine.cameraSize == null) {
                engine.cameraSize = new Size(cameraWidth, cameraHeight);
            } else {
                engine.cameraSize.width = cameraWidth;
                engine.cameraSize.height = cameraHeight;
            }
        }
    }

    /**
     * Follows the same create-once, then update-in-place rule as setCameraSize.
     */
    public final void setDisplaySize(int displayWidth, int displayHeight) {
        if (engine != null) {
            if (engine.displaySize == null) {
                engine.displaySize = new Size(displayWidth, displayHeight);
            } else {
                engine.displaySize.width = displayWidth;
                engine.displaySize.height = displayHeight;
            }
        }
    }

    /**
     * Plain int fields with no range check; getSurfaceSize reads them back.
     */
    public final void setSurfaceSize(int surfaceWidth, int surfaceHeight) {
        if (engine != null) {
            engine.surfaceWidth = surfaceWidth;
            engine.surfaceHeight = surfaceHeight;
        }
    }

    /**
     * Builds a new Size on each call, so changing the returned object does not alter the engine's
     * fields. Returns null when there is no engine.
     */
    public final Size getSurfaceSize() {
        if (engine != null) {
            return new Size(engine.surfaceWidth, engine.surfaceHeight);
        }
        return null;
    }

    /**
     * The style id is stored on the item as a float and the scale as given. Returns true once both
     * are set, and false for a null object or a missing engine.
     */
    public final boolean setObjectStyle(ARObject object, int styleId, int scale) {
        // exit if null object
        if (object == null) {
            return false;
        }

        if (engine != null) {
            // set the style
            ArObjectItem item = ArObjectItem.get(object);
            item.setStyle((float) styleId);
            item.setScale(scale);
            return true;
        }

        return false;
    }

    /**
     * Returns -1 when there is no engine; otherwise the engine supplies the id.
     */
    public final long getObjectId(ARObject object) {
        return engine != null ? engine.getObjectId(object) : -1L;
    }

    /**
     * Requires both the engine and its grid; otherwise the call does nothing.
     */
    public final void setGridSize(int width, int height) {
        if (engine != null && engine.grid != null) {
            engine.grid.setSize(width, height);
        }
    }


    // Config settings
    // ===============

    public static void setVisibleLimit(int visibleLimit) {
        // Stored unclamped in ArConfig, shared by every controller.
        ArConfig.visibleLimit = visibleLimit;
    }

    public static int getVisibleLimit() {
        return ArConfig.visibleLimit;
    }

    public static int getIconCount() {
        return ArConfig.iconCount;
    }

    /**
     * The static config is written even without an engine. The coordinator's icon settings are
     * updated only when an engine exists, and then a coordinator is required. The label and radar
     * count and scale setters below follow the same pattern.
     */
    public final void setIconCount(int count) {
        ArConfig.iconCount = count;
        if (engine != null) {
            engine.coordinator.getIconSettings().setCount(count);
        }
    }

    public static float getIconScale() {
        return ArConfig.iconScale;
    }

    public final void setIconScale(float scale) {
        ArConfig.iconScale = scale;
        if (engine != null) {
            engine.coordinator.getIconSettings().setScale(scale);
        }
    }

    public static int getLabelCount() {
        return ArConfig.labelCount;
    }

    public final void setLabelCount(int count) {
        ArConfig.labelCount = count;
        if (engine != null) {
            engine.coordinator.getLabelSettings().setCount(count);
        }
    }

    public static float getLabelScale() {
        return ArConfig.labelScale;
    }

    public final void setLabelScale(float scale) {
        ArConfig.labelScale = scale;
        if (engine != null) {
            engine.coordinator.getLabelSettings().setScale(scale);
        }
    }

    public static int getRadarCount() {
        return ArConfig.radarCount;
    }

    public final void setRadarCount(int count) {
        ArConfig.radarCount = count;
        if (engine != null) {
            engine.coordinator.getRadarSettings().setCount(count);
        }
    }

    public static float getRadarScale() {
        return ArConfig.radarScale;
    }

    public final void setRadarScale(float scale) {
        ArConfig.radarScale = scale;
        if (engine != null) {
            engine.coordinator.getRadarSettings().setScale(scale);
        }
    }

    /**
     * Negative durations are clamped to 0 by Math.max, so -50 is stored as 0. The other setters
     * below that call Math.max behave the same way.
     */
    public static void setFadeInDuration(long fadeIn) {
        ArConfig.fadeInDuration = Math.max(0L, fadeIn);
    }

    public static long getFadeInDuration() {
        return ArConfig.fadeInDuration;
    }

    public static void setFadeOutDuration(long fadeOut) {
        ArConfig.fadeOutDuration = Math.max(0L, fadeOut);
    }

    public static long getFadeOutDuration() {
        return ArConfig.fadeOutDuration;
    }

    public static void setHoldDuration(long duration) {
        ArConfig.holdDuration = Math.max(0L, duration);
    }

    public static long getHoldDuration() {
        return ArConfig.holdDuration;
    }

    /**
     * Unlike the clamped setters, the tap and swipe timeouts are stored as given, negative values
     * included.
     */
    public static void setTapTimeout(long timeout) {
        ArConfig.tapTimeout = timeout;
    }

    public static long getTapTimeout() {
        return ArConfig.tapTimeout;
    }

    public static void setSwipeTimeout(long timeout) {
        ArConfig.swipeTimeout = timeout;
    }

    public static long getSwipeTimeout() {
        return ArConfig.swipeTimeout;
    }

    public static void setAnimationDelay(long delay) {
        ArConfig.animationDelay = Math.max(0L, delay);
    }

    public static long getAnimationDelay() {
        return ArConfig.animationDelay;
    }

    public static void setAnimationDuration(long duration) {
        ArConfig.animationDuration = Math.max(0L, duration);
    }

    public static long getAnimationDuration() {
        return ArConfig.animationDuration;
    }

    public static void setRefreshInterval(long timeout) {
        ArConfig.refreshInterval = Math.max(0L, timeout);
    }

    public static long getRefreshInterval() {
        return ArConfig.refreshInterval;
    }

    public static void setSensorInterval(long interval) {
        ArConfig.sensorInterval = Math.max(0L, interval);
    }

    public static long getSensorInterval() {
        return ArConfig.sensorInterval;
    }

    public static void setPoseInterval(long interval) {
        ArConfig.poseInterval = Math.max(0L, interval);
    }

    public static long getPoseInterval() {
        return ArConfig.poseInterval;
    }

    public static void setRadarInterval(long interval) {
        ArConfig.radarInterval = Math.max(0L, interval);
    }

    public static long getRadarInterval() {
        return ArConfig.radarInterval;
    }

    public static void setCameraTimeout(long timeout) {
        ArConfig.cameraTimeout = Math.max(0L, timeout);
    }

    public static long getCameraTimeout() {
        return ArConfig.cameraTimeout;
    }

    public static void setMapTimeout(long timeout) {
        ArConfig.mapTimeout = Math.max(0L, timeout);
    }

    public static long getMapTimeout() {
        return ArConfig.mapTimeout;
    }

    public static void setExitDelay(long delay) {
        ArConfig.exitDelay = Math.max(0L, delay);
    }

    public static long getExitDelay() {
        return ArConfig.exitDelay;
    }

    public static void setEnterDelay(long delay) {
        ArConfig.enterDelay = Math.max(0L, delay);
    }

    public static long getEnterDelay() {
        return ArConfig.enterDelay;
    }

    public static void setLoadTimeout(long timeout) {
        ArConfig.loadTimeout = Math.max(0L, timeout);
    }

    public static long getLoadTimeout() {
        return ArConfig.loadTimeout;
    }

    public static void setCacheDuration(long delay) {
        ArConfig.cacheDuration = Math.max(0L, delay);
    }

    public static long getCacheDuration() {
        return ArConfig.cacheDuration;
    }


    /**
     * Clamped at zero like the durations. clearSelection passes both budgets to item.fade.
     */
    public static void setFrameBudget(long millis) {
        ArConfig.frameBudget = Math.max(0L, millis);
    }

    public static long getFrameBudget() {
        return ArConfig.frameBudget;
    }

    public static void setDrawBudget(long millis) {
        ArConfig.drawBudget = Math.max(0L, millis);
    }

    public static long getDrawBudget() {
        return ArConfig.drawBudget;
    }

    /**
     * Each age and span value is clamped at zero on its own. Nothing here checks a minimum against
     * its matching maximum.
     */
    public static void setMinAge(long minAge) {
        ArConfig.minAge = Math.max(0L, minAge);
    }

    public static long getMinAge() {
        return ArConfig.minAge;
    }

    public static void setMaxAge(long maxAge) {
        ArConfig.maxAge = Math.max(0L, maxAge);
    }

    public static long getMaxAge() {
        return ArConfig.maxAge;
    }

    public static void setMinSpan(long minSpan) {
        ArConfig.minSpan = Math.max(0L, minSpan);
    }

    public static long getMinSpan() {
        return ArConfig.minSpan;
    }

    public static void setMaxSpan(long maxSpan) {
        ArConfig.maxSpan = Math.max(0L, maxSpan);
    }

    public static long getMaxSpan() {
        return ArConfig.maxSpan;
    }

    /**
     * Interpolators are stored by reference, null included. animateObject reads focusEase whenever
     * it builds an animation.
     */
    public static void setEaseIn(AnimationInterpolator easeIn) {
        ArConfig.easeIn = easeIn;
    }

    public static AnimationInterpolator getEaseIn() {
        return ArConfig.easeIn;
    }

    public static void setEaseOut(AnimationInterpolator easeOut) {
        ArConfig.easeOut = easeOut;
    }

    public static AnimationInterpolator getEaseOut() {
        return ArConfig.easeOut;
    }

    public static void setFocusScale(float scale) {
        ArConfig.focusScale = scale;
    }

    public static float getFocusScale() {
        return ArConfig.focusScale;
    }

    public static void setDefocusScale(float scale) {
        ArConfig.defocusScale = scale;
    }

    public static float getDefocusScale() {
        return ArConfig.defocusScale;
    }

    public static void setPanScale(float scale) {
        ArConfig.panScale = scale;
    }

    public static float getPanScale() {
        return ArConfig.panScale;
    }

    public static void setZoomScale(float scale) {
        ArConfig.zoomScale = scale;
    }

    public static float getZoomScale() {
        return ArConfig.zoomScale;
    }

    public static void setRotateScale(float scale) {
        ArConfig.rotateScale = scale;
    }

    public static float getRotateScale() {
        return ArConfig.rotateScale;
    }

    public static void setTiltScale(float scale) {
        ArConfig.tiltScale = scale;
    }

    public static float getTiltScale() {
        return ArConfig.tiltScale;
    }

    public static void setSelectEase(AnimationInterpolator selectEase) {
        ArConfig.selectEase = selectEase;
    }

    public static AnimationInterpolator getSelectEase() {
        return ArConfig.selectEase;
    }

    public static void setFocusEase(AnimationInterpolator focusEase) {
        ArConfig.focusEase = focusEase;
    }

    public static AnimationInterpolator getFocusEase() {
        return ArConfig.focusEase;
    }

    public static void setDefocusEase(AnimationInterpolator defocusEase) {
        ArConfig.defocusEase = defocusEase;
    }

    public static AnimationInterpolator getDefocusEase() {
        return ArConfig.defocusEase;
    }

    public static void setPanEase(AnimationInterpolator panEase) {
        ArConfig.panEase = panEase;
    }

    public static AnimationInterpolator getPanEase() {
        return ArConfig.panEase;
    }

    public static void setZoomEase(AnimationInterpolator zoomEase) {
        ArConfig.zoomEase = zoomEase;
    }

    public static AnimationInterpolator getZoomEase() {
        return ArConfig.zoomEase;
    }

    public static void setRotateEase(AnimationInterpolator rotateEase) {
        ArConfig.rotateEase = rotateEase;
    }

    public static AnimationInterpolator getRotateEase() {
        return ArConfig.rotateEase;
    }

    public static void setTiltEase(AnimationInterpolator tiltEase) {
        ArConfig.tiltEase = tiltEase;
    }

    public static AnimationInterpolator getTiltEase() {
        return ArConfig.tiltEase;
    }

    public static void setBounceEase(AnimationInterpolator bounceEase) {
        ArConfig.bounceEase = bounceEase;
    }

    public static AnimationInterpolator getBounceEase() {
        return ArConfig.bounceEase;
    }

    public static void setFadeEase(AnimationInterpolator fadeEase) {
        ArConfig.fadeEase = fadeEase;
    }

    public static AnimationInterpolator getFadeEase() {
        return ArConfig.fadeEase;
    }

    public static void setSlideEase(AnimationInterpolator slideEase) {
        ArConfig.slideEase = slideEase;
    }

    public static AnimationInterpolator getSlideEase() {
        return ArConfig.slideEase;
    }

    public static void setScaleEase(AnimationInterpolator scaleEase) {
        ArConfig.scaleEase = scaleEase;
    }

    public static AnimationInterpolator getScaleEase() {
        return ArConfig.scaleEase;
    }

    public static void setShakeEase(AnimationInterpolator shakeEase) {
        ArConfig.shakeEase = shakeEase;
    }

    public static AnimationInterpolator getShakeEase() {
        return ArConfig.shakeEase;
    }

    public static void setSnapEase(AnimationInterpolator snapEase) {
        ArConfig.snapEase = snapEase;
    }

    public static AnimationInterpolator getSnapEase() {
        return ArConfig.snapEase;
    }

    /**
     * The minimum and maximum pitch are stored unchecked, with no ordering enforced between them.
     */
    public static void setMinPitch(float minPitch) {
        ArConfig.minPitch = minPitch;
    }

    public static float getMinPitch() {
        return ArConfig.minPitch;
    }

    public static void setMaxPitch(float maxPitch) {
        ArConfig.maxPitch = maxPitch;
    }

    public static float getMaxPitch() {
        return ArConfig.maxPitch;
    }

    public static void setTapFeedback(ARController.TapFeedbackType tapFeedback) {
        ArConfig.tapFeedback = tapFeedback;
    }

    public static ARController.TapFeedbackType getTapFeedback() {
        return ArConfig.tapFeedback;
    }

    /**
     * Unlike most config setters this is an instance method: besides the static value, it also
     * pushes the projection to this controller's engine.
     */
    public final void setProjection(ARController.ProjectionType projectionType) {
        ArConfig.projectionType = projectionType;
        if (engine != null) {
            engine.setProjection(projectionType);
        }
    }

    public static ARController.ProjectionType getProjection() {
        return ArConfig.projectionType;
    }

    /**
     * The minimum and maximum speed are stored unchecked in ArConfig.
     */
    public static void setMinSpeed(float minSpeed) {
        ArConfig.minSpeed = minSpeed;
    }

    public static float getMinSpeed() {
        return ArConfig.minSpeed;
    }

    public static void setMaxSpeed(float maxSpeed) {
        ArConfig.maxSpeed = maxSpeed;
    }

    public static float getMaxSpeed() {
        return ArConfig.maxSpeed;
    }

    /**
     * The opacity is clamped to the range 0 to 1, so 1.4 becomes 1 and -0.2 becomes 0. With an
     * engine and a coordinator, the value goes to the coordinator along with the override and
     * animate flags. Only when there is no engine is ArConfig.opacity written, and that field is
     * what getOpacity returns.
     */
    public final void setOpacity(float opacity, boolean override, boolean animate)  {
        if (opacity > 1f) {
            opacity = 1f;
        } else if (opacity < 0f) {
            opacity = 0f;
        }

        if (engine != null) {
            if (engine.coordinator != null) {
                engine.coordinator.setOpacity(override, opacity, animate);
            }
        } else {
            ArConfig.opacity = opacity;
        }
    }

    public static float getOpacity() {
        return ArConfig.opacity;
    }

    // Callbacks
    // =========

    // camera entered
    public final void addOnCameraEnteredListener(
        final ARController.OnCameraEnteredListener listener) {
        // Null listeners are ignored. addIfAbsent keeps each listener at most once, so registering
        // twice still gives one callback per event. The lock is the same monitor the dispatch
        // handler holds, so an add from another thread waits for a dispatch in progress. Every
        // listener type below repeats this pattern.
        if (listener == null) {
            return;
        }

        synchronized (cameraEnteredListeners) {
            cameraEnteredListeners.addIfAbsent(listener);
        }
    }

    /**
     * Removing a listener that is not registered, or passing null, has no effect.
     */
    public final void removeOnCameraEnteredListener(
        final ARController.OnCameraEnteredListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (cameraEnteredListeners) {
            cameraEnteredListeners.remove(listener);
        }
    }

    // camera exited
    public final void addOnCameraExitedListener(
        final ARController.OnCameraExitedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (cameraExitedListeners) {
            cameraExitedListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnCameraExitedListener(
        final ARController.OnCameraExitedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (cameraExitedListeners) {
            cameraExitedListeners.remove(listener);
        }
    }

    // map entered
    public final void addOnMapEnteredListener(
        final ARController.OnMapEnteredListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (mapEnteredListeners) {
            mapEnteredListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnMapEnteredListener(
        final ARController.OnMapEnteredListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (mapEnteredListeners) {
            mapEnteredListeners.remove(listener);
        }
    }

    // map exited
    public final void addOnMapExitedListener(
        final ARController.OnMapExitedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (mapExitedListeners) {
            mapExitedListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnMapExitedListener(
        final ARController.OnMapExitedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (mapExitedListeners) {
            mapExitedListeners.remove(listener);
        }
    }

    // pan
    public final void addOnPanListener(
        final ARController.OnPanListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (panListeners) {
            panListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnPanListener(
        final ARController.OnPanListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (panListeners) {
            panListeners.remove(listener);
        }
    }

    // tap
    public final void addOnTapListener(
        final ARController.OnTapListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (tapListeners) {
            tapListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnTapListener(
        final ARController.OnTapListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (tapListeners) {
            tapListeners.remove(listener);
        }
    }

    // touch down
    public final void addOnTouchDownListener(
        final ARController.OnTouchDownListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (touchDownListeners) {
            touchDownListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnTouchDownListener(
        final ARController.OnTouchDownListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (touchDownListeners) {
            touchDownListeners.remove(listener);
        }
    }

    // touch up
    public final void addOnTouchUpListener(
        final ARController.OnTouchUpListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (touchUpListeners) {
            touchUpListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnTouchUpListener(
        final ARController.OnTouchUpListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (touchUpListeners) {
            touchUpListeners.remove(listener);
        }
    }

    // compass calibrated
    public final void addOnCompassCalibrationChangedListener(
        final ARController.OnCompassCalibrationChangedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (compassCalibrationListeners) {
            compassCalibrationListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnCompassCalibrationChangedListener(
        final ARController.OnCompassCalibrationChangedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (compassCalibrationListeners) {
            compassCalibrationListeners.remove(listener);
        }
    }

    // sensor calibrated
    public final void addOnSensorCalibrationChangedListener(
        final ARController.OnSensorCalibrationChangedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (sensorCalibrationListeners) {
            sensorCalibrationListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnSensorCalibrationChangedListener(
        final ARController.OnSensorCalibrationChangedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (sensorCalibrationListeners) {
            sensorCalibrationListeners.remove(listener);
        }
    }

    // object tapped
    public final void addOnObjectTappedListener(
        final ARController.OnObjectTappedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (objectTappedListeners) {
            objectTappedListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnObjectTappedListener(
        final ARController.OnObjectTappedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (objectTappedListeners) {
            objectTappedListeners.remove(listener);
        }
    }

    // radar update
    public final void addOnRadarUpdateListener(
        final ARController.OnRadarUpdateListener listener) {
        // Radar updates are switched on in the engine when the list is non-empty after the add.
        // The flag is updated inside the list lock, so it cannot interleave with the matching
        // check in the remove method.
        if (listener == null) {
            return;
        }

        synchronized (radarUpdateListeners) {
            radarUpdateListeners.addIfAbsent(listener);

            // activate radar updates
            if (!radarUpdateListeners.isEmpty() && engine != null) {
                engine.radarActive = true;
            }
        }
    }

    /**
     * Radar updates are switched off only after the last listener has been removed, and only when
     * an engine exists.
     */
    public final void removeOnRadarUpdateListener(
        final ARController.OnRadarUpdateListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (radarUpdateListeners) {
            radarUpdateListeners.remove(listener);
            // de-activate radar updates
            if (radarUpdateListeners.isEmpty() && engine != null) {
                engine.radarActive = false;
            }
        }
    }

    // pose
    public final void addOnPoseListener(
        final ARController.OnPoseListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (poseListeners) {
            poseListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnPoseListener(
        final ARController.OnPoseListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (poseListeners) {
            poseListeners.remove(listener);
        }
    }

    // pre-draw map
    public final void addOnPreDrawMapListener(
        final ARController.OnPreDrawMapListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (preDrawMapListeners) {
            preDrawMapListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnPreDrawMapListener(
        final ARController.OnPreDrawMapListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (preDrawMapListeners) {
            preDrawMapListeners.remove(listener);
        }
    }

    // pre-draw
    public final void addOnPreDrawListener(
        final ARController.OnPreDrawListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (preDrawListeners) {
            preDrawListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnPreDrawListener(
        final ARController.OnPreDrawListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (preDrawListeners) {
            preDrawListeners.remove(listener);
        }
    }

    // post-draw
    public final void addOnPostDrawListener(
        final ARController.OnPostDrawListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (postDrawListeners) {
            postDrawListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnPostDrawListener(
        final ARController.OnPostDrawListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (postDrawListeners) {
            postDrawListeners.remove(listener);
        }
    }

    // object resource allocation
    public final void addOnObjectResourceAllocationListener(
        final ARController.OnObjectResourceAllocationListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (objectResourceAllocationListeners) {
            objectResourceAllocationListeners.addIfAbsent(listener);
        }
    }

    public final void removeOnObjectResourceAllocationListener(
        final ARController.OnObjectResourceAllocationListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (objectResourceAllocationListeners) {
            objectResourceAllocationListeners.remove(listener);
        }
    }

    // Launcher lifecycle
    final void resumeEngine() {
        // Runs from resumeHandler: it resumes the coordinator and then marks the map active. Each
        // step is skipped when its object is missing.
        if (engine != null) {
            if (engine.coordinator != null) {
                engine.coordinator.resume();
            }
            if (engine.map != null) {
                engine.map.setActive(true);
            }
        }
    }

    /**
     * The mirror of resumeEngine: it pauses the coordinator and then marks the map inactive.
     */
    final void pauseEngine() {
        if (engine != null) {
            if (engine.coordinator != null) {
                engine.coordinator.pause();
            }
            if (engine.map != null) {
                engine.map.setActive(false);
            }
        }
    }

    /**
     * Releases the shared ArSessionHolder instance, then destroys the coordinator and sets it to
     * null. The engine reference itself is kept, so later calls pass their engine checks but find
     * no coordinator.
     */
    final void destroyEngine() {
        // handle child objects
        if (engine != null) {

            // dispose of resources
            ArSessionHolder.instance.release();

            // dispose of coordinator
            if (engine.coordinator != null) {
                engine.coordinator.destroy();
                // With the coordinator null, start returns INVALID_OPERATION and the sensor
                // getters fall back to -1, null or false.
                engine.coordinator = null;
            }
        }

        // clear the event dispatcher
        dispatcher.clear();
    }

    // Fields
    // ======
    
    private ArEngine engine = null;
    /**
     * Cast to ArActivityHost only when hostIsAdapter was set in the constructor.
     */
    private ArHost host = null;
    /**
     * Set by start and cleared by stop, either directly or from the coordinator's stop event.
     */
    private boolean started = false;
    /**
     * Fixed at construction from the host's type, and never changed afterwards.
     */
    private boolean hostIsAdapter = false;
    /**
     * Created lazily by setPanPoints. Once created it always holds exactly two points, which are
     * updated in place.
     */
    private List<PointF> panPoints = null;

    /**
     * Receives the three lifecycle handlers in the constructor; the reference is kept afterwards.
     */
    private ArLifecycle lifecycle = null;
    /**
     * Given to the engine in the constructor and cleared by destroyEngine, even when the engine is
     * null.
     */
    private CallbackRegistry dispatcher = new CallbackRegistry();

    /**
     * Each listener list is copy-on-write, so the handlers iterate over a snapshot. The extra
     * synchronized blocks also make dispatch and add or remove on the same list wait for each
     * other.
     */
    private final CopyOnWriteArrayList<ARController.OnCameraEnteredListener>
        cameraEnteredListeners =
        new CopyOnWriteArrayList<ARController.OnCameraEnteredListener>();

    private final CopyOnWriteArrayList<ARController.OnCameraExitedListener>
        cameraExitedListeners =
        new CopyOnWriteArrayList<ARController.OnCameraExitedListener>();

    private final CopyOnWriteArrayList<ARController.OnMapEnteredListener>
        mapEnteredListeners = new CopyOnWriteArrayList<ARController.OnMapEnteredListener>();

    private final CopyOnWriteArrayList<ARController.OnMapExitedListener>
        mapExitedListeners = new CopyOnWriteArrayList<ARController.OnMapExitedListener>();

    private final CopyOnWriteArrayList<ARController.OnCompassCalibrationChangedListener>
        compassCalibrationListeners =
        new CopyOnWriteArrayList<ARController.OnCompassCalibrationChangedListener>();

    private final CopyOnWriteArrayList<ARController.OnPreDrawMapListener>
        preDrawMapListeners =
        new CopyOnWriteArrayList<ARController.OnPreDrawMapListener>();

    private final CopyOnWriteArrayList<ARController.OnPreDrawListener>
        preDrawListeners =
        new CopyOnWriteArrayList<ARController.OnPreDrawListener>();

    private final CopyOnWriteArrayList<ARController.OnPostDrawListener>
        postDrawListeners =
        new CopyOnWriteArrayList<ARController.OnPostDrawListener>();

    private final CopyOnWriteArrayList<ARController.OnPanListener>
        panListeners =
        new CopyOnWriteArrayList<ARController.OnPanListener>();

    private final CopyOnWriteArrayList<ARController.OnTapListener>
        tapListeners =
        new CopyOnWriteArrayList<ARController.OnTapListener>();

    private final CopyOnWriteArrayList<ARController.OnTouchDownListener>
        touchDownListeners =
        new CopyOnWriteArrayList<ARController.OnTouchDownListener>();

    private final CopyOnWriteArrayList<ARController.OnTouchUpListener>
        touchUpListeners =
        new CopyOnWriteArrayList<ARController.OnTouchUpListener>();

    private final CopyOnWriteArrayList<ARController.OnObjectTappedListener>
        objectTappedListeners =
        new CopyOnWriteArrayList<ARController.OnObjectTappedListener>();

    private final CopyOnWriteArrayList<ARController.OnRadarUpdateListener>
        radarUpdateListeners =
        new CopyOnWriteArrayList<ARController.OnRadarUpdateListener>();

    private final CopyOnWriteArrayList<ARController.OnPoseListener>
        poseListeners =
        new CopyOnWriteArrayList<ARController.OnPoseListener>();

    private final CopyOnWriteArrayList<ARController.OnSensorCalibrationChangedListener>
        sensorCalibrationListeners =
        new CopyOnWriteArrayList<ARController.OnSensorCalibrationChangedListener>();

    private final CopyOnWriteArrayList<ARController.OnObjectResourceAllocationListener>
        objectResourceAllocationListeners =
        new CopyOnWriteArrayList<ARController.OnObjectResourceAllocationListener>();

    /**
     * Static and null until setFactories runs; toPublicController depends on it.
     */
    private static ControllerFactory<ARController, ARControllerImpl> controllerFactory = null;

    private static ImplFactory<ARController, ARControllerImpl> implFactory = null;

    // lifecycle
    private CallbackRegistry.EventHandler resumeHandler = new CallbackRegistry.EventHandler() {
        // Every lifecycle handler returns false, as does each void-style handler in this class.
        @Override
        public boolean handle(Object sender, Object data) {
            resumeEngine();
            return false;
        }
    };

    private CallbackRegistry.EventHandler pauseHandler = new CallbackRegistry.EventHandler() {
        @Override
        public boolean handle(Object sender, Object data) {
            pauseEngine();
            return false;
        }
    };

    private CallbackRegistry.EventHandler destroyHandler = new CallbackRegistry.EventHandler() {
        @Override
        public boolean handle(Object sender, Object data) {
            destroyEngine();
            return false;
        }
    };

    // no op
    private CallbackRegistry.VoidEventHandler noOpHandler = new CallbackRegistry.VoidEventHandler() {
        // Subscribed to the engine's lifecycle events; it ignores its data and always returns
        // false.
        @Override
        public boolean handle(Object sender, Object data) {
            return false;
        }
    };

    // camera entered
    private CallbackRegistry.VoidEventHandler cameraEnteredHandler = new CallbackRegistry.VoidEventHandler() {
        @Override
        public boolean handle(Object sender, Object data) {
            // The list lock is held while listeners run, so another thread adding or removing a
            // camera-entered listener waits until the loop ends. On the same thread the lock is
            // reentrant, and the snapshot keeps the loop unchanged.
            synchronized (cameraEnteredListeners) {
                // dispatch
                for (ARController.OnCameraEnteredListener listener : cameraEnteredListeners) {
                    listener.onCameraEntered();
                }
            }
            return false;
        }
    };

    // camera exited
    private CallbackRegistry.VoidEventHandler cameraExitedHandler = new CallbackRegistry.VoidEventHandler() {
        @Override
        public boolean handle(Object sender, Object data) {
            synchronized (cameraExitedListeners) {
                // dispatch
                for (ARController.OnCameraExitedListener listener : cameraExitedListeners) {
                    listener.onCameraExited();
                }
            }
            return false;
        }
    };

    // map entered
    private CallbackRegistry.VoidEventHandler mapEnteredHandler = new CallbackRegistry.VoidEventHandler() {
        @Override
        public boolean handle(Object sender, Object data) {
            synchronized (mapEnteredListeners) {
                // dispatch
                for (ARController.OnMapEnteredListener listener : mapEnteredListeners) {
                    listener.onMapEntered();
                }
            }
            return false;
        }
    };

    // map exited
    private CallbackRegistry.VoidEventHandler mapExitedHandler = new CallbackRegistry.VoidEventHandler() {
        @Override
        public boolean handle(Object sender, Object data) {
            synchronized (mapExitedListeners) {
                // dispatch
                for (ARController.OnMapExitedListener listener : mapExitedListeners) {
                    listener.onMapExited();
                }
            }
            return false;
        }
    };

    // object tapped
    private CallbackRegistry.EventHandler objectTappedHandler = new CallbackRegistry.EventHandler() {
        // Null or non-list data counts as unhandled. Every listener is called even after one
        // returns true, and the result is true if any of them did; for example, returns of false,
        // true, false give true.
        @Override
        public boolean handle(Object sender, Object data) {
            // extract event data as list of objects
            if (data == null || !(data instanceof List<?>)) {
                return false;
            }

            // The cast is unchecked. Element types are not verified here, so a list of another
            // element type would fail only when a listener reads an element.
            @SuppressWarnings("unchecked") final List<ARObject> objectList = (List<ARObject>) data;

            boolean handled = false;
            synchronized (objectTappedListeners) {
                // dispatch
                for (ARController.OnObjectTappedListener listener : objectTappedListeners) {
                    // if at least one listener consumes the event, set handled to true
                    if (listener.onObjectTapped(objectList)) {
                        handled = true;
                    }
                }
            }
            return handled;
        }
    };

    // tap
    private CallbackRegistry.EventHandler tapHandler = new CallbackRegistry.EventHandler() {
        // data is cast to PointF for each listener, so a null value reaches the listeners as null.
        // The result is true if any listener returned true.
        @Override
        public boolean handle(Object sender, Object data) {
            boolean handled = false;
            synchronized (tapListeners) {
                // dispatch
                for (ARController.OnTapListener listener : tapListeners) {
                    // if at least one listener consumes the event, set handled to true
                    if (listener.onTap((PointF) data)) {
                        handled = true;
                    }
                }
            }
            return handled;
        }
    };

    // pan
    private CallbackRegistry.EventHandler panHandler = new CallbackRegistry.EventHandler() {
        // Null or non-list data returns false before the lock is taken.
        @Override
        public boolean handle(Object sender, Object data) {

            // extract event data
            if (data == null || !(data instanceof List<?>)) {
                return false;
            }
            @SuppressWarnings("unchecked") final List<PointF> pointList = (List<PointF>) data;

            boolean handled = false;

            // Exactly two points are required and are passed as from and to. A list of any other
            // size returns false without calling any listener.
            synchronized (panListeners) {
                // validate data
                if (pointList == null || pointList.size() != 2) {
                    return handled;
                }

                // dispatch
                for (ARController.OnPanListener listener : panListeners) {
                    // if at least one listener consumes the event, set handled to true
                    if (listener.onPan(pointList.get(0), pointList.get(1))) {
                        handled = true;
                    }
                }
            }

            // done
            return handled;
        }
    };

    // touch down
    private CallbackRegistry.EventHandler touchDownHandler = new CallbackRegistry.EventHandler() {
        // Uses the same rule as tapHandler: every listener is called, and the result is true if
        // any returned true.
        @Override
        public boolean handle(Object sender, Object data) {
            boolean handled = false;
            synchronized (touchDownListeners) {
                // dispatch
                for (ARController.OnTouchDownListener listener : touchDownListeners) {
                    // if at least one listener consumes the event, set handled to true
                    if (listener.onTouchDown((PointF) data)) {
                        handled = true;
                    }
                }
            }
            return handled;
        }
    };

    // touch up
    private CallbackRegistry.EventHandler touchUpHandler = new CallbackRegistry.EventHandler() {
        // Uses the same any-listener-consumes rule, with the PointF cast done per listener.
        @Override
        public boolean handle(Object sender, Object data) {
            boolean handled = false;
            synchronized (touchUpListeners) {
                // dispatch
                for (ARController.OnTouchUpListener listener : touchUpListeners) {
                    // if at least one listener consumes the event, set handled to true
                    if (listener.onTouchUp((PointF) data)) {
                        handled = true;
                    }
                }
            }
            return handled;
        }
    };

    // radar
    private CallbackRegistry.VoidEventHandler radarHandler = new CallbackRegistry.VoidEventHandler() {
        // data is cast to ARRadarProperties per listener, so with no listeners the cast never
        // runs.
        @Override
        public boolean handle(Object sender, Object data) {
            synchronized (radarUpdateListeners) {
                // Call all listeners
                for (ARController.OnRadarUpdateListener listener : radarUpdateListeners) {
                    listener.onRadarUpdate((ARRadarProperties) data);
                }
            }
            return false;
        }
    };

    // pose
    private CallbackRegistry.EventHandler poseHandler = new CallbackRegistry.EventHandler() {
        // Passes the same ARPoseReading object to every listener, then returns false whatever they
        // do.
        @Override
        public boolean handle(Object sender, Object data) {
            synchronized (poseListeners) {
                // dispatch
                for (ARController.OnPoseListener listener : poseListeners) {
                    listener.onPose((ARPoseReading) data);
                }
            }
            return false;
        }
    };

    // pre-draw map
    private CallbackRegistry.EventHandler preDrawMapHandler = new CallbackRegistry.EventHandler() {
        // Unpacks map, camera and frame from the PreDrawArgs and passes the three fields to each
        // listener in that order.
        @Override
        public boolean handle(Object sender, Object data) {
            ArCoordinator.PreDrawArgs args = (ArCoordinator.PreDrawArgs) data;

            synchronized (preDrawMapListeners) {
                // dispatch
                for (ARController.OnPreDrawMapListener listener : preDrawMapListeners) {
                    listener.onPreDrawMap(args.map, args.camera, args.frame);
                }
            }
            return false;
        }
    };

    // pre-draw
    private CallbackRegistry.EventHandler preDrawHandler = new CallbackRegistry.EventHandler() {
        // The event data is ignored; listeners are called with no arguments.
        @Override
        public boolean handle(Object sender, Object data) {
            synchronized (preDrawListeners) {
                // Call all listeners
                for (ARController.OnPreDrawListener listener : preDrawListeners) {
                    listener.onPreDraw();
                }
            }

            return false;
        }
    };

    // post-draw
    private CallbackRegistry.EventHandler postDrawHandler = new CallbackRegistry.EventHandler() {
        // Like the pre-draw handler, this ignores the data and calls each listener with no
        // arguments.
        @Override
        public boolean handle(Object sender, Object data) {
            synchronized (postDrawListeners) {
                // Call all listeners
                for (ARController.OnPostDrawListener listener : postDrawListeners) {
                    listener.onPostDraw();
                }
            }

            return false;
        }
    };

    // sensor calibrated
    private CallbackRegistry.VoidEventHandler sensorCalibrationHandler = new CallbackRegistry.VoidEventHandler() {
        // Expects an int array of at least two entries, passed in order as the two arguments. For
        // example, {2, 3} calls onSensorCalibrationChanged(2, 3) on each listener.
        @Override
        public boolean handle(Object sender, Object data) {
            synchronized (sensorCalibrationListeners) {
                // get event data
                int[] calibrationArgs = (int[]) data;

                // dispatch sensor calibration state changed
                for (ARController.OnSensorCalibrationChangedListener listener : sensorCalibrationListeners) {
                    listener.onSensorCalibrationChanged(calibrationArgs[0], calibrationArgs[1]);
                }
            }
            return false;
        }
    };

    // object loaded
    private CallbackRegistry.ErrorEventHandler objectResourceHandler = new CallbackRegistry.ErrorEventHandler() {
        // Unlike the other handlers, the object arrives as the sender and the error as the data.
        // Both are cast for each listener.
        @Override
        public boolean handle(Object sender, Object data) {
            synchronized (objectResourceAllocationListeners) {
                // dispatch
                for (ARController.OnObjectResourceAllocationListener listener : objectResourceAllocationListeners) {
                    listener.onObjectResourceAllocation((ARObject) sender, (ARController.Error) data);
                }
            }
            return false;
        }
    };

    static {
        // Runs once when the class is initialized, before any constructor or static method here,
        // registering ARController with the native loader.
        NativeLoader.register(ARController.class);
    }

}
