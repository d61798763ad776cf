/*
 * A node for one venue area on a level, holding its spaces, images, boundary coordinates, id and
 * localized name. getSpaces hands out a copy of the space list, while setCoordinates keeps the
 * caller's own list, so getGeometry builds its polygon over that list. getLevelIndex needs level
 * to be set to a level that belongs to a venue before it is called.
 */
package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolygon;
import com.nokia.maps.annotation.HybridPlus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@HybridPlus
public class OuterArea extends Connector.Node {
    private List<Space> spaces = null;
    private List<ImageReference> images = new ArrayList<ImageReference>();
    private List<GeoCoordinate> coordinates;
    private String areaId;
    private LocalizedText localizedName = new LocalizedText();
    protected Level level;

    OuterArea() {
        spaces = new ArrayList<Space>();
    }

    void setAreaId (String id) {
        areaId = id;
    }

    @Override
    String getId() {
        return areaId;
    }

    LocalizedText getLocalizedName() { return localizedName;}

    void setImages(List<ImageReference> images) {
        this.images = images;
    }

    void setSpaces(List<Space> spaces) {
        this.spaces = spaces;
    }

    /**
     * Builds a new list holding the same Space objects, so callers can add or remove entries
     * without changing this area's list, though the spaces themselves are shared.
     */
    public List<Space> getSpaces() {
        List<Space> spacesCopy = new ArrayList<Space>();

        for (Space space : spaces) {
            spacesCopy.add(space);
        }

        return spacesCopy;
    }

    void setCoordinates(List<GeoCoordinate> coordinates) {
        // Assign the items directly, don't do a deep copy.
        this.coordinates = coordinates;
    }

    public GeoPolygon getGeometry() {
        return new GeoPolygon(coordinates);
    }

    @Override
    int getLevelIndex() {
        // Finds the level by identity (==) and returns its position in the venue's list minus the
        // ground-level index: with ground at index 2, the level at index 0 gives -2.
        List<Level> venueLevels = level.getVenue().getLevels();
        for (int i = 0; i < venueLevels.size(); i++) {
            if (venueLevels.get(i) == this.level) {
                return i - this.level.getVenue().getGroundLevel();
            }
        }

        // When the level is not in the list, only a warning is printed, and the returned 0 looks
        // the same as the ground level.
        java.lang.System.out.println(
                "Warning, OuterArea " + areaId + " could not find its Level " + level);
        return 0;
    }

    public String getName() {
        return localizedName.get();
    }
}
