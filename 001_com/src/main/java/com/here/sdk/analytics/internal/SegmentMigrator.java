/*
 * Reads and trims records from an older on-disk queue file so they can be carried over. open finds
 * the file by name under the app_segment-disk-queue folder of the app's data directory and wraps
 * it in SegmentQueueFile. Reading and removing work only while it is open. killDatabase closes and
 * deletes the file. Reading does not remove records; removal is a separate call that takes a
 * count. Every method except getHACVersion takes the instance lock.
 */
package com.here.sdk.analytics.internal;

import android.content.Context;

import com.here.sdk.analytics.internal.queue.RecordQueue;
import com.here.sdk.analytics.internal.queue.SegmentQueueFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

class SegmentMigrator extends SegmentDatabaseMigrator {
    private final static String logTag = Logger.tagFor(SegmentMigrator.class);
    private static final Charset utf8 = Charset.forName("UTF-8");
    private final Context context;

    private SegmentQueueFile segmentQueue;
    private File queueFile;

    SegmentMigrator(Context context){
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized boolean open(String databaseName) {
        if (segmentQueue != null) {
            Logger.warn(logTag, "Segment Database Migrator is already open");
            return false;
        }
        // queueFile is set even when the file turns out to be missing, so a later killDatabase
        // still targets this path.
        queueFile = new File(context.getApplicationInfo().dataDir + "/app_segment-disk-queue", databaseName);

        // A missing file returns false without logging and leaves the migrator closed.
        if (!queueFile.exists()) {
            return false;
        }
        try {
            segmentQueue = new SegmentQueueFile(queueFile);
        } catch (IOException e) {
            Logger.errorWithException(logTag, "Error opening segment database", e);
            return false;
        }
        return true;
    }

    @Override
    public synchronized void close() {
        if(segmentQueue == null) {
            Logger.warn(logTag, "Segment Database Migrator is already closed");
            return;
        }
        try {
            segmentQueue.close();
        } catch (IOException e) {
            Logger.errorWithException(logTag, "Error closing segment database", e);
        }
        segmentQueue = null;
    }

    @Override
    public synchronized ArrayList<String> readOldestRecords(final int recordCount) {
        // A list is returned in every case, and it is empty when the migrator is closed or a read
        // fails.
        final ArrayList<String> records = new ArrayList<>(recordCount);
        if(segmentQueue == null) {
            Logger.warn(logTag, "Segment Database Migrator is already closed");
            return records;
        }

        try {
            segmentQueue.readRecords(new RecordQueue.RecordCallback() {
                @Override
                public boolean onRecord(InputStream input, int length) throws IOException {
                    byte[] rawRecord = new byte[length];
                    input.read(rawRecord, 0, length);
                    // Each record's bytes are decoded as UTF-8.
                    String record = new String(rawRecord, utf8);
                    records.add(record);
                    // Returning false stops the walk once enough records are collected; with
                    // recordCount 3 the callback returns true, true, false.
                    return (records.size() < recordCount);
                }
            });
            Logger.debug(logTag, "Segment Migrator has read " + records.size() + " records");
        } catch (IOException e) {
            Logger.errorWithException(logTag, "Error reading data from segment database", e);
            records.clear(); //discard partially read records
        }
        return records;
    }

    @Override
    public synchronized void removeOldestRecords(int recordCount) {
        if(segmentQueue == null) {
            Logger.warn(logTag, "Segment Database Migrator is already closed");
            return;
        }
        try {
            int existingCount = segmentQueue.recordCount();
            // Clamped to the stored count, so asking for 50 with 20 stored removes 20.
            if(recordCount > existingCount) {
                recordCount = existingCount;
            }
            segmentQueue.removeOldest(recordCount);
        } catch (Throwable e) {
            Logger.errorWithException(logTag, "Error removing records from segment database", e);
            try {
                segmentQueue.clear();
            } catch (IOException f) {
                Logger.errorWithException(logTag, "Error clearing database", f);
            }
        }
    }

    @Override
    public synchronized void killDatabase() {
        // Closes first so the file is released before deletion; if it is already closed this only
        // logs a warning.
        close();
        if (queueFile != null && !queueFile.delete()){
            Logger.warn(logTag, "Error deleting segment database");
        }
    }

    @Override
    public int getHACVersion() {
        return 2;
    }
}
