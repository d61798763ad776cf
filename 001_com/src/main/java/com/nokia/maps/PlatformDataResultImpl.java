/*
 * Wraps a native map from string ids to Platform Data item collections, produced by executing a
 * request. Lookups, counts, size, equality and hashing go to native methods. Each collection
 * returned by key or through the nested Iterator is linked back to this result and converted to
 * the public PlatformDataItemCollection. The error is fetched from native code and cached.
 * getResultMap walks the map with two native iterators and flattens it into plain Java maps and
 * lists.
 */
package com.nokia.maps;

import com.here.android.mpa.pde.PlatformDataItemCollection;
import com.here.android.mpa.pde.PlatformDataResult;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains result of executing a Platform Data Request.
 */
@HybridPlus
public class PlatformDataResultImpl extends NativeMap<String, PlatformDataItemCollection> {

    private static ImplToPublicConverter<PlatformDataResult, PlatformDataResultImpl> resultMapper = null;

    static {
        NativeTypeRegistry.register(PlatformDataResult.class);
    }

    static PlatformDataResult toPublicResult(PlatformDataResultImpl value) {
        PlatformDataResult result = null;

        if (value != null) {
            result = resultMapper.convert(value);
        }

        return result;
    }

    static public void setResultMapper(ImplToPublicConverter<PlatformDataResult, PlatformDataResultImpl> impl) {
        resultMapper = impl;
    }

    @HybridPlusNative
    PlatformDataResultImpl(int nativeptr) {
        super(nativeptr);
    }

    @Override
    protected PlatformDataItemCollection getCollection(String id) {
        // withResult stores this result in the collection and returns that same collection, so the
        // collection keeps a reference to the map it came from.
        return PlatformDataItemCollectionImpl.toPublicCollection(nativeAtImpl(id).withResult(this));
    }

    private native PlatformDataItemCollectionImpl nativeAtImpl(String id);

    @Override
    protected int countOf(String id) {
        return nativeCountImpl(id);
    }

    private native int nativeCountImpl(String id);

    @Override
    protected int size() {
        return nativeSizeImpl();
    }

    private native int nativeSizeImpl();

    @HybridPlus
    static class Iterator extends BaseNativeObject
            implements NativeMapIterator {

        /**
         * Held so that collections produced by this iterator can be linked to the owning result,
         * which this field keeps referenced while the iterator lives.
         */
        private PlatformDataResultImpl result;

        public Iterator(PlatformDataResultImpl result, boolean onEnd) {
            this.result = result;
            // onEnd sets where the native iterator is placed. createIterator passes false and
            // createReverseIterator passes true.
            createNative(result, onEnd);
        }

        private native void createNative(PlatformDataResultImpl result, boolean onEnd);

        public String getKey() {
            return nativeKey();
        }

        private native String nativeKey();

        public PlatformDataItemCollection getValue() {
            return PlatformDataItemCollectionImpl.toPublicCollection(nativeValue().withResult(result));
        }

        private native PlatformDataItemCollectionImpl nativeValue();

        public void advance() {
            incrementNative();
        }

        private native void incrementNative();

        public boolean isSameAs(NativeMapIterator rhsIter) {
            // Equality is decided in native code, and getResultMap uses it to tell when its walk
            // is finished.
            return nativeEquals(rhsIter);
        }

        private native boolean nativeEquals(NativeMapIterator<String, PlatformDataItemCollection> impl);

        @Override
        protected void finalize() {
            if (this.nativeptr != 0) {
                destroyNative();
            }
        }

        private native void destroyNative();

        @Override
        public Object getValueObject() {
            return getValue();
        }

        @Override
        public Object getKeyObject() {
            return getKey();
        }
    }


    @Override
    protected NativeMapIterator<String, PlatformDataItemCollection> createIterator() {
        return new Iterator(this, false);
    }

    @Override
    protected NativeMapIterator<String, PlatformDataItemCollection> createReverseIterator() {
        return new Iterator(this, true);
    }


    @Override
    protected boolean isEqualTo(NativeMap<String, PlatformDataItemCollection> rhs) {
        return nativeEqualToImpl(rhs);
    }

    private native boolean nativeEqualToImpl(NativeMap<String, PlatformDataItemCollection> rhs);

    @Override
    protected int computeHash() {
        return nativeHashCodeImpl();
    }

    private native int nativeHashCodeImpl();


    private PlatformDataErrorImpl errorImpl;

    public PlatformDataErrorImpl getError() {
        // Only a null cache reaches native code. A non-null error is kept and returned afterwards,
        // while a null native error is requested again on every call.
        if (errorImpl == null) {
            errorImpl = getErrorNative();
        }
        return errorImpl;
    }

    private native PlatformDataErrorImpl getErrorNative();

    @Override
    protected void finalize() {
        if (this.nativeptr != 0) {
            destroyNative();
        }
    }

    private native void destroyNative();

    public Map<String, List<Map<String, String>>> getResultMap(){
        Map<String, List<Map<String, String>>> result = new HashMap<>(this.size());
        NativeMapIterator<String, PlatformDataItemCollection> it = this.createIterator();
        NativeMapIterator<String, PlatformDataItemCollection> end  = this.createReverseIterator();
        // The walk starts at the iterator created with onEnd false and stops when it equals the
        // one created with onEnd true. Each key maps to the list that extract returns for its
        // public collection.
        while( !it.isSameAs(end)){
            result.put((String) it.getKeyObject(), ((PlatformDataItemCollection)it.getValueObject()).extract());
            it.advance();
        }

        return result;
    }
}
