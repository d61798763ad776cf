package com.here.android.mpa.venuemaps;

import com.nokia.maps.annotation.HybridPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A top-level class containing information about a venue.
 */
@Deprecated
@HybridPlus
public class Venue extends PlaceArea {
    private String venueId = null;
    private Content content = null;
    private List<Level> levels = new ArrayList<Level>();
    private int groundLevel = 0;
    private Map<String, Accessor> accessors = new HashMap<String, Accessor>();
    private Set<Connector> connectors;
    private String ownerId = null;

    /**
     * setSourceKey replaces this default with a decimal hash string, not the key itself. For
     * example, "a" becomes "97".
     */
    private String sourceKey = "XML";

    Venue() {
        this.connectors = new HashSet<Connector>();
    }

    void setVenueId(String id) {
        this.venueId = id;
    }

    @Override
    String getId() {
        return this.venueId;
    }


    void setSourceKey(String sourceKey) {
        this.sourceKey = Integer.toString(sourceKey.hashCode());
    }


    void setContent(Content cont) {
        this.content = cont;
    }

    public Content getContent() {
        return this.content;
    }

    /**
     * Sets the map level list and assigns this map to each level.
     * @param levels The levels of this venue.
     */
    void setLevels(List<Level> levels) {
        // The list itself is kept, not copied. Each level's venue is set so that getLevelIndex can
        // find its position.
        this.levels = levels;

        for (Level level : levels) {
            level.setVenue(this);
        }
    }

    /**
     * Returns a list of the levels in this venue.
     */
    public List<Level> getLevels() {
        return levels;
    }

    /**
     * Returns the level object specified by a level number relative
     * to the ground level. Negative numbers indicate a level below
     * the ground level.
     * @param levelOffset The level offset from ground level
     * (level 0). For example, to access the ground level,
     * specify 0.
     * @return The specified level or null if the level doesn't exist.
     */
    public Level getLevel(int levelOffset) {
        // With groundLevel 2, offset -1 gives index 1. Offsets outside the list give null.
        int index = levelOffset + groundLevel;
        if (index >= 0 && index < levels.size()) {
            return levels.get(index);
        }
        return null;
    }

    public int getGroundLevel() {
        return groundLevel;
    }

    @Override
    int getLevelIndex() {
        // A venue sits on no level.
        return LEVEL_INDEX_INVALID;
    }

    void setGroundLevel(int groundLevel) {
        this.groundLevel = groundLevel;
    }

    void setAccessors(Map<String, Accessor> accessors) {
        this.accessors = accessors;
    }

    void setConnectors(Set<Connector> connectors) {
        this.connectors = connectors;

    }



    /**
     * Nodes are keyed by id across all levels, including nested child spaces. A later node with
     * the same id replaces the earlier one.
     */
    Map<String, Connector.Node> getNodeMap() {
        Map<String, Connector.Node> retval = new HashMap<>();

        for (Level level : levels) {
            for (OuterArea outerArea : level.getOuterAreas()) {
                retval.put(outerArea.getId(), outerArea);
                addSpacesToMap(retval, outerArea.getSpaces());
            }
        }

        return retval;
    }


    /**
     * Recurses into child spaces, so the children must form a tree.
     */
    private static void addSpacesToMap(Map<String, Connector.Node> map, List<Space> spaces) {
        for (Space space : spaces) {
            map.put(space.getId(), space);
            addSpacesToMap(map, space.getChildren());
        }
    }

    void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerId() {
        return ownerId;
    }
}
