package com.nokia.maps.impl.utils;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Opening and closing of HTTP connections.
 */
public final class HttpConnectionHelpers
{
    private HttpConnectionHelpers()
    {
    }

    /**
     * Opens a GET connection to the url.
     *
     * @param url the url to open
     * @param overrideContentType the content type to ask for, or null for none
     * @return the connection
     * @throws IOException when the connection can't be opened
     */
    public static HttpConnection createConnection(String url, String overrideContentType) throws IOException
    {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        connection.setRequestMethod(HttpConnection.GET);
        if (overrideContentType != null)
            connection.setRequestProperty("Accept", overrideContentType);
        return connection;
    }

    /**
     * Closes the connection, if any, and ignores the errors of closing.
     */
    public static void httpConnectionCloser(HttpConnection connection)
    {
        if (connection == null)
            return;
        try
        {
            connection.close();
        }
        catch (IOException e)
        {
            // nothing more can be done with a connection that fails to close
        }
    }
}
