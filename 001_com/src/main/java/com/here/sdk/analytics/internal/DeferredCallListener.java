/*
 * Single-method callback, onDeferredCall. CppProxy forwards it over JNI to a native listener and
 * frees that listener once, through destroy or finalize.
 */
package com.here.sdk.analytics.internal;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DeferredCallListener {
    public abstract void onDeferredCall();

    private static final class CppProxy extends DeferredCallListener
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // Only the call that flips the flag from false to true releases the native listener,
            // so destroy and finalize never free it twice.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void onDeferredCall()
        {
            // Checked only when assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_onDeferredCall(this.nativeRef);
        }
        private native void native_onDeferredCall(long _nativeRef);
    }
}
