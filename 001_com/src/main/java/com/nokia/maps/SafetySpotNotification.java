/*
 * Releases its native object through destroyNative when the garbage collector finalizes it.
 */
package com.nokia.maps;

import com.nokia.maps.annotation.Internal;

@Internal
public class SafetySpotNotification {
    @Override
    protected void finalize()
    {
        destroyNative();
    }

    private native void destroyNative();
}
