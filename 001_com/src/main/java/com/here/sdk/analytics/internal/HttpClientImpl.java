/*
 * Sends one POST at a time on a new background thread and reports the outcome to a listener on the
 * main thread. postString checks the URL and claims the pending flag. The worker then opens the
 * connection with the configured headers, writes the UTF-8 body (gzipped if enabled), reads the
 * response and posts success or failure. The pending flag is released only inside those
 * main-thread posts, just before the listener runs. get sends nothing and returns false.
 * compressed and headers are read on the worker thread when it runs, not captured when postString
 * is called.
 */
package com.here.sdk.analytics.internal;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

class HttpClientImpl extends HttpClient {
    private static final String logTag = Logger.tagFor(HttpClientImpl.class);

    private final String url;
    private final HttpClientListener listener;
    private final String label;
    private boolean compressed = false;
    private HashMap<String, String> headers;
    private final AtomicBoolean pending = new AtomicBoolean(false);

    HttpClientImpl(String url, HttpClientListener listener, String label) {
        this.url = url;
        this.listener = listener;
        this.label = label;
    }

    @Override
    public synchronized void setCompressed(boolean value) {
        compressed = value;
    }

    @Override
    public synchronized void setHeaders(HashMap<String, String> values) {
        headers = values;
    }

    @Override
    public synchronized boolean postString(final String body) {
        final URL endpoint;
        try {
            // An invalid URL fails here, before the pending flag is touched, so the client stays
            // free for a later call.
            endpoint = new URL(url);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            return false;
        }

        // compareAndSet makes the check and the claim one atomic step; a second call while a
        // request is in flight returns false and starts no thread.
        if (!pending.compareAndSet(false, true)) {
            Logger.warn(logTag, "HTTP request is already pending");
            return false;
        }

        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = openConnection(endpoint);
                    // An encoding or IO failure in opening, writing or reading lands in the catch
                    // and reports failure; the connection is disconnected either way.
                    writeBody(connection, body.getBytes("UTF-8"));
                    String response = readResponse(connection);
                    notifySuccess(response);
                } catch (IOException exception) {
                    Logger.errorWithException(logTag, "Error communicating with a server", exception);
                    notifyFailure();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
        thread.start();

        return true;
    }

    @Override
    public synchronized boolean get() {
        return false;
    }

    @Override
    public synchronized boolean isPending() {
        return pending.get();
    }

    private void writeBody(HttpURLConnection connection, byte[] body) throws IOException {
        // With compression on, Content-Length is set from the gzipped size rather than the
        // original byte count, because it reads payload.length.
        byte[] payload = compressed ? gzipCompress(body) : body;

        if (compressed) {
            connection.setRequestProperty("Content-Encoding", "gzip");
        }

        connection.setRequestProperty("Content-Length", Integer.toString(payload.length));

        OutputStream outputStream = null;

        try {
            outputStream = connection.getOutputStream();
            outputStream.write(payload);
            outputStream.flush();
        } finally {
            if (outputStream != null) {
                try { outputStream.close(); } catch (Exception ignore) {}
            }
        }
    }

    private String readResponse(HttpURLConnection connection) throws IOException {
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            StringBuilder builder = new StringBuilder();

            // Each line gets a trailing newline, so CRLF endings become LF and a body with no
            // final newline gains one; an empty body yields an empty string.
            for (String line; (line = reader.readLine()) != null;) {
                builder.append(line).append('\n');
            }

            return builder.toString();
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (Exception ignore) {}
            }
        }
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // Together with disconnect in the worker's finally, this keeps each post on its own
        // connection.
        connection.setRequestProperty("Connection", "close");
        applyHeaders(connection);
        return connection;
    }

    private void applyHeaders(HttpURLConnection connection) {
        // Null means no custom headers. The map reference is stored as given, so it is read at
        // send time.
        if (headers == null) {
            return;
        }

        for (String key : headers.keySet()) {
            String value = headers.get(key);
            connection.setRequestProperty(key, value);
        }
    }

    private void notifyFailure() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (HttpClientImpl.this) {
                    // Released on the main thread, under the lock and before the listener, so the
                    // listener may call postString again from inside its callback.
                    pending.set(false);
                    listener.httpClientDidFailWithError();
                }
            }
        });
    }

    private void notifySuccess(final String response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (HttpClientImpl.this) {
                    pending.set(false);
                    listener.httpClientDidCompleteRequest(response);
                }
            }
        });
    }

    private static byte[] gzipCompress(byte[] input) throws IOException {
        GZIPOutputStream gzip = null;

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bytes);
            gzip.write(input);
            // finish writes the gzip trailer into bytes before toByteArray copies them; reading
            // the buffer earlier would give an incomplete stream.
            gzip.finish();
            return bytes.toByteArray();
        } finally {
            if (gzip != null) {
                try { gzip.close(); } catch (Exception ignore) {}
            }
        }
    }
}
