/*
 * Static logging front end over android.util.Log that filters by one process-wide DebugOutputLevel
 * set through setLevel. Each category is written when the configured level's ordinal is not
 * greater than that category's constant, so the enum's declaration order sets the thresholds.
 */
package com.here.sdk.analytics.internal;

import android.util.Log;

public class Logger {
    /**
     * Must be set through setLevel before any logging call, because every check reads its ordinal.
     */
    private static DebugOutputLevel level;

    @SuppressWarnings("rawtypes")
    public static String tagFor(Class clazz) {
        // For example, a 30-character simple name is cut to its first 23 characters; shorter names
        // pass through unchanged.
        String tag = clazz.getSimpleName();
        if (tag.length() > 23) // 23 is the max supported length of a tag see Log for more info
            tag = tag.substring(0, 23);
        return tag;
    }

    public static void setLevel(DebugOutputLevel newLevel) {
        level = newLevel;
    }

    private static boolean isDebugEnabled() {
        return level.ordinal() <= DebugOutputLevel.ALL.ordinal();
    }

    private static boolean isInfoEnabled() {
        return level.ordinal() <= DebugOutputLevel.INFO.ordinal();
    }

    private static boolean isWarnEnabled() {
        return level.ordinal() <= DebugOutputLevel.WARN.ordinal();
    }

    private static boolean isErrorEnabled() {
        return level.ordinal() <= DebugOutputLevel.ERROR.ordinal();
    }

    public static void debug(String tag, String message) {
        if (isDebugEnabled()) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (isInfoEnabled()) {
            Log.i(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (isWarnEnabled()) {
            Log.w(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (isErrorEnabled()) {
            Log.e(tag, message);
        }
    }

    public static void errorWithException(String tag, String message, Throwable throwable) {
        if (isErrorEnabled()) {
            Log.e(tag, message, throwable);
        }
    }
}
