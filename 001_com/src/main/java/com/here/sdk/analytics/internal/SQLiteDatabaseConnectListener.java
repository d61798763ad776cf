package com.here.sdk.analytics.internal;

public abstract class SQLiteDatabaseConnectListener {
    /**
     * Called while a new database is opened, so that the schema can be created.
     */
    public abstract void onDatabaseCreated();
}
