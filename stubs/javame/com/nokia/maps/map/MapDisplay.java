/*
 * Stand-in for the map display, the SDK's map renderer, which is not part of this repository.
 * It renders nothing; it only hosts map components: adding one attaches it, removing one
 * detaches it, and getComponentById finds one by its id.
 */
package com.nokia.maps.map;

import java.util.Vector;

public class MapDisplay
{
    private final Vector m_components = new Vector();

    public void addMapComponent(MapComponent component)
    {
        m_components.addElement(component);
        component.attach(this);
    }

    public void removeMapComponent(MapComponent component)
    {
        if (m_components.removeElement(component))
            component.detach(this);
    }

    /**
     * Returns the first component on this map with the id, or null.
     */
    public MapComponent getComponentById(String id)
    {
        for (int i = 0; i < m_components.size(); i++)
        {
            MapComponent component = (MapComponent) m_components.elementAt(i);
            if (id.equals(component.getId()))
                return component;
        }
        return null;
    }
}
