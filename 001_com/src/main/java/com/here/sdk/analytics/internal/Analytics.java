/*
 * Declares the analytics engine API together with a private CppProxy that forwards each call over
 * JNI to a native object identified by a long handle. The static create method is itself native
 * and returns the engine. Each proxy method asserts that the object has not been destroyed, then
 * passes nativeRef to its matching native_ method. destroy releases the native object once, and
 * finalize calls it as a fallback when the proxy is garbage collected.
 */
package com.here.sdk.analytics.internal;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Analytics {
    public abstract void enableLocation(boolean enable);
    public abstract boolean initialize();
    public abstract void shutdown();
    public abstract void setUserId(OptionalString userId);
    public abstract void enable();
    public abstract void disable();
    public abstract void goOffline();
    public abstract void goOnline();
    public abstract void logEvent(EventData eventData);
    public abstract void flush();
    public abstract String getSessionId();
    public abstract String getAnonymousId();
    public abstract String getUserId();
    public abstract boolean isLastCallFailed();
    public abstract AnalyticsStatistics getStatistics();
    public abstract void reset();

    /**
     * The engine is built in native code from the platform callbacks and the configuration. Every
     * other method acts on the object returned here.
     */
    public static native Analytics create(PlatformCalls platformCalls, AnalyticsConfiguration config);

    /**
     * Wraps one native object. nativeRef is fixed for the proxy's lifetime, and the destroyed flag
     * records whether that native object has been freed.
     */
    private static final class CppProxy extends Analytics
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle would mean there is no native object, so construction fails at once
            // rather than on the first native call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Takes the handle as an argument, so the native side frees exactly the object this proxy
         * wraps.
         */
        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet makes the release happen exactly once, even when destroy and finalize run
            // on different threads. Only the caller that flips the flag from false to true calls
            // nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            // Runs destroy on collection, so a proxy that was never destroyed explicitly still
            // frees its native object. If destroy was already called, this step does nothing.
            destroy();
            super.finalize();
        }

        @Override
        public void enableLocation(boolean enable)
        {
            // Precondition: destroy must not have been called yet. The check runs only when Java
            // assertions are enabled, so otherwise the rule rests on the callers.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_enableLocation(this.nativeRef, enable);
        }
        private native void native_enableLocation(long _nativeRef, boolean enable);

        @Override
        public boolean initialize()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The result comes straight from the native side. Every getter below follows the same
            // assert-then-forward pattern.
            return native_initialize(this.nativeRef);
        }
        private native boolean native_initialize(long _nativeRef);

        @Override
        public void shutdown()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_shutdown(this.nativeRef);
        }
        private native void native_shutdown(long _nativeRef);

        @Override
        public void setUserId(OptionalString userId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setUserId(this.nativeRef, userId);
        }
        private native void native_setUserId(long _nativeRef, OptionalString userId);

        @Override
        public void enable()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_enable(this.nativeRef);
        }
        private native void native_enable(long _nativeRef);

        @Override
        public void disable()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_disable(this.nativeRef);
        }
        private native void native_disable(long _nativeRef);

        @Override
        public void goOffline()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_goOffline(this.nativeRef);
        }
        private native void native_goOffline(long _nativeRef);

        @Override
        public void goOnline()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_goOnline(this.nativeRef);
        }
        private native void native_goOnline(long _nativeRef);

        @Override
        public void logEvent(EventData eventData)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_logEvent(this.nativeRef, eventData);
        }
        private native void native_logEvent(long _nativeRef, EventData eventData);

        @Override
        public void flush()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_flush(this.nativeRef);
        }
        private native void native_flush(long _nativeRef);

        @Override
        public String getSessionId()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getSessionId(this.nativeRef);
        }
        private native String native_getSessionId(long _nativeRef);

        @Override
        public String getAnonymousId()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getAnonymousId(this.nativeRef);
        }
        private native String native_getAnonymousId(long _nativeRef);

        @Override
        public String getUserId()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getUserId(this.nativeRef);
        }
        private native String native_getUserId(long _nativeRef);

        @Override
        public boolean isLastCallFailed()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isLastCallFailed(this.nativeRef);
        }
        private native boolean native_isLastCallFailed(long _nativeRef);

        @Override
        public AnalyticsStatistics getStatistics()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The statistics are assembled on the native side and returned as an
            // AnalyticsStatistics value holder.
            return native_getStatistics(this.nativeRef);
        }
        private native AnalyticsStatistics native_getStatistics(long _nativeRef);

        @Override
        public void reset()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_reset(this.nativeRef);
        }
        private native void native_reset(long _nativeRef);
    }
}
