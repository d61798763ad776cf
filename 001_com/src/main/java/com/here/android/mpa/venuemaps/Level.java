package com.here.android.mpa.venuemaps;

import com.nokia.maps.annotation.HybridPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Venue Level holds the outer areas and tiles relevant to a particular level in a Venue.
 */
@Deprecated
@HybridPlus
public class Level {
    private Venue venue;
    private List<OuterArea> outerAreas = new ArrayList<OuterArea>();
    private Set<List<Integer>> tiles;

    Level() {
    }

    Venue getVenue() {
        return venue;
    }

    void setVenue(Venue venue) {
        this.venue = venue;
    }

    void setTiles(Set<List<Integer>> tiles) {
        this.tiles = tiles;
    }

    /**
     * The back reference to this level is set only when the area is actually added.
     */
    void addOuterArea(OuterArea area) {
        // detect duplicates
        if (!outerAreas.contains(area)) {
            area.level = this;
            outerAreas.add(area);
        }
    }

    /**
     * Get the list of all the outer areas for this level.
     *
     * @return a new list containing the OuterArea objects of this level.
     */
    public List<OuterArea> getOuterAreas() {
        // Returns a copy, so callers cannot add or remove outer areas of this level.
        List<OuterArea> result = new ArrayList<OuterArea>();
        for (OuterArea a : outerAreas) {
            result.add(a);
        }
        return result;
    }
}
