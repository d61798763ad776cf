/*
 * Presents a native list of Platform Data items as a NativeCollection, forwarding size, element
 * access, equality and hashing to native methods. itemAt wraps each element, links it back to this
 * collection and converts it to the public PlatformDataItem. extractItems walks the collection and
 * turns every item into a string map. toPublicCollection needs a converter from setItemMapper
 * before it receives a non-null value.
 */
package com.nokia.maps;

import com.here.android.mpa.pde.PlatformDataItem;
import com.here.android.mpa.pde.PlatformDataItemCollection;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A collection of Platform Data Items.
 */
@HybridPlus
public class PlatformDataItemCollectionImpl extends NativeCollection<PlatformDataItem> {

    private static ImplToPublicConverter<PlatformDataItemCollection, PlatformDataItemCollectionImpl> itemMapper = null;

    static {
        NativeTypeRegistry.register(PlatformDataItemCollection.class);
    }

    static PlatformDataItemCollection toPublicCollection(PlatformDataItemCollectionImpl value) {
        PlatformDataItemCollection result = null;

        if (value != null) {
            result = itemMapper.convert(value);
        }

        return result;
    }

    static public void setItemMapper(ImplToPublicConverter<PlatformDataItemCollection, PlatformDataItemCollectionImpl> impl) {
        itemMapper = impl;
    }

    @HybridPlusNative
    PlatformDataItemCollectionImpl(int nativeptr) {
        super(nativeptr);
    }

    @Override
    protected PlatformDataItem itemAt(int index) {
        // withCollection stores this collection in the item and returns that same item, so every
        // converted item keeps a Java reference to its collection.
        return PlatformDataItemImpl.toPublicItem(nativeAtImpl(index).withCollection(this));
    }

    private native PlatformDataItemImpl nativeAtImpl(int index);

    @Override
    protected int size() {
        return nativeSizeImpl();
    }

    private native int nativeSizeImpl();

    @Override
    protected boolean isEqualTo(NativeCollection<PlatformDataItem> impl) {
        return nativeEqualToImpl(impl);
    }

    private native boolean nativeEqualToImpl(NativeCollection<PlatformDataItem> impl);

    @Override
    protected int computeHashCode() {
        return nativeHashCodeImpl();
    }

    private native int nativeHashCodeImpl();

    @Override
    protected void finalize() {
        if (this.nativeptr != 0) {
            destroyNative();
        }
    }


    private native void destroyNative();

    /**
     * Set by withResult, which PlatformDataResultImpl calls before converting, so the collection
     * keeps a reference to the result it belongs to.
     */
    private PlatformDataResultImpl resultImpl;

    protected PlatformDataItemCollectionImpl withResult(PlatformDataResultImpl impl) {
        resultImpl = impl;
        return this;
    }

    /**
     * Extracts properties of all the items in the collection.
     * Properties are represented in a format defined by {@link PlatformDataItemImpl#getProperties}.
     * @return properties of items in this collection
     */
    public List<Map<String, String>> extractItems(){
        // The list is presized to the native item count and filled in iteration order, so an empty
        // collection yields an empty list.
        List<Map<String, String>> result = new ArrayList<>(this.size());

        for( PlatformDataItem item : this){
            result.add(item.extract());
        }
        return result;
    }
}
