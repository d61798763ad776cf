/*
 * Wraps one event value as a Variant. Each constructor stores its argument as the single value,
 * boxing primitives, and getValue returns that same object, so callers get an Integer, Long,
 * Double, Boolean, String, List or Map back.
 */
package com.here.sdk.analytics.internal;

import java.util.List;
import java.util.Map;

/**
 * Holds the value it is built from.
 */
public class VariantImpl extends Variant {
    private final Object value;

    public VariantImpl(int value) {
        this.value = value;
    }

    public VariantImpl(long value) {
        this.value = value;
    }

    public VariantImpl(double value) {
        this.value = value;
    }

    public VariantImpl(boolean value) {
        this.value = value;
    }

    public VariantImpl(String value) {
        this.value = value;
    }

    /**
     * Takes a raw List so that lists of any element type are accepted.
     */
    @SuppressWarnings("rawtypes")
    public VariantImpl(List value) {
        this.value = value;
    }

    public VariantImpl(Map<String, Variant> value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
