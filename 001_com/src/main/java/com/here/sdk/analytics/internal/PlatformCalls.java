package com.here.sdk.analytics.internal;

import java.util.HashMap;

/**
 * What the analytics core asks of the platform.
 */
public abstract class PlatformCalls {
    public abstract HttpClient createHttpClient(String url, HttpClientListener listener, String label);
    public abstract DeferredCall createDeferredCall(DeferredCallListener listener, long delayMillis);
    public abstract LocationRequest createLocationRequest(LocationRequestListener listener);
    public abstract KeyValueStorage createKeyValueStorage();
    public abstract SQLiteDatabaseConnect createSQLiteDatabaseConnect(String path, SQLiteDatabaseConnectListener listener);
    public abstract SegmentDatabaseMigrator createSegmentDatabaseMigrator();
    /** The device's identifiers that it gives, by name, each SHA-1 hashed. */
    public abstract HashMap<String, String> getHashedDeviceIds();
    /** The advertising id, or "" when there is none. */
    public abstract String getAdvertisingId();
    public abstract CarrierInfo getCarrierInfo();
    /** Sets who is told when the app goes to the background and comes back. */
    public abstract void setAppLifecycleListener(AppLifecycleListener listener);
    public abstract void logInfo(String message);
}
