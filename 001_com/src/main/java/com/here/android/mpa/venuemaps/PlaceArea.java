package com.here.android.mpa.venuemaps;

import com.nokia.maps.annotation.HybridPlus;

/**
 * An abstract area within a venue.
 */
abstract class PlaceArea extends Connector.Node {
    /**
     * Value returned by Venue.getLevelIndex.
     */
    @HybridPlus
    public static final int LEVEL_INDEX_INVALID = Integer.MAX_VALUE;
}
