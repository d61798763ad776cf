package com.nokia.maps.annotation;

/**
 * Marks a declaration as part of the SDK's internal API.
 */
public @interface Internal {
}
