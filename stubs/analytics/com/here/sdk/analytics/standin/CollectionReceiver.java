/*
 * Stand-in for the analytics collection service: an HTTP receiver on the loopback address that
 * keeps every body posted to it (gzip bodies inflated) and the write key sent with it.
 */
package com.here.sdk.analytics.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Binds an ephemeral loopback port when built and serves only after start; every request, on any
 * path, gets 200 with an empty JSON object. awaitBodies waits on the monitor that receive notifies
 * for each body and, on timeout, returns what has come, which may be fewer than count.
 */
public final class CollectionReceiver {
    private final HttpServer server;
    private final List<String> bodies = new ArrayList<String>();
    private final List<String> writeKeys = new ArrayList<String>();

    public CollectionReceiver() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::receive);
    }

    private void receive(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        synchronized (this) {
            bodies.add(body.toString(StandardCharsets.UTF_8));
            writeKeys.add(exchange.getRequestHeaders().getFirst("X-Write-Key"));
            notifyAll();
        }
        byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    public CollectionReceiver start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/collect";
    }

    /**
     * Waits until at least count bodies have come, or the time is up, and returns those received.
     */
    public synchronized List<String> awaitBodies(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (bodies.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return new ArrayList<String>(bodies);
    }

    public synchronized List<String> getWriteKeys() {
        return new ArrayList<String>(writeKeys);
    }
}
