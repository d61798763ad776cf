package com.here.sdk.analytics.internal;

import java.util.ArrayList;

/**
 * Moves the records of the previous analytics client's queue file.
 */
public abstract class SegmentDatabaseMigrator {
    public abstract boolean open(String databaseName);
    public abstract void close();
    public abstract ArrayList<String> readOldestRecords(int recordCount);
    public abstract void removeOldestRecords(int recordCount);
    public abstract void killDatabase();
    public abstract int getHACVersion();
}
