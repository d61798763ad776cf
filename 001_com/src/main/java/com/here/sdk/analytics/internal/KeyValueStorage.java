/*
 * Abstract persistent storage by key, which PlatformHost provides as SharedPreferencesStorage.
 * Integers are kept as long, and strings are read back as OptionalString rather than bare String.
 */
package com.here.sdk.analytics.internal;

/**
 * Persistent values by key: strings, integers and doubles.
 */
public abstract class KeyValueStorage {
    public abstract boolean existsForKey(String key);
    public abstract void putStringWithKey(String key, String value);
    public abstract OptionalString getStringByKey(String key);
    public abstract void putIntWithKey(String key, long value);
    public abstract long getIntByKey(String key);
    public abstract void putRealWithKey(String key, double value);
    public abstract double getRealByKey(String key);
    public abstract void removeByKey(String key);
}
