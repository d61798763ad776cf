package com.nokia.maps.common;

/**
 * Counts the bytes received over the network.
 */
public final class ConnectionMonitor
{
    private static ConnectionMonitor s_instance;

    private long m_received;

    public static synchronized ConnectionMonitor getInstance()
    {
        if (s_instance == null)
            s_instance = new ConnectionMonitor();
        return s_instance;
    }

    /**
     * Adds to the count of bytes received; negative counts (end of stream) add nothing.
     */
    public synchronized void notifyReceived(long bytes)
    {
        if (bytes > 0)
            m_received += bytes;
    }

    public synchronized long getReceived()
    {
        return m_received;
    }
}
