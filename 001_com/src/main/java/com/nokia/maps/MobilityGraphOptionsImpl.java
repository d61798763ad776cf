/*
 * Java holder for a native options object, which is passed to MobilityGraphImpl.initializeNative.
 * The public constructor creates a native default instance. The private one wraps an existing
 * handle. The native getters and setters cover the instance type, encryption key and logging
 * level.
 */
package com.nokia.maps;

public class MobilityGraphOptionsImpl {

    static public void setAccessor(ObjectAccessor<com.here.android.mpa.mobilitygraph.MobilityGraphOptions, MobilityGraphOptionsImpl> accessor) {
        MobilityGraphOptionsImpl.accessor = accessor;
    }

    private MobilityGraphOptionsImpl(int nativeptr) {
        this.nativeptr = nativeptr;
    }

    /**
     * Static and shared by all instances. It stays null until setAccessor is called.
     */
    private static ObjectAccessor<com.here.android.mpa.mobilitygraph.MobilityGraphOptions, MobilityGraphOptionsImpl> accessor = null;
    static {
        // Runs on class load, before any constructor can reach createNative.
        NativeLoader.ensureLoaded(com.here.android.mpa.mobilitygraph.MobilityGraphOptions.class);
    }

    /**
     * Create a default options instance;
     */
    public MobilityGraphOptionsImpl() {
        createNative();
    }

    private native void createNative();

    @SuppressWarnings("unused")
    private native void setInstanceTypeNative(int type);

    @SuppressWarnings("unused")
    private native int getInstanceTypeNative();

    @SuppressWarnings("unused")
    private native String getEncryptionKeyNative();

    @SuppressWarnings("unused")
    private native void setEncryptionKeyNative(String key);

    @SuppressWarnings("unused")
    private native int getLoggingLevelNative();

    @SuppressWarnings("unused")
    private native void setLoggingLevelNative(int logLevel);

    /**
     * Handle of the native options object that the native accessors operate on.
     */
    private int nativeptr;
}
