package com.nokia.maps.core;

import com.nokia.maps.common.ConnectionMonitor;
import com.nokia.maps.impl.utils.CloseHelpers;
import com.nokia.maps.impl.utils.HttpConnectionHelpers;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

/**
 * Utility functions for retrieval of HTTP content.
 */
public final class HttpUtils {
    /**
     * Bytes taken per read call, and the step by which the result buffer grows.
     */
    private static final int READ_SIZE = 1500;
    private static final int ALLOC_SIZE = 1024 * 32;
    private HttpConnection  httpConnection;

    /**
     * Downloads the contents of the given url.
     *
     * @param url The url to download.
     * @return The bytes of the downloaded content.
     * @throws java.io.IOException
     */
    public synchronized byte[] downloadUrlData(String url, String overrideContentType) throws IOException {
        // The method is synchronized because the connection lives in an instance field shared by
        // every call.
        DataInputStream dis        = null; // data input stream
        byte[]          buf        = null; // buffer to store data
        int             resultCode = 0;    // HTTP result code on GET

        final String TAG = "downloadUrlData ";
        Log.log(Dbg.INFO, TAG + "start");

        try {
            // Open an Http connection
            httpConnection = HttpConnectionHelpers.createConnection(url, overrideContentType);
            // Get the response code
            resultCode = httpConnection.getResponseCode();
            if (resultCode != HttpConnection.HTTP_OK) {
                // Throw IOException if errcode != HTTP_OK
                Log.log(Dbg.HTTP + Dbg.ERROR, TAG + "HTTP error code:", resultCode);
                // Any status other than 200 fails before the body is read.
                throw new IOException("Http conenction error: " + resultCode + " url:" + url);
            } else {
                // Open the input stream
                ContentConnection cc = (ContentConnection) httpConnection;
                // Content length is -1 when the server sends none; doReadTillEmpty then starts
                // from 32 KB.
                int len = (int) cc.getLength();

                dis = ((InputConnection) httpConnection)
                        .openDataInputStream();
                buf = doReadTillEmpty(dis, len);

            } // resultCode is OK
        } finally {
            // Close streams
            CloseHelpers.closeIgnoreErrors(dis);
            // Runs on success and on failure; the field is cleared so a later call never sees a
            // closed connection.
            HttpConnectionHelpers.httpConnectionCloser( httpConnection);
            httpConnection =null;
        }
        // buf is non-null here, because every path that leaves it null has thrown.
        Log.log(Dbg.INFO, TAG + "completed, with", buf.length);
        return buf;
    }

    /**
     * Read from the given data input stream and return a byte array containing
     * all the data.
     *
     * @param dis The data input stream to read from
     * @param expectedLength the expected size of the data to read, if known, or -1 if not known
     * @return buffer from the input stream
     * @throws java.io.IOException
     */
    public static byte[] doReadTillEmpty(DataInputStream dis, int expectedLength) throws IOException {
        byte[] buffer = new byte[expectedLength>0 ? expectedLength :ALLOC_SIZE];
        final byte[] readBuffer = new byte[READ_SIZE];
        int idx = 0;

        int read = dis.read(readBuffer);
        Log.log(Dbg.INFO, "doReadTillEmpty First read is", read);
        while (read >= 0) {
            ConnectionMonitor.getInstance().notifyReceived(read);

            // A single read is at most 1500 bytes, below the 32768-byte step, so one growth always
            // makes room. Example: a 100-byte Content-Length followed by 1500 bytes grows the
            // buffer to 32868.
            if (idx + read > buffer.length) {
                byte[] tmpBuf = new byte[buffer.length + ALLOC_SIZE];
                System.arraycopy(buffer, 0, tmpBuf, 0, buffer.length);
                buffer = tmpBuf;
            }
            System.arraycopy(readBuffer, 0, buffer, idx, read);
            idx += read;
            read = dis.read(readBuffer);
            Log.log(Dbg.INFO, "doReadTillEmpty Read is", read);
        }

        // Trimmed to the bytes actually read; an empty body yields a zero-length array.
        if (buffer.length > idx) {
            byte[] tmpBuf = new byte[idx];
            System.arraycopy(buffer, 0, tmpBuf, 0, idx);
            buffer = tmpBuf;
        }

        return buffer;
    }
}
