/*
 * Callbacks an HttpClient uses to report a response body or a failed request.
 */
package com.here.sdk.analytics.internal;

public abstract class HttpClientListener {
    public abstract void httpClientDidCompleteRequest(String response);
    public abstract void httpClientDidFailWithError();
}
