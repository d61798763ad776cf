package com.nokia.maps;

public class PlacesOutdoorExploreRequest {
	
    private int nativeptr;

    static{
        // Runs once when the class loads, before any native method of this class is used.
        NativeLoader.ensureLoaded(com.here.android.mpa.search.OutdoorExploreRequest.class);
    }

    private static ImplFactory<com.here.android.mpa.search.OutdoorExploreRequest, PlacesOutdoorExploreRequest> factory;

    private static ObjectAccessor<com.here.android.mpa.search.OutdoorExploreRequest, PlacesOutdoorExploreRequest> accessor;

    static public void setAccessors(ObjectAccessor<com.here.android.mpa.search.OutdoorExploreRequest, PlacesOutdoorExploreRequest> accessor,
                                    ImplFactory<com.here.android.mpa.search.OutdoorExploreRequest, PlacesOutdoorExploreRequest> factory) {
        // Static fields, so a later call replaces the accessor and factory for every request.
        PlacesOutdoorExploreRequest.accessor = accessor;
        PlacesOutdoorExploreRequest.factory = factory;
    }
	
	/**
	 * Builds the native request around the given center. The private constructor only stores an
	 * existing handle.
	 */
	private native void createRequestNative(GeoCoordinateImpl centerCoordinate);
	
	/**
	 * Stores a handle that native code already created. No new native request is made.
	 */
	private PlacesOutdoorExploreRequest(int nativeptr){
        this.nativeptr = nativeptr;
    }
	
	/**
	 * Sets the radius of the request.
	 *
	 * @param radius the radius of the request
	 */
    private native void setRadiusNative(int radius);
    
    /**
     * Gets the radius range of the request
     *
     * @return The radius range of the request
     */
    public native int getRadius();
    
    /**
     * Sets the maximum number of places to return
     *
     * @param maxResult the maximum number of places to return 
     */
    private native void setMaxResultNative(int maxResult);
    
    /**
     * Gets the maximum number of result of the request
     *
     * @return The maximum number of results of the request
     */
    public native int getMaxResult();
    
    /**
     * Sets the filter on the request.
     *
     * @param filter the filter values
     */
    private native void setFilterNative(int[] filter);
    
    /**
     * Gets the filter on the request.
     *
     * @return the filter values
     */
    private native int[] getFilterNative();
    
    /**
     * Executes the request 
     * 
     * @return The result of the execution
     */
    private native String executeNative();
}
