/*
 * Implements PlatformCalls for Android. Each create method returns a new platform object bound to
 * the application context, and the device queries read identifiers, the advertising id and carrier
 * data from the system. The constructor registers activity lifecycle callbacks on the Application
 * and counts the activities that are started. A count rising from 0 to 1 reports entering the
 * foreground, and a count falling back to 0 reports entering the background, each to the listener
 * most recently set by setAppLifecycleListener. Changes before any listener is set still update
 * the count but report nothing.
 */
package com.here.sdk.analytics.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.here.sdk.analytics.device.AdvertisingIdTask;
import com.here.sdk.analytics.device.DeviceIdentifiers;
import com.here.sdk.analytics.device.Sha1Hashing;

import java.util.HashMap;

/**
 * The Android platform for the analytics core: it hands on the platform classes and tells the
 * core's AppLifecycleListener when the last started activity stops and when one starts again.
 */
public class PlatformHost extends PlatformCalls {
    private static final String logTag = Logger.tagFor(PlatformHost.class);

    private final Context context;
    private AppLifecycleListener lifecycleListener;
    /**
     * Activities started and not yet stopped. It changes only in the lifecycle callbacks, which
     * Android delivers on the main thread.
     */
    private int startedActivities;

    public PlatformHost(Application application) {
        // Keeps the Application rather than an activity, so the context outlives any single
        // screen.
        context = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment means the test sees the old count, so only the first start
                // reports. Starting two activities gives counts 1 and 2 but only one foreground
                // report.
                if (startedActivities++ == 0 && lifecycleListener != null) {
                    lifecycleListener.onEnterForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement means the test sees the new count. When one activity replaces
                // another, the new one starts before the old one stops, so the count goes 1, 2, 1
                // and no background is reported.
                if (--startedActivities == 0 && lifecycleListener != null) {
                    lifecycleListener.onEnterBackground();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void logInfo(String message) {
        Logger.info(logTag, message);
    }

    @Override
    public HttpClient createHttpClient(String url, HttpClientListener listener, String label) {
        // Each call builds a new client; nothing is cached or shared between calls.
        return new HttpClientImpl(url, listener, label);
    }

    @Override
    public DeferredCall createDeferredCall(DeferredCallListener listener, long delayMillis) {
        return new DeferredCallImpl(listener, delayMillis);
    }

    @Override
    public LocationRequest createLocationRequest(LocationRequestListener listener) {
        return new LocationRequestImpl(context, listener);
    }

    @Override
    public KeyValueStorage createKeyValueStorage() {
        return new SharedPreferencesStorage(context);
    }

    @Override
    public SQLiteDatabaseConnect createSQLiteDatabaseConnect(String path, SQLiteDatabaseConnectListener listener) {
        return new SqliteDatabaseConnector(context, path, listener);
    }

    @Override
    public SegmentDatabaseMigrator createSegmentDatabaseMigrator() {
        return new SegmentMigrator(context);
    }

    @Override
    public HashMap<String, String> getHashedDeviceIds() {
        DeviceIdentifiers identifiers = new DeviceIdentifiers(this);
        // names and values are parallel arrays, so names[i] labels values[i] and both must change
        // together.
        String[] names = {"deviceId", "imei", "meid", "imsi", "msisdn", "serialNumber", "wifiMacAddress"};
        String[] values = {identifiers.getTelephonyDeviceId(), identifiers.getImei(), identifiers.getMeid(),
                identifiers.getImsi(), identifiers.getMsisdn(), identifiers.getSerialNumber(),
                identifiers.getWifiMacAddress()};
        HashMap<String, String> ids = new HashMap<String, String>();
        for (int i = 0; i < names.length; i++) {
            String hashed = Sha1Hashing.hashDeviceId(values[i]);
            // An id whose hash comes back null is left out, so the map can hold fewer than seven
            // entries.
            if (hashed != null) {
                ids.put(names[i], hashed);
            }
        }
        return ids;
    }

    /**
     * Looks the id up on AdvertisingIdTask's background thread and waits for it; call it off the
     * main thread.
     */
    @Override
    public String getAdvertisingId() {
        // Any exception from starting or waiting on the task is logged, and "" is returned, the
        // same value as when there is no id.
        try {
            return new AdvertisingIdTask().execute(context).get();
        } catch (Exception e) {
            logInfo("Advertising id lookup failed: " + e.getMessage());
            return "";
        }
    }

    @Override
    public CarrierInfo getCarrierInfo() {
        // Reads from the system telephony service of the application context.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony.getNetworkOperator();
        // A null operator becomes "", so both substring calls below work. For "12345" the country
        // part is "123" and the network part is "45", and for "12" they are "12" and "".
        if (operator == null) {
            operator = "";
        }
        // The operator is the country code's three digits followed by the network code.
        return new CarrierInfo(telephony.getNetworkOperatorName(),
                operator.substring(0, Math.min(3, operator.length())),
                operator.length() > 3 ? operator.substring(3) : "");
    }

    @Override
    public synchronized void setAppLifecycleListener(AppLifecycleListener listener) {
        lifecycleListener = listener;
    }
}
