/*
 * A venue area on one level with its id, boundary, content, images, visibility, child spaces,
 * attributes and localized name. The constructor rejects a null level, so getLevelIndex can always
 * reach the venue through it. getGeometry returns copies of the stored coordinates, while
 * getChildren returns the live child list, which Venue.addSpacesToMap walks recursively to index
 * every nested space by id.
 */
package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.ContentAccessTracker;
import com.nokia.maps.annotation.HybridPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A data class representing places within Buildings.
 */
@Deprecated
@HybridPlus
public final class Space extends PlaceArea {
    private String spaceId = null;
    List<GeoCoordinate> coordinates;
    private Content content = null;
    private List<ImageReference> images = new ArrayList<>();
    private boolean visible;
    private List<Space> children = new ArrayList<>();
    Map<String, String> attributes = new HashMap<>();
    private Level level;
    private LocalizedText localizedName = new LocalizedText();

    /**
     * visible starts false and coordinates starts as an empty list; the null check runs before
     * level is set, so a null level throws NullPointerException.
     */
    Space(Level level) {
        visible = false;
        this.coordinates = new ArrayList<>();

        if (level == null) {
            throw new NullPointerException("Need space level.");
        }
        this.level = level;
    }

    void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    @Override
    String getId() {
        return spaceId;
    }

    /**
     * Keeps the caller's list itself; a null list makes getGeometry return null.
     */
    void setCoordinates(List<GeoCoordinate> coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Builds a new GeoCoordinate for every vertex, so changing the result never alters this
     * space's stored geometry.
     */
    public List<GeoCoordinate> getGeometry() {
        if (coordinates == null) {
            return null;
        }

        List<GeoCoordinate> retval = new ArrayList<>();
        for (GeoCoordinate coordinate : this.coordinates) {
            retval.add(new GeoCoordinate(coordinate.getLatitude(), coordinate.getLongitude()));
        }
        return retval;
    }

    void setContent(Content cont) {
        this.content = cont;
    }

    /**
     * An access is recorded with ContentAccessTracker only when content is non-null; a null result
     * records nothing.
     */
    public Content getContent() {

        if (content != null) {
            ContentAccessTracker.getInstance().recordContentAccess();
        }
        return this.content;
    }

    void setImages(List<ImageReference> images) {
        this.images = images;
    }

    LocalizedText getLocalizedName() {
        return localizedName;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns the live list, so adding to it attaches children that the venue's node map will
     * include.
     */
    List<Space> getChildren() {
        return children;
    }

    /**
     * With ground at index 1, the level at index 3 gives 2; when the level is not found, a warning
     * is printed and 0 is returned, the same value as the ground level.
     */
    @Override
    int getLevelIndex() {
        List<Level> allLevels = level.getVenue().getLevels();

        for (int i = 0; i < allLevels.size(); i++){
            if (allLevels.get(i) == level) {
                return i - level.getVenue().getGroundLevel();
            }
        }

        java.lang.System.out.println("Warning, Space " + spaceId + " could not find its Level " + level);
        return 0;
    }

}
