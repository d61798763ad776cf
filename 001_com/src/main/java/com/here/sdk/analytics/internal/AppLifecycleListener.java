/*
 * Lets the host report foreground and background transitions to native code. CppProxy wraps a
 * native listener handle and forwards both callbacks over JNI, with the same once-only destroy and
 * finalize fallback as the Analytics proxy.
 */
package com.here.sdk.analytics.internal;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AppLifecycleListener {
    public abstract void onEnterBackground();
    public abstract void onEnterForeground();

    private static final class CppProxy extends AppLifecycleListener
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected, so every proxy refers to a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet lets only the first of destroy and finalize free the native listener.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void onEnterBackground()
        {
            // Calls made after destroy are caught only when assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_onEnterBackground(this.nativeRef);
        }
        private native void native_onEnterBackground(long _nativeRef);

        @Override
        public void onEnterForeground()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_onEnterForeground(this.nativeRef);
        }
        private native void native_onEnterForeground(long _nativeRef);
    }
}
