package com.nokia.maps.map;

import javax.microedition.lcdui.Graphics;

/**
 * A component that the map display hosts: it is attached when added, painted and told of map
 * updates while it is on the map, and detached when removed.
 */
public interface MapComponent
{
    String getId();

    String getVersion();

    void attach(MapDisplay mapDisplay);

    void detach(MapDisplay mapDisplay);

    void paint(Graphics graphics);

    void mapUpdated(boolean isFirstDisplayableUpdate);

    EventListener getEventListener();
}
