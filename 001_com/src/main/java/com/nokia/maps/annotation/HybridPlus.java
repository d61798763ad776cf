package com.nokia.maps.annotation;

/**
 * Marks a declaration as part of the Hybrid Plus API.
 */
public @interface HybridPlus {
}
