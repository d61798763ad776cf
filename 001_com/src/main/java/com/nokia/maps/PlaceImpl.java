package com.nokia.maps;

@SuppressWarnings("unused")
public class PlaceImpl implements Comparable {
    private int nativeptr;

    static {
        // Runs once when the class loads, before any native method of this class is used.
        NativeLoader.ensureLoaded(com.here.android.mpa.mobilitygraph.Place.class);
    }

    private static ImplFactory<com.here.android.mpa.mobilitygraph.Place, PlaceImpl> factory;
    private static ObjectAccessor<com.here.android.mpa.mobilitygraph.Place, PlaceImpl> accessor;

    static public void setAccessors(ObjectAccessor<com.here.android.mpa.mobilitygraph.Place, PlaceImpl> accessor,
                                    ImplFactory<com.here.android.mpa.mobilitygraph.Place, PlaceImpl> factory) {
        // Static fields, so a later call replaces the accessor and factory for every place.
        PlaceImpl.accessor = accessor;
        PlaceImpl.factory = factory;
    }

    /**
     * Creates empty place.
     */
    public PlaceImpl() {
        createPlaceNative();
    }


    private PlaceImpl(int nativeptr) {
        // Stores an existing native handle without creating a new place. Finalize still destroys
        // it.
        this.nativeptr = nativeptr;
    }

    @Override
    protected void finalize() {
        // Runs for every instance, including wrapped handles, and releases the native place once
        // it is collected.
        destroyPlaceNative();
    }

    private native void createPlaceNative();

    private native void destroyPlaceNative();

    /**
     * Returns the name of the place property.
     *
     * @return the name of the place
     */
    private native String getNameNative();

    /**
     * Returns the id of the place
     *
     * @return the id of the place
     */
    private native int getIdentifierNative();

    /**
     * Returns the favourite identifier of the place.
     *
     * @return the favourite identifier of the place
     */
    private native String getFavouriteIdNative();

    /**
     * Check if place is valid
     *
     * @return true if is valid otherwise false
     */
    private native boolean isValidNative();

    /**
     * Getter for coordinates property.
     *
     * @return the coordinates of the place
     */
    private native GeoCoordinateImpl getCoordinatesNative();

    /**
     * Returns the created time of the place
     *
     * @return the created time of the place
     */
    private native long getCreatedTimeNative();


    public final int compareIdentifier(PlaceImpl o) {
        // Compares identifiers numerically. A null argument throws NullPointerException.
        return Integer.valueOf(getIdentifierNative()).compareTo(o.getIdentifierNative());
    }

    @Override
    public final int hashCode() {
        // Matches equals, which also uses only the identifier, so equal places hash alike.
        return getIdentifierNative();
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof PlaceImpl) {
            // Places are equal when their native identifiers match, whatever their names or
            // coordinates.
            return getIdentifierNative() == ((PlaceImpl) object).getIdentifierNative();
        } else {
            return false;
        }
    }


    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException when the argument is not a PlaceImpl.
        PlaceImpl otherPlaceImp = (PlaceImpl) another;
        return compareIdentifier(otherPlaceImp);
    }
}
