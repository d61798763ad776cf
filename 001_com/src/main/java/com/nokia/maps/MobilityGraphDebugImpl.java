/*
 * Holds the native handle for mobility graph debug operations, which export the database to a
 * plain-text file or import it from one, given by path.
 */
package com.nokia.maps;

public class MobilityGraphDebugImpl {

    private static ImplFactory<com.here.android.mpa.mobilitygraph.MobilityGraphDebug, MobilityGraphDebugImpl> factory = null;
    public static void setFactory(ImplFactory<com.here.android.mpa.mobilitygraph.MobilityGraphDebug, MobilityGraphDebugImpl> factory) {
        MobilityGraphDebugImpl.factory = factory;
    }

    /**
     * The only constructor is private and empty, so nativeptr is never set by Java code.
     */
    private MobilityGraphDebugImpl() {
    }

    private int nativeptr;
    
    @SuppressWarnings("unused")
    private native void exportDbToPlainTextNative(String path);

    @SuppressWarnings("unused")
    private native void importFromPlainTextDbNative(String path);

}
