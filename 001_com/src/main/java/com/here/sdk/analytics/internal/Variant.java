package com.here.sdk.analytics.internal;

/**
 * A value of an event: an Integer, Long, Double, Boolean, String, List or Map of String to
 * Variant.
 */
public abstract class Variant {
    public abstract Object getValue();
}
