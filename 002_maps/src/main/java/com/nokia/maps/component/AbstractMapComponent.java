package com.nokia.maps.component;

import com.nokia.maps.map.EventListener;
import com.nokia.maps.map.MapComponent;
import com.nokia.maps.map.MapDisplay;

import javax.microedition.lcdui.Graphics;

/**
 * An abstract base class for MapComponent objects.
 * This gives implementation to the methods getId(), getVersion(), attach(), detach(),
 * paint(), mapUpdated() and getEventListener() of the MapComponent interface.
 * All other methods must be implemented by the subclass.
 * <p>This class is meant to be used to create custom map components.
 *
 */
public abstract class AbstractMapComponent implements com.nokia.maps.map.MapComponent
{
    /** A reference to the MapDisplay object */
    protected MapDisplay map;

    /** ID of this MapComponent */
    private final String m_id;
    /**
     * Version string returned by getVersion(); like the id, it is fixed at construction and stored
     * without checks, so a null is kept as given.
     */
    private final String m_version;

    /**
     * Both values are stored as given. The id is what MapDisplay.getComponentById(String) is meant
     * to match, so it should be unique among the components on one map.
     */
    public AbstractMapComponent(String id, String version)
    {
        this.m_id = id;
        this.m_version = version;
    }

    /**
     * Subclasses can use this method to get a reference to the MapDisplay
     * object. This is a callback method invoked by the MapDisplay instance
     * that owns this component.
     * @param mapDisplay MapDisplay instance that this component is added onto
     * @see #detach
     */
    public void attach(MapDisplay mapDisplay)
    {
        // The field stays set until detach(); subclasses can rely on map being non-null only
        // between the two callbacks.
        map = mapDisplay;
    }

    /**
     * This method is also a callback method invoked by the MapDisplay instance that
     * is removing this component from itself. Subclasses can override this method to
     * perform any clean up before this object no longer can use the MapDisplay instance.
     * Subclasses who override this method should also call super.detach(mapDisplay)
     * to keep in sync with the internal implementation of this class.
     * @param mapDisplay MapDisplay instance that this component is removed from
     * @see #attach
     */
    public void detach(MapDisplay mapDisplay)
    {
        // Cleared whichever instance is passed in, so an override that skips super.detach keeps a
        // reference to a map it no longer belongs to.
        map = null;
    }

    /**
     * Returns the unique identifier that is intended to be used in coordination with
     * MapDisplay.getComponentById(String) to retrieve a reference to this MapComponent.
     * @return a String containing the id of this MapComponent as set in its constructor
     */
    public final String getId()
    {
        return m_id;
    }

    /**
     * Returns the version of the component. A new version of a component implies that the
     * component has been modified in some way that could be significant to another component.
     * The version can be used to check if one component is compatible with another. The
     * version could be checked before a component is added to the map, or in a getter method
     * implemented by the component that is dependent on the API of some other compatible
     * component. The purpose of a version number is that the component could be capable of
     * performing a certain action if the version of some other component is a certain value.
     * @return a String containing the version of this MapComponent as set in its constructor
     * @see MapDisplay#getComponentById(String)
     */
    public final String getVersion()
    {
        return m_version;
    }

    /**
     * This method has a trivial implementation, so subclasses which do not need to paint
     * content can get away without implementing this.
     *
     * @param graphics The graphics context for painting
     */
    public void paint(Graphics graphics) { }

    /**
     * This method has a trivial implementation, so subclasses which do not need to receive
     * map update events can get away without implementing this.
     *
     * @param isFirstDisplayableUpdate Whether or not the update is the first one
     *                                 that is displayable
     */
    public void mapUpdated(boolean isFirstDisplayableUpdate) { }

    /**
     * This method has a trivial implementation, so subclasses which do not need to receive
     * events can get away without implementing this.
     * @return an EventListener implementation to receive pointer, key, and/or gesture events
     * @see com.nokia.maps.map.EventListener
     */
    public EventListener getEventListener()
    {
        // Null tells the caller that this component takes no pointer, key or gesture events.
        return null;
    }
}
