/*
 * Builds a native Platform Data request from a set of PDE ids and a bounding box, and runs it off
 * the main thread. The constructor creates the native request, then validate throws unless native
 * code reports both permission and valid arguments. execute runs the request on a new thread and
 * converts the result and its error to public types. It reports whether an error occurred to
 * SettingsManager through the stored callback, then posts the listener call to the main looper.
 */
package com.nokia.maps;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.pde.PlatformDataRequest;
import com.here.android.mpa.pde.PlatformDataResult;
import com.nokia.maps.annotation.HybridPlus;

import java.security.AccessControlException;
import java.util.Set;

/**
 * A request for the PlatformDataExtension services.
 */
@HybridPlus
public class PlatformDataRequestImpl extends BaseNativeObject {

    private interface BooleanCallback{
        void apply(boolean value);
    }

    private static PublicObjectFactory<PlatformDataRequest, PlatformDataRequestImpl> requestMapper = null;
    static public void setRequestMapper(PublicObjectFactory<PlatformDataRequest, PlatformDataRequestImpl> mapper) {
        requestMapper = mapper;
    }

    static {
        NativeTypeRegistry.register(PlatformDataRequest.class);
    }

    /**
     * Each static callback forwards a request outcome to SettingsManager. Every request stores one
     * of them in callback.
     */
    private static final BooleanCallback onCallback = new BooleanCallback() {
        @Override
        public void apply(boolean value) {
            SettingsManager.getInstance().onLinkIdsRequestDone(value);
        }
    };

    private static final BooleanCallback offCallback = new BooleanCallback() {
        @Override
        public void apply(boolean value) {
            SettingsManager.getInstance().onBoundingBoxRequestDone(value);
        }
    };





    /**
     * Bound to the main looper, so listener.onCompleted runs on the main thread whichever thread
     * finishes the request.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final BooleanCallback callback;

    public PlatformDataRequestImpl(Set<String> pdeIds, GeoBoundingBox boundingBox) {

        BaseNativeObject.guardConstructor();

        // Null ids or a null box are rejected before any native object is created.
        if (pdeIds == null || boundingBox == null) {
            throw new IllegalArgumentException("Invalid arguments passed.");
        }

        // The id set is copied into an array of exactly its size for the native call.
        createBoundingBoxRequestNative(pdeIds.toArray(new String[pdeIds.size()]), GeoBoundingBoxImpl.get(boundingBox));
        validate();
        callback = offCallback;
    }

    private void validate() {
        // Permission is checked first, so a request without permission throws
        // AccessControlException even when its arguments are also invalid.
        if(!hasPermission()) {
            throw new AccessControlException("Access to this operation is denied. Contact your HERE representative for more information.");
        }

        if (!isValid()) {
            throw new IllegalArgumentException("Invalid arguments passed.");
        }
    }

    private native void createLinkIdsRequestNative(String[] pdeIds, String[] linkIds);

    private native void createBoundingBoxRequestNative(String[] pdeIds, GeoBoundingBoxImpl boundingBox);

    public void execute(final PlatformDataRequest.Listener<PlatformDataResult> listener) {
        new Thread() {
            public void run() {
                final PlatformDataResultImpl resultImpl = executeNative();

                final PlatformDataResult result = PlatformDataResultImpl.toPublicResult(resultImpl);

                final PlatformDataRequest.Error error = PlatformDataErrorImpl.toPublicError(resultImpl.getError());

                // The callback gets true when the result carries an error. It runs on the worker
                // thread, before the listener is posted.
                callback.apply(error != null);

                handler.post(new Runnable() {
                    public void run() {
                        listener.onCompleted(result, error);
                    }
                });
            }
        }.start();
    }

    private native PlatformDataResultImpl executeNative();

    @Override
    protected void finalize() {
        if (this.nativeptr != 0) {
            destroyPlatformDataRequestNative();
        }
    }

    private native void destroyPlatformDataRequestNative();

    private native boolean isValid();

    private native boolean hasPermission();
}
