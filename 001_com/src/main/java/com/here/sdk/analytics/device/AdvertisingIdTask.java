/*
 * Runs on an AsyncTask worker thread and reads the advertising ID by reflection, so the class
 * loads even when the AdvertisingIdClient class is absent. The result is an empty string when ad
 * tracking is limited or any step fails.
 */
package com.here.sdk.analytics.device;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.reflect.Method;

public class AdvertisingIdTask extends AsyncTask<Context, Void, String> {

    @Override
    protected String doInBackground(Context... params) {
        return fetchAdvertisingId(params);
    }

    /**
     * Only the first context is used. An empty varargs array throws ArrayIndexOutOfBoundsException
     * before the try block is reached.
     */
    protected String fetchAdvertisingId(Context... context) {

        String id = "";

        Context firstContext = context[0];
        try {
            Class<?> AdClient = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method getAdvertisingIdInfo = AdClient.getMethod("getAdvertisingIdInfo", Context.class);
            Object advertisingInfo = getAdvertisingIdInfo.invoke(null, firstContext);
            Method isLimitAdTrackingEnabled = advertisingInfo.getClass().getMethod("isLimitAdTrackingEnabled");
            // When the user has limited ad tracking, the empty string is returned and getId is
            // never called.
            if (((Boolean) isLimitAdTrackingEnabled.invoke(advertisingInfo))) {
                return id;
            }
            Method getId = advertisingInfo.getClass().getMethod("getId");
            id = (String) getId.invoke(advertisingInfo);
        } catch (Throwable e) {
            // Failed to get AdvertisingId
            // Ignores this error.
        }

        return id;
    }
}
