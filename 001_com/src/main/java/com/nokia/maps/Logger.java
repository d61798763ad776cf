package com.nokia.maps;

import android.util.Log;

/**
 * Logging with String.format messages. A message without arguments is logged as it is, so it may
 * hold '%'; a null message is logged as "null".
 */
public class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    private static String format(String message, Object[] args) {
        if (message == null) {
            return "null";
        }
        return args.length == 0 ? message : String.format(message, args);
    }
}
