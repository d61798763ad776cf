package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoBoundingBox;
import com.nokia.maps.annotation.HybridPlus;

/**
 * Info and meta data about a venue
 */
@Deprecated
@HybridPlus
public class VenueInfo {
    private String name;
    private GeoBoundingBox boundingBox;

    /**
     * Construct a VenueInfo object
     * @param name Name of the venue
     * @param box The geobounding box of the venue.
     */
    VenueInfo(String name, GeoBoundingBox box) {
        setName(name);
        setBoundingBox(box);
    }

    /**
     * Get the name of this venue.
     * @return The name
     */
    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    /**
     * Get the bounding box of this venue.
     * @return The geo-referenced bounding box.
     */
    public GeoBoundingBox getBoundingBox() {
        return boundingBox;
    }

    void setBoundingBox(GeoBoundingBox bbox) {
        this.boundingBox = bbox;
    }

    @Override
    public int hashCode() {
        // Hashes by name only, and a null name throws here. equals is inherited from Object, so
        // equal names do not make instances equal.
        return this.name.hashCode();
    }
}
