package com.nokia.maps.impl.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Closing helpers for the finally blocks.
 */
public final class CloseHelpers
{
    private CloseHelpers()
    {
    }

    /**
     * Closes the stream, if any, and ignores the errors of closing.
     */
    public static void closeIgnoreErrors(InputStream stream)
    {
        if (stream == null)
            return;
        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            // nothing more can be done with a stream that fails to close
        }
    }
}
