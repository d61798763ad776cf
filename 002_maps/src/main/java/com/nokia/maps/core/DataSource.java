package com.nokia.maps.core;

import com.nokia.maps.common.ServiceError;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Provides a generic interface for providing data to be read
 */
public interface DataSource
{
        /**
         * Creates a connection to the resource represented by the DataSource object
         * @param url URL to connect to.
         * @exception java.io.IOException
         */
    void connect(String url) throws IOException, com.nokia.maps.common.ServiceError;

        /**
         * Creates a connection to the resource represented by the DataSource object
         * @param url URL to connect to.
         * @param httpHeaders Hashtable containing HTTP headers
         * @exception java.io.IOException
         */
    void connect(String url, Hashtable httpHeaders) throws IOException, com.nokia.maps.common.ServiceError;

        /**
         * Opens an inputstream from the opened resource.
         * @return 	InputStream The inputstream from the opened connection.
         * null if a connection has not been created.
         * @exception java.io.IOException
         */
    InputStream openStream() throws IOException;

        /**
         * Close the DataSource object.
         */
    void close();
}
