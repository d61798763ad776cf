package com.nokia.maps;

import java.util.HashMap;

@SuppressWarnings("unused")
public class CommuteImpl implements Comparable {

    /**
     * Stores an existing native handle without creating a new native commute. Finalize still
     * destroys it, like any other instance.
     */
    private CommuteImpl(int nativeptr)
    {
        this.nativeptr = nativeptr;
    }

    private static ImplFactory<com.here.android.mpa.mobilitygraph.Commute, CommuteImpl> factory = null;
    private static ObjectAccessor<com.here.android.mpa.mobilitygraph.Commute, CommuteImpl> accessor = null;
    static {
        // Runs once when the class loads, before any instance calls its native methods.
        NativeLoader.ensureLoaded(com.here.android.mpa.mobilitygraph.Commute.class);
    }

    /**
     * Sets the accessor and factory objects.
     *
     * @param accessor ObjectAccessor for the Commute class
     * @param factory ImplFactory for the Commute class
     */
    static public void setAccessors(ObjectAccessor<com.here.android.mpa.mobilitygraph.Commute, CommuteImpl> accessor,
                                    ImplFactory<com.here.android.mpa.mobilitygraph.Commute, CommuteImpl> factory) {
        // Both fields are static, so a later call replaces the accessor and factory for every
        // instance.
        CommuteImpl.accessor = accessor;
        CommuteImpl.factory = factory;
    }


    /**
     *  Creates an empty commute.
     *
     */
    public CommuteImpl()
    {
        createCommuteNative();
    }

    @Override
    protected void finalize() {
        // Runs for every instance, including ones wrapped from an existing handle, so each wrapper
        // releases its native commute once it is collected.
        destroyCommuteNative();
    }

    /**
     *  Getter for the identifier property.
     *  @return int   Identifier of the commute.
     */

    public final int getIdentifier() {
        return getIdentifierNative();
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof CommuteImpl) {
            // Equality uses only the native identifier, so two wrappers of the same commute are
            // equal. hashCode returns the same value to keep the equals/hashCode contract.
            return getIdentifierNative() == ((CommuteImpl) object).getIdentifierNative();
        }else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return getIdentifierNative();
    }

    public final int compareIdentifier(CommuteImpl o) {
        // Compares identifiers numerically, e.g. 3 against 7 gives a negative result. A null
        // argument throws NullPointerException.
        return Integer.valueOf(getIdentifierNative()).compareTo(o.getIdentifierNative());
    }

    private int nativeptr;
    private native int getIdentifierNative();

    /**
     * Getter for the start property.
     *
     * @return Place  The commute's start place
     */
    private native PlaceImpl getStartNative();

    /**
     * Getter for the end property.
     *
     * @return Place  The commute's end place
     */
    private native PlaceImpl getEndNative();

    /**
     * Getter for the boundingBox property.
     *
     * @return GeoBoundingBox  The commute's bounding box
     */
    private native GeoBoundingBoxImpl getBoundingBoxNative();

    /**
     * Returns the tracks that belong to this commute.
     *
     * @return Array of all tracks
     */
    private native TrackImpl[] getTracksNative();

    /**
     * Returns the tracks of this commute for the given type.
     *
     * @param enumeratorType  Requested type
     * @return Array of matching tracks
     */
    private native TrackImpl[] getTracksNative(int enumeratorType);

    /**
     * Returns the average time of this commute.
     * @return average time
     */
    private native int getAverageTimeNative();

    /**
     * Returns the current estimations keyed by estimation type.
     * @return The current estimations.
     */
    private native HashMap<com.here.android.mpa.mobilitygraph.EstimationType, com.here.android.mpa.mobilitygraph.EstimationInfo> getEstimationsNative();


    /**
     * Returns the timestamp of the last drive of this commute.
     * @return timestamp of last drive
     */
    private native int getLastDriveNative();

    /**
     * Returns the time of the next drive of this commute not before the given time.
     * @param min the minimum timestamp for the predicted time
     * @return predicted time for next drive
     */
    private native int getNextDriveNative(int min);

    /**
     * Creates an empty commute.
     */
    private native void createCommuteNative();

    /**
     * Destroys the object.
     */
    private native void destroyCommuteNative();

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException when the argument is not a CommuteImpl.
        CommuteImpl commuteImpl = (CommuteImpl) another;
        return compareIdentifier(commuteImpl);
    }
}
