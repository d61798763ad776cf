package com.nokia.maps;

/**
 * Base of the Java objects that stand for an object of the native engine.
 */
public abstract class BaseNativeObject {
    /** Whether this Java object owns its native object, and so must release it. */
    protected final boolean ownsNative;

    protected BaseNativeObject(boolean ownsNative) {
        this.ownsNative = ownsNative;
    }
}
