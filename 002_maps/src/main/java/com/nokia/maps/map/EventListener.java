package com.nokia.maps.map;

/**
 * Receives the pointer, key and gesture events of a map component.
 */
public interface EventListener
{
}
