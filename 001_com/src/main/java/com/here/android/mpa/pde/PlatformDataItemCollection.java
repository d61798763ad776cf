/*
 * Wraps a PlatformDataItemCollectionImpl and exposes it as a List of PlatformDataItem by
 * forwarding each List method shown here to that impl. Because the constructor is private,
 * instances come only from the converter that the static block registers with the impl class.
 * equals and hashCode both delegate to impl, so two wrappers around equal impls compare equal.
 * extract returns the items as plain property maps instead of wrappers.
 */
package com.here.android.mpa.pde;

import com.nokia.maps.ImplToPublicConverter;
import com.nokia.maps.PlatformDataItemCollectionImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * A list of {@link PlatformDataItem} objects or empty if no elements for a given type were found.
 */
@HybridPlus
public class PlatformDataItemCollection implements List<PlatformDataItem> {
    /**
     * The single backing store that every method below reads or writes through; the wrapper keeps
     * no state of its own.
     */
    private PlatformDataItemCollectionImpl impl;

    /**
     * Private, so code outside this class gets instances only through the converter registered in
     * the static block.
     */
    @HybridPlusNative
    private PlatformDataItemCollection(PlatformDataItemCollectionImpl impl)
    {
        this.impl = impl;
    }

    /**
     * Runs once when the class is initialized and hands the impl class a converter whose wrap
     * builds this wrapper around an impl object; that converter is the only route to the private
     * constructor.
     */
    static
    {
        PlatformDataItemCollectionImpl.setItemMapper(new ImplToPublicConverter<PlatformDataItemCollection, PlatformDataItemCollectionImpl>()
        {
            @Override
            public PlatformDataItemCollection wrap(PlatformDataItemCollectionImpl impl)
            {
                return new PlatformDataItemCollection(impl);
            }
        });
    }

    public void add(int location, PlatformDataItem object) {
        impl.add(location, object);
    }

    public boolean add(PlatformDataItem object) {
        return impl.add(object);
    }

    public boolean addAll(int location, Collection<? extends PlatformDataItem> collection) {
        return impl.addAll(location, collection);
    }

    public boolean addAll(Collection<? extends PlatformDataItem> collection) {
        return impl.addAll(collection);
    }

    public void clear() {
        impl.clear();
    }

    public boolean contains(Object object) {
        return impl.contains(object);
    }

    public boolean containsAll(Collection<?> collection) {
        return impl.containsAll(collection);
    }

    public PlatformDataItem get(int location) {
        return impl.get(location);
    }

    public int indexOf(Object object) {
        return impl.indexOf(object);
    }

    public boolean isEmpty() {
        return impl.isEmpty();
    }

    public Iterator<PlatformDataItem> iterator() {
        return impl.iterator();
    }

    public int lastIndexOf(Object object) {
        return impl.lastIndexOf(object);
    }

    public ListIterator<PlatformDataItem> listIterator() {
        return impl.listIterator();
    }

    public ListIterator<PlatformDataItem> listIterator(int location) {
        return impl.listIterator(location);
    }

    public PlatformDataItem remove(int location) {
        return impl.remove(location);
    }

    public boolean remove(Object object) {
        return impl.remove(object);
    }

    public boolean removeAll(Collection<?> collection) {
        return impl.removeAll(collection);
    }

    public boolean retainAll(Collection<?> collection) {
        return impl.retainAll(collection);
    }

    /**
     * The throws clause only declares the unchecked UnsupportedOperationException; whether set
     * actually throws depends on impl.
     */
    public PlatformDataItem set(int location, PlatformDataItem object)
        throws UnsupportedOperationException {
        return impl.set(location, object);
    }

    public int size() {
        return impl.size();
    }

    public List<PlatformDataItem> subList(int start, int end) {
        return impl.subList(start, end);
    }

    public Object[] toArray() {
        return impl.toArray();
    }

    public <T> T[] toArray(T[] array) {
        return impl.<T>toArray(array);
    }

    /**
     * Equality compares the backing impls, not elements against other List implementations, so a
     * plain java.util.List holding the same items is never equal here because the instanceof check
     * fails first.
     */
    public boolean equals(Object o)
    {
        if(o instanceof PlatformDataItemCollection)
        {
            return impl.equals(((PlatformDataItemCollection) o).impl);
        }
        else
        {
            return false;
        }
    }

    /**
     * Delegated to impl so it stays consistent with equals, which also compares impls.
     */
    public int hashCode()
    {
        return impl.hashCode();
    }

    /**
     * Extracts the PlatformDataItems of this PlatformDataItemCollection.
     *
     * @return A List of all PlatformDataItems.
     */
    public List<Map<String, String>> extract(){
        // Returns the items already converted by impl into plain string maps, not PlatformDataItem
        // wrappers.
        return impl.extractItems();
    }
}
