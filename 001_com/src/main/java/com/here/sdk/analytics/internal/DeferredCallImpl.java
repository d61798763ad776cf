/*
 * Schedules a single call to a listener on the main thread after a fixed delay, with at most one
 * call scheduled at a time. fireCall sets the fired flag and posts the shared callback. cancelCall
 * clears the flag and removes the post. The callback clears the flag before running the listener.
 * All three take the instance lock, so a cancel that races with a run either removes the post or
 * turns the run into a no-op.
 */
package com.here.sdk.analytics.internal;

import android.os.Handler;
import android.os.Looper;

class DeferredCallImpl extends DeferredCall{
    private final static String logTag = Logger.tagFor(DeferredCallImpl.class);

    private final long delayMillis;
    private final DeferredCallListener listener;

    private volatile boolean fired = false;
    private final Handler handler;
    private Runnable callback = new Runnable() {
        @Override
        public void run() {
            synchronized (DeferredCallImpl.this){
                if(fired) {
                    // Cleared before the listener runs, so the listener can call fireCall again to
                    // schedule the next call.
                    fired = false;
                    listener.onDeferredCall();
                }
            }
        }
    };

    DeferredCallImpl(DeferredCallListener listener, long delayMillis) {
        this.listener = listener;
        this.delayMillis = delayMillis;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public synchronized boolean isPending() {
        return fired;
    }

    @Override
    public synchronized boolean fireCall() {
        if(fired) {
            Logger.warn(logTag, "Deferred called is already fired");
            return false;
        }
        fired = true;
        handler.postDelayed(callback, delayMillis);
        return true;
    }

    @Override
    public synchronized boolean cancelCall() {
        if(fired) {
            fired = false;
            handler.removeCallbacks(callback);
            return true;
        }
        return false;
    }
}
