package com.here.sdk.analytics.internal;

import java.util.HashMap;

/**
 * Sends requests to one URL, one at a time; the outcome goes to its HttpClientListener.
 */
public abstract class HttpClient {
    public abstract void setCompressed(boolean value);
    public abstract void setHeaders(HashMap<String, String> values);
    public abstract boolean postString(String body);
    public abstract boolean get();
    public abstract boolean isPending();
}
