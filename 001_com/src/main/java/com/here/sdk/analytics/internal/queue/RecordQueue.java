package com.here.sdk.analytics.internal.queue;

import java.io.IOException;
import java.io.InputStream;

/**
 * A queue of byte records, oldest first.
 */
public abstract class RecordQueue {
    /**
     * Receives the records in order.
     */
    public interface RecordCallback {
        /**
         * @param input the record's bytes
         * @param length the record's length
         * @return true to go on to the next record
         */
        boolean onRecord(InputStream input, int length) throws IOException;
    }

    /** Hands the records, oldest first, to the callback until it returns false. */
    public abstract void readRecords(RecordCallback callback) throws IOException;

    public abstract int recordCount();

    public abstract void removeOldest(int count) throws IOException;

    public abstract void clear() throws IOException;

    public abstract void close() throws IOException;
}
