/*
 * Exposes a PlatformDataResultImpl as a Map from String keys to PlatformDataItemCollection by
 * forwarding each Map method to it. The static block registers a converter with the impl class
 * whose wrap calls the private constructor, which is the only way instances are made. equals and
 * hashCode compare the backing impls. extract returns impl's result map, in which each collection
 * appears as a list of plain string maps.
 */
package com.here.android.mpa.pde;

import com.nokia.maps.ImplToPublicConverter;
import com.nokia.maps.PlatformDataResultImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Platform Data Extension (PDE) request result,
 * containing all {@link PlatformDataItem} objects, which are grouped into
 * map of {@link PlatformDataItemCollection}.
 */
@HybridPlus
public final class PlatformDataResult implements Map<String, PlatformDataItemCollection>
{
    static
    {
        PlatformDataResultImpl.setResultMapper(new ImplToPublicConverter<PlatformDataResult, PlatformDataResultImpl>()
        {
            @Override
            public PlatformDataResult wrap(PlatformDataResultImpl impl)
            {
                return new PlatformDataResult(impl);
            }
        });
    }

    /**
     * Final, so a wrapper stays bound to one impl for its whole life; all state lives there.
     */
    private final PlatformDataResultImpl impl;

    @HybridPlusNative
    private PlatformDataResult(PlatformDataResultImpl impl)
    {
        this.impl = impl;
    }

    public void clear() {
        impl.clear();
    }

    public boolean containsKey(Object o) {
        return impl.containsKey(o);
    }

    public boolean containsValue(Object o) {
        return impl.containsValue(o);
    }

    public Set<Entry<String, PlatformDataItemCollection>> entrySet() {
        return impl.entrySet();
    }

    public PlatformDataItemCollection get(Object o) {
        return impl.get(o);
    }

    public boolean isEmpty() {
        return impl.isEmpty();
    }

    public Set<String> keySet() {
        return impl.keySet();
    }

    public PlatformDataItemCollection put(String k, PlatformDataItemCollection v) {
        return impl.put(k, v);
    }

    public void putAll(Map<? extends String, ? extends PlatformDataItemCollection> map) {
        impl.putAll(map);
    }

    public PlatformDataItemCollection remove(Object o) {
        return impl.remove(o);
    }

    public int size() {
        return impl.size();
    }

    public Collection<PlatformDataItemCollection> values() {
        return impl.values();
    }

    /**
     * @hide
     */
    @Override
    public boolean equals(Object o)
    {
        // A plain Map with the same entries is never equal here, because the type check fails
        // before impl is consulted.
        if(o instanceof PlatformDataResult)
        {
            return impl.equals(((PlatformDataResult) o).impl);
        }
        return false;
    }

    /**
     * @hide
     */
    @Override
    public int hashCode()
    {
        // Matches equals by hashing the same impl that equals compares.
        return impl.hashCode();
    }

    /**
     * Retrieves the ResultMap of this PlatformDataResult.
     *
     * @return A Map of all results.
     *
     */
    public Map<String, List<Map<String, String>>> extract()
    {
        return impl.getResultMap();
    }

}
