package com.nokia.maps;

import android.util.Log;

/**
 * Plain informational log lines.
 */
public class MapsLog {
    private MapsLog() {
    }

    /**
     * String.valueOf turns a null message into "null" before logging.
     */
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
