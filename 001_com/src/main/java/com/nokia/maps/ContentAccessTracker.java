/*
 * Keeps one process-wide count of content accesses. recordContentAccess adds one and
 * getContentAccessCount reads the total, both through an AtomicLong, so threads need no lock.
 */
package com.nokia.maps;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the accesses to licensed place content.
 */
public class ContentAccessTracker {
    private static final ContentAccessTracker instance = new ContentAccessTracker();

    private final AtomicLong accessCount = new AtomicLong();

    private ContentAccessTracker() {
    }

    public static ContentAccessTracker getInstance() {
        return instance;
    }

    public void recordContentAccess() {
        accessCount.incrementAndGet();
    }

    public long getContentAccessCount() {
        return accessCount.get();
    }
}
