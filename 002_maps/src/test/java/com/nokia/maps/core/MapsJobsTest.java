/*
 * Tests for the core jobs of the library, run against a headless emulated device and an HTTP
 * server on loopback. setUp installs the device before any Image is made, fills a 40000-byte body
 * and serves /file and a counted /icon.png; tearDown stops the server. The tests check downloads
 * and error statuses, buffer growth when reading a stream, downloading, scaling and caching icons,
 * attaching map components, language codes and class lookup. The server, its base URL and the icon
 * counter are static and shared by every test.
 */
package com.nokia.maps.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.maps.component.AbstractMapComponent;
import com.nokia.maps.map.MapDisplay;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.app.ui.noui.NoUiDisplayComponent;

public class MapsJobsTest {
    private static HttpServer server;
    private static String base;
    /**
     * Counts the requests made to /icon.png, so a test can tell a cache hit from a fresh download.
     */
    private static final AtomicInteger iconRequests = new AtomicInteger();
    /**
     * The 40000-byte body is much larger than the 100 bytes given as the expected length in the
     * read test, so the buffer is forced to grow.
     */
    private static final byte[] BODY = new byte[40000];

    /** Sets up the emulated device the way the emulator's headless launcher does; Image needs it. */
    @BeforeClass
    public static void setUp() throws IOException {
        // This context gives the device a display component that draws nothing, so Image can be
        // used without a window.
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        // The device has to be set before the first Image is created, which is why this runs in
        // @BeforeClass.
        DeviceFactory.setDevice(DeviceImpl.create(context, MapsJobsTest.class.getClassLoader(),
                DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));

        for (int i = 0; i < BODY.length; i++) {
            // The byte values cycle through 0..127 and -128..-1, so a lost, doubled or shifted
            // chunk changes the bytes that arrays are compared against.
            BODY[i] = (byte) i;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            exchange.getResponseBody().write(BODY);
            exchange.close();
        });
        server.createContext("/icon.png", exchange -> {
            iconRequests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // The base URL is built from the port that was actually bound, because setUp asked for
        // port 0.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsBodyAndFailsOnErrorStatus() throws IOException {
        assertArrayEquals(BODY, new HttpUtils().downloadUrlData(base + "/file", null));
        try {
            // No context matches /missing, so the server answers 404, and the test expects an
            // IOException whose message names that status.
            new HttpUtils().downloadUrlData(base + "/missing", null);
            fail("a 404 must fail");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("404"));
        }
    }

    @Test
    public void readTillEmptyGrowsPastTheExpectedLengthAndTrims() throws IOException {
        // An expected length of 100 and an unknown length of -1 must both give back all 40000
        // bytes, trimmed to size; an empty stream gives a zero-length array.
        assertArrayEquals(BODY, HttpUtils.doReadTillEmpty(new DataInputStream(new ByteArrayInputStream(BODY)), 100));
        assertArrayEquals(BODY, HttpUtils.doReadTillEmpty(new DataInputStream(new ByteArrayInputStream(BODY)), -1));
        assertEquals(0, HttpUtils.doReadTillEmpty(new DataInputStream(new ByteArrayInputStream(new byte[0])), -1).length);
    }

    @Test
    public void iconsDownloadScaleAndComeFromTheCache() {
        IconLoader loader = IconLoader.getInstance();
        Image image = loader.downloadImage(base + "/icon.png", "image/png", 1000);
        assertEquals(4, image.getWidth());
        assertEquals(3, image.getHeight());
        // Each side is multiplied and truncated: (int) (4 * 2.0) = 8 and (int) (3 * 2.0) = 6.
        Image scaled = loader.scaleImage(image, 2.0);
        assertEquals(8, scaled.getWidth());
        assertEquals(6, scaled.getHeight());
        // A failed download gives null instead of throwing; IconLoaderImpl catches the error and
        // logs it.
        assertNull(loader.downloadImage(base + "/missing.png", "image/png", 1000));

        Icon icon = new Icon() { };
        // The count is read first because the earlier download in this test, and possibly in other
        // tests, already raised it.
        int before = iconRequests.get();
        icon.setIconUri(base + "/icon.png");
        Image first = icon.getIcon(Icon.DEFAULT_MIME_TYPE);
        assertNotNull(first);
        // The same object comes back, and the counter rises by exactly one, so the second getIcon
        // was served from the cache. Keeping first in a local keeps the image strongly reachable
        // in the meantime.
        assertSame(first, icon.getIcon(Icon.DEFAULT_MIME_TYPE));
        assertEquals(before + 1, iconRequests.get());
    }

    @Test
    public void componentIsAttachedFoundAndDetached() {
        // The local subclass exposes the protected map field, so the test can see which display it
        // is attached to.
        class Marker extends AbstractMapComponent {
            Marker() {
                super("marker", "1.0");
            }

            MapDisplay owner() {
                return map;
            }
        }
        MapDisplay display = new MapDisplay();
        Marker marker = new Marker();
        display.addMapComponent(marker);
        // Adding the component must set its display, and removing it must clear the display and
        // its id lookup.
        assertSame(display, marker.owner());
        assertSame(marker, display.getComponentById("marker"));
        display.removeMapComponent(marker);
        assertNull(marker.owner());
        assertNull(display.getComponentById("marker"));
    }

    @Test
    public void languageCodesAndClassLookup() {
        // The region after the hyphen is ignored, so en-US maps as en does.
        assertEquals("eng", LanguageCode.isoToMARC("en-US"));
        assertEquals("ger", LanguageCode.isoToMARC("de"));
        // The lookup is case-sensitive: uppercase EN gives null.
        assertNull(LanguageCode.isoToMARC("EN"));
        // Arabic is expected to be right to left, while English and Malayalam are left to right.
        assertFalse(LanguageCode.isoScriptLeftRight("ar-EG"));
        assertTrue(LanguageCode.isoScriptLeftRight("en"));
        assertTrue(LanguageCode.isoScriptLeftRight("ml"));
        assertSame(String.class, ClassCheck.ClassForName("java.lang.String"));
        assertNull(ClassCheck.ClassForName("com.nokia.maps.core.NoSuchClass"));
    }
}
