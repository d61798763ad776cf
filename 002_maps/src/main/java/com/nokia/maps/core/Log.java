package com.nokia.maps.core;

/**
 * Debug log. A message is printed when its level shares a bit with the enabled mask.
 */
public final class Log
{
    /** The enabled levels, a combination of the Dbg bits. */
    private static int s_mask = Dbg.ERROR + Dbg.WARNING;

    private Log()
    {
    }

    /**
     * Sets the levels that are printed.
     *
     * @param mask a combination of the Dbg bits
     */
    public static void setMask(int mask)
    {
        s_mask = mask;
    }

    public static void log(int level, String message)
    {
        if ((level & s_mask) != 0)
        {
            System.out.println(message);
        }
    }

    public static void log(int level, String message, int value)
    {
        log(level, message + " " + value);
    }

    public static void log(int level, String message, String value, Throwable throwable)
    {
        log(level, message + value + (throwable == null ? "" : " " + throwable));
    }
}
