package com.nokia.maps;

public class EstimationInfoImpl {

    private EstimationInfoImpl(int nativeptr)
    {
        // Stores an existing native handle without creating a new native object. Finalize still
        // releases it.
        this.nativeptr = nativeptr;
    }

    private static ImplFactory<com.here.android.mpa.mobilitygraph.EstimationInfo, EstimationInfoImpl> factory = null;
    private static ObjectAccessor<com.here.android.mpa.mobilitygraph.EstimationInfo, EstimationInfoImpl> accessor = null;
    static {
        // Runs once when the class loads, before any native method of this class is used.
        NativeLoader.ensureLoaded(com.here.android.mpa.mobilitygraph.EstimationInfo.class);
    }
    /**
     * Sets the accessor and factory objects.
     *
     * @param accessor ObjectAccessor for the EstimationInfo class
     * @param factory ImplFactory for the EstimationInfo class
     */
    static public void setAccessors(ObjectAccessor<com.here.android.mpa.mobilitygraph.EstimationInfo, EstimationInfoImpl> accessor,
                                    ImplFactory<com.here.android.mpa.mobilitygraph.EstimationInfo, EstimationInfoImpl> factory) {
        // Static, so a later call replaces the accessor and factory for every instance.
        EstimationInfoImpl.accessor = accessor;
        EstimationInfoImpl.factory = factory;
    }

    public EstimationInfoImpl(){
        createEstimationInfoNative();
    }
    private native void createEstimationInfoNative();

    @Override
    protected void finalize() {
        // Runs for every instance, so each wrapper releases its native estimation exactly when it
        // is collected.
        destroyEstimationInfoNative();
    }
    
    private native void destroyEstimationInfoNative();

    private int nativeptr;

    
    /**
     * Returns whether the estimation is on track.
     * @return true, if yes; false, if no
     */
    private native boolean isOnTrackNative();

    /**
     * Returns whether the way ahead is blocked.
     * @return true, if yes, false otherwise
     */
    private native boolean isBlockedAheadNative();

    /**
     * Returns the remaining time of this estimation.
     * @return The remaining time.
     */
    private native int remainingTimeNative();

    /**
     * Returns the remaining distance of this estimation.
     * @return The remaining distance.
     */
    private native double remainingDistanceNative();

    /**
     * Returns the priority of the estimation.
     * @return The priority of the estimation.
     */
    private native int priorityNative();


}
