package com.here.sdk.hacwrapper;

/**
 * How much the analytics library logs.
 */
public enum LoggingLevels {
    NONE,
    BASIC,
    INFO,
    VERBOSE
}
