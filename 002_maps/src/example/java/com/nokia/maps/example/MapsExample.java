/*
 * A MIDlet that runs every library job once and prints each result, in order: JSON pull parsing,
 * language-code lookup, a file and an icon downloaded from an HTTP server it starts on loopback,
 * icon scaling, attaching and detaching a map component, and class lookup. The server is created
 * partway through the run and stopped in the finally block. The MIDlet then destroys itself, so
 * one call to startApp is the whole run.
 */
package com.nokia.maps.example;

import com.nokia.maps.component.AbstractMapComponent;
import com.nokia.maps.core.ClassCheck;
import com.nokia.maps.core.HttpUtils;
import com.nokia.maps.core.IconLoader;
import com.nokia.maps.core.JSONPullParser;
import com.nokia.maps.core.LanguageCode;
import com.nokia.maps.map.MapDisplay;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Example MIDlet: does each job of the library once and prints what it got. The file and the icon
 * come from an HTTP server that it starts on loopback.
 */
public class MapsExample extends MIDlet {
    protected void startApp() {
        HttpServer server = null;
        try {
            System.out.println("JSON:");
            JSONPullParser parser = new JSONPullParser(new ByteArrayInputStream(
                    "{\"name\":\"Caf\\u00e9\",\"floors\":[1,2],\"open\":true}".getBytes("UTF-8")));
            // The parser tests expect state 45 once the document ends, and a further next() then
            // throws IllegalArgumentException, so the loop has to stop at 45.
            for (int state = parser.next(); state != 45; state = parser.next()) {
                System.out.println("  state " + state + " name=" + parser.getName() + " value=" + parser.getValue());
            }

            String[] codes = {"en", "fi-FI", "ar", "he"};
            for (int i = 0; i < codes.length; i++) {
                System.out.println("language " + codes[i] + ": MARC " + LanguageCode.isoToMARC(codes[i])
                        + ", left to right " + LanguageCode.isoScriptLeftRight(codes[i]));
            }

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // The 16x8 PNG is encoded in memory, so the icon needs no file on disk.
            ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "png", png);
            // Port 0 lets the system pick a free port, and a backlog of 0 means the system
            // default. The real port is read back when the URL is built.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            serve(server, "/file.txt", "Hello from loopback".getBytes("UTF-8"));
            serve(server, "/icon.png", png.toByteArray());
            server.start();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();

            // A null content type is passed as the second argument. If the download fails, the
            // IOException lands in the catch below.
            byte[] file = new HttpUtils().downloadUrlData(base + "/file.txt", null);
            System.out.println("downloaded " + file.length + " bytes: " + new String(file, "UTF-8"));
            Image icon = IconLoader.getInstance().downloadImage(base + "/icon.png", "image/png", 60000);
            // In IconLoaderImpl each side is truncated and kept at least 1, so 16x8 at 0.5 gives
            // 8x4.
            Image scaled = IconLoader.getInstance().scaleImage(icon, 0.5);
            System.out.println("icon " + icon.getWidth() + "x" + icon.getHeight() + ", scaled "
                    + scaled.getWidth() + "x" + scaled.getHeight());

            MapDisplay display = new MapDisplay();
            // Each override calls super first, so the base class sees the display before anything
            // is printed.
            AbstractMapComponent marker = new AbstractMapComponent("marker", "1.0") {
                public void attach(MapDisplay mapDisplay) {
                    super.attach(mapDisplay);
                    System.out.println("component " + getId() + " " + getVersion() + " attached");
                }

                public void detach(MapDisplay mapDisplay) {
                    super.detach(mapDisplay);
                    System.out.println("component " + getId() + " detached");
                }
            };
            // Adding the component attaches it, and removing it below detaches it, which produces
            // the two printed lines.
            display.addMapComponent(marker);
            System.out.println("found by id: " + (display.getComponentById("marker") == marker));
            display.removeMapComponent(marker);

            System.out.println("class java.util.Vector: " + ClassCheck.ClassForName("java.util.Vector"));
            // As MapsJobsTest expects, ClassForName gives null rather than throwing for a class
            // that does not exist.
            System.out.println("class com.example.Missing: " + ClassCheck.ClassForName("com.example.Missing"));
        } catch (IOException e) {
            System.out.println("failed: " + e);
        } finally {
            // The server is stopped in finally, so its thread and port are freed even when a step
            // fails; stop(0) waits for nothing.
            if (server != null) {
                server.stop(0);
            }
        }
        // Since startApp does the whole job, the MIDlet tells its manager at once that it is
        // finished.
        notifyDestroyed();
    }

    /**
     * Each exchange sends the fixed body length before writing the body, then closes to end the
     * response.
     */
    private static void serve(HttpServer server, String path, final byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
