/*
 * Logging verbosity levels, declared from ALL down to NONE.
 */
package com.here.sdk.analytics.internal;

public enum DebugOutputLevel
{
    ALL,
    INFO,
    WARN,
    ERROR,
    NONE;
}
