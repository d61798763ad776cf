package com.nokia.maps.core;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

/**
 * A cache that holds its values weakly, so the garbage collector can drop them.
 */
public final class WeakReferenceCache
{
    private static WeakReferenceCache s_imageInstance;

    private final Hashtable m_table = new Hashtable();

    /**
     * Returns the cache shared by the icons.
     */
    public static synchronized WeakReferenceCache getImageInstance()
    {
        if (s_imageInstance == null)
            s_imageInstance = new WeakReferenceCache();
        return s_imageInstance;
    }

    /**
     * Returns the value kept for the key, or null when none is kept or it has been collected.
     */
    public synchronized Object get(Object key)
    {
        WeakReference ref = (WeakReference) m_table.get(key);
        Object value = ref == null ? null : ref.get();
        if (ref != null && value == null)
            m_table.remove(key);
        return value;
    }

    /**
     * Keeps the value for the key; a null value removes the key.
     */
    public synchronized void put(Object key, Object value)
    {
        if (value == null)
            m_table.remove(key);
        else
            m_table.put(key, new WeakReference(value));
    }
}
