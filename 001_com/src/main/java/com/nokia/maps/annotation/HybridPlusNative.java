package com.nokia.maps.annotation;

/**
 * Marks a declaration as part of the state that the Hybrid Plus native engine reads and writes.
 */
public @interface HybridPlusNative {
}
