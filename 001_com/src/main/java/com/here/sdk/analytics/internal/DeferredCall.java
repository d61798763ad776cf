/*
 * Abstract handle to a call that can be queried, fired or cancelled.
 */
package com.here.sdk.analytics.internal;

public abstract class DeferredCall {
    public abstract boolean isPending();
    public abstract boolean fireCall();
    public abstract boolean cancelCall();
}
