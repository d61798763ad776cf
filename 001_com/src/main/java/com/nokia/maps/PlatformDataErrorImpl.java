/*
 * Java wrapper over a native Platform Data error. Its type, response code, fault code and message
 * are read through native getters on every access. The numeric type from native code is mapped to
 * the public enum through the static errorTypes table, which this class creates empty.
 * toPublicError converts a wrapper to the public Error using the converter installed by
 * setErrorMapper. The native object is released in finalize while the pointer is non-zero.
 */
package com.nokia.maps;

import android.util.SparseArray;

import com.here.android.mpa.pde.PlatformDataRequest;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

/**
 * A Platform Data error.
 */
@HybridPlus
public class PlatformDataErrorImpl extends BaseNativeObject {

    private static ImplToPublicConverter<PlatformDataRequest.Error, PlatformDataErrorImpl> errorMapper = null;

    /**
     * Keyed by native type code. SparseArray.get returns null for a missing key, so getType
     * returns null for any code that has no entry.
     */
    static public final SparseArray<PlatformDataRequest.Error.Type> errorTypes = new SparseArray<>();

    static {
        NativeTypeRegistry.register(PlatformDataRequest.Error.class);
        NativeTypeRegistry.register(PlatformDataRequest.Error.Type.class);
    }

    static PlatformDataRequest.Error toPublicError(PlatformDataErrorImpl value) {
        PlatformDataRequest.Error result = null;

        if (value != null) {
            result = errorMapper.convert(value);
        }

        return result;
    }

    static public void setErrorMapper(ImplToPublicConverter<PlatformDataRequest.Error, PlatformDataErrorImpl> impl) {
        errorMapper = impl;
    }

    @HybridPlusNative
    PlatformDataErrorImpl(int nativeptr) {
        this.nativeptr = nativeptr;
    }

    @Override
    protected void finalize() {
        if (this.nativeptr != 0) {
            destroyNative();
        }
    }

    private native void destroyNative();

    public PlatformDataRequest.Error.Type getType() {
        return errorTypes.get(getTypeNative());
    }

    private native int getTypeNative();

    public String getResponseCode() {
        return getResponseCodeNative();
    }

    private native String getResponseCodeNative();

    public String getFaultCode() {
        return getFaultCodeNative();
    }

    private native String getFaultCodeNative();

    public String getMessage() {
        return getMessageNative();
    }

    private native String getMessageNative();
}
