/*
 * Exercises the venue-maps package under Robolectric: the licence check refusing the service, a
 * full coverage-and-venue download from a local HTTP server, the coverage list in VenueStorage,
 * delivery of a stored venue on the main thread, rejection of malformed venue JSON, zoom lookup in
 * ImageReference, and the expiry of VenueCredentials. Each test gets a freshly opened
 * VenueStorage, closed afterwards. Callbacks posted to the main looper run only when the test
 * idles that looper, so every wait loop alternates a short sleep with an idle call.
 */
package com.here.android.mpa.venuemaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Address;
import com.nokia.maps.MapsEngine;
import com.nokia.maps.VenueCredentials;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VenueMapsTest {
    /**
     * A venue with two levels, each holding one outer area. The ground area holds a cafe space
     * with a name, an address, a phone number and a website. A stairs connector joins the two
     * areas by their gml:id values. groundLevel 1 makes the second levels entry level 0, so the
     * first entry becomes level -1.
     */
    static final String VENUE_JSON = "{\"gml:id\":\"mall\",\"ownerID\":\"owner-7\",\"groundLevel\":1,"
            + "\"content\":{\"names\":{\"ENG\":\"Mall\"}},"
            + "\"levels\":["
            + "{\"outerAreas\":[{\"gml:id\":\"b1\",\"names\":{\"ENG\":\"Basement\"},"
            + "\"polygon\":[[60.0,24.0],[60.0,24.001],[60.001,24.001]]}]},"
            + "{\"outerAreas\":[{\"gml:id\":\"g1\",\"names\":{\"ENG\":\"Ground\"},"
            + "\"polygon\":[[60.0,24.0],[60.0,24.002],[60.002,24.002],[60.002,24.0]],"
            + "\"spaces\":[{\"gml:id\":\"s1\",\"polygon\":[[60.0005,24.0005],[60.0005,24.001],[60.001,24.001]],"
            + "\"content\":{\"names\":{\"defaultName\":{\"language\":\"ENG\",\"name\":\"Cafe Uno\"}},"
            + "\"addresses\":{\"ENG\":{\"city\":\"Helsinki\",\"streetName\":\"Main\",\"houseNumber\":\"5\"}},"
            + "\"phoneNumber\":\"123456\",\"website\":\"http://cafe.example\"}}]}]}],"
            + "\"connectors\":[{\"connectorClass\":\"stairs\",\"destination1\":\"b1\",\"destination2\":\"g1\"}]}";

    private VenueStorage storage;

    @Before
    public void openStorage() {
        // A new storage for every test, on the Robolectric application context.
        storage = new VenueStorage(RuntimeEnvironment.getApplication());
        storage.open();
    }

    @After
    public void closeStorage() {
        storage.close();
    }

    @Test
    public void licenceCheckRefusesTheVenueService() {
        // ApplicationContext.check always calls onAccessDenied, so getInstance is expected to
        // throw AccessControlException, with a message that mentions the denial.
        try {
            VenueMaps.getInstance(RuntimeEnvironment.getApplication());
            fail("no licence covers venue maps");
        } catch (AccessControlException expected) {
            assertTrue(expected.getMessage().contains("denied"));
        }
    }

    /** Builds the service without its constructor, so behind the licence check, as the check's grant would leave it. */
    private static VenueMaps venueMapsBehindTheLicenceCheck() throws Exception {
        // Unsafe.allocateInstance creates the object without running any constructor, so every
        // field starts null. The four fields set below are the ones this test's calls use.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        VenueMaps maps = (VenueMaps) ((sun.misc.Unsafe) unsafeField.get(null)).allocateInstance(VenueMaps.class);
        setField(maps, "storage", new VenueStorage(RuntimeEnvironment.getApplication()));
        setField(maps, "venueCache", new HashMap<String, Venue>());
        setField(maps, "parsingVenueNames", new ArrayList<String>());
        setField(maps, "openCount", new AtomicInteger(0));
        return maps;
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on VenueMaps itself, not inherited ones.
        Field field = VenueMaps.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Polls up to 1000 rounds of 10 ms (about 10 s), idling the main looper each round so posted
     * callbacks run; the final assert fails if too few or too many events arrived.
     */
    private static void awaitEvents(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 1000 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, events.size());
    }

    @Test
    public void venueServiceDownloadsCoverageAndVenues() throws Exception {
        // Port 0 lets the system pick a free loopback port. The handler answers index_bb.json.gz
        // with a two-venue coverage list and mall.json.gz with VENUE_JSON. Any other path, such as
        // the closed venue's data, gets an AccessDenied body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.endsWith("/index_bb.json.gz")
                    ? "[{\"gml:id\":\"mall\",\"bb\":[[60.2,24.9],[60.1,25.0]]},{\"gml:id\":\"closed\",\"bb\":[[60.3,24.9],[60.25,25.0]]}]"
                    : path.endsWith("/mall.json.gz") ? VENUE_JSON : "{\"Code\":\"AccessDenied\"}";
            // Each body is gzip-compressed and sent with its exact compressed length.
            ByteArrayOutputStream gzip = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, gzip.size());
            exchange.getResponseBody().write(gzip.toByteArray());
            exchange.close();
        });
        server.start();
        // MapsEngine keeps the template in a static field, so the old value is saved here and
        // restored in finally for later tests.
        String dataUrl = MapsEngine.getVenueDataUrl();
        try {
            // The template keeps its single %s placeholder but now points at the local server.
            MapsEngine.setVenueDataUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                    + server.getAddress().getPort() + "/data-%s");
            // Credentials valid for one more minute, so isValid holds while the downloads run.
            VenueCredentials.getInstance().setCredentials("Policy=p", "p", "s", "k", "app", "code",
                    new Date(System.currentTimeMillis() + 60000));
            VenueMaps maps = venueMapsBehindTheLicenceCheck();
            final List<String> events = new ArrayList<>();
            final List<Venue> delivered = new ArrayList<>();
            VenueMaps.Listener listener = new VenueMaps.Listener.ListenerAdapter() {
                @Override
                public void onCoverageDownloaded(ErrorCode error) {
                    events.add("coverage " + error);
                }

                @Override
                public void onVenueDataDownloaded(VenueInfo venueInfo, ErrorCode error) {
                    events.add(venueInfo.getName() + " " + error);
                }

                @Override
                public void onVenueGet(Venue venue) {
                    delivered.add(venue);
                    events.add("got " + venue.getId());
                }
            };

            // refreshVenues returns NONE at once; the coverage outcome arrives later through the
            // listener, hence the wait for one event.
            assertEquals(VenueMaps.Listener.ErrorCode.NONE, maps.refreshVenues(listener));
            awaitEvents(events, 1);
            assertEquals("coverage NONE", events.get(0));
            assertTrue(maps.isCoverageInformationDownloaded());
            // The box from 60.0 to 60.4 and 24.8 to 25.1 holds both served venue boxes; the test
            // does not rely on their order, so it picks the mall by name.
            List<VenueInfo> found = maps.getVenuesIn(new GeoBoundingBox(
                    new GeoCoordinate(60.4, 24.8), new GeoCoordinate(60.0, 25.1)));
            assertEquals(2, found.size());
            VenueInfo mall = "mall".equals(found.get(0).getName()) ? found.get(0) : found.get(1);
            VenueInfo closed = mall == found.get(0) ? found.get(1) : found.get(0);

            // First the venue needs a download. After downloadVenue succeeds, it comes from the
            // database. A further call returns it from the cache, the very same object, as
            // assertSame checks.
            assertEquals(VenueMaps.RetrievalResult.REQUIRES_DOWNLOAD, maps.getVenue(mall, listener));
            assertEquals(VenueMaps.Listener.ErrorCode.NONE, maps.downloadVenue(mall, listener));
            awaitEvents(events, 2);
            assertEquals("mall NONE", events.get(1));
            assertEquals(VenueMaps.RetrievalResult.AVAILABLE_DB, maps.getVenue(mall, listener));
            awaitEvents(events, 3);
            assertEquals("got mall", events.get(2));
            assertEquals("Mall", delivered.get(0).getContent().getName());
            assertEquals(VenueMaps.RetrievalResult.AVAILABLE_CACHE, maps.getVenue(mall, listener));
            awaitEvents(events, 4);
            assertSame(delivered.get(0), delivered.get(1));
            // Without a listener the cached venue is delivered to no one.
            assertEquals(VenueMaps.RetrievalResult.AVAILABLE_CACHE, maps.getVenue(mall, null));
            // Runs whatever the listener-less call may have posted before the next download
            // starts.
            shadowOf(Looper.getMainLooper()).idle();

            // downloadVenue still returns NONE for the closed venue; the server's AccessDenied
            // body shows up later as NOT_AUTHORIZED in the listener.
            assertEquals(VenueMaps.Listener.ErrorCode.NONE, maps.downloadVenue(closed, listener));
            awaitEvents(events, 5);
            assertEquals("closed NOT_AUTHORIZED", events.get(4));
        } finally {
            // Restores the template and stops the server even when an assertion fails.
            MapsEngine.setVenueDataUrl(dataUrl);
            server.stop(0);
        }
    }

    @Test
    public void coverageListIsStoredQueriedAndCleared() {
        // Ending a transaction without setTransactionSuccessful rolls it back, so this insert
        // leaves no venue behind.
        storage.beginTransaction();
        storage.insertVenue("rolled-back", 1, 1, 0, 2);
        storage.endTransaction();
        assertFalse(storage.venuesExist());

        storage.beginTransaction();
        // The test takes any result other than -1 as a successful insert.
        assertTrue(storage.insertVenue("mall", 60.2, 24.9, 60.1, 25.0) != -1);
        storage.insertVenue("airport", 60.33, 24.95, 60.30, 24.99);
        storage.setTransactionSuccessful();
        storage.endTransaction();
        assertTrue(storage.venuesExist());

        // The mall's box only partly overlaps the query box yet is returned, while the airport
        // lies wholly north of latitude 60.25 and is left out.
        List<VenueInfo> inside = storage.getVenuesInside(60.25, 24.85, 60.15, 24.95);
        assertEquals(1, inside.size());
        assertEquals("mall", inside.get(0).getName());

        // The point lies only inside the airport's box; its top-left and bottom-right corners must
        // come back unchanged.
        List<VenueInfo> at = storage.getVenuesAt(60.31, 24.97);
        assertEquals(1, at.size());
        GeoBoundingBox box = at.get(0).getBoundingBox();
        assertEquals("airport", at.get(0).getName());
        assertEquals(60.33, box.getTopLeft().getLatitude(), 1e-9);
        assertEquals(24.95, box.getTopLeft().getLongitude(), 1e-9);
        assertEquals(60.30, box.getBottomRight().getLatitude(), 1e-9);
        assertEquals(24.99, box.getBottomRight().getLongitude(), 1e-9);
        assertTrue(storage.getVenuesAt(0, 0).isEmpty());

        // clearAllVenues empties the coverage list, so venuesExist turns false again.
        storage.clearAllVenues();
        assertFalse(storage.venuesExist());
    }

    @Test
    public void storedVenueIsReadOffThreadAndDeliveredOnTheMainThread() throws InterruptedException {
        // setJSON stores the raw venue text under the venue id.
        assertTrue(storage.setJSON("mall", VENUE_JSON));
        final List<Venue> delivered = new ArrayList<>();
        final List<Boolean> onMainThread = new ArrayList<>();
        // An unknown id makes getVenue return false at once, and the callback must never run.
        assertFalse(storage.getVenue("unknown", (venue, id) -> fail("nothing is stored for it")));
        // For a stored id getVenue returns true, and the parsed venue arrives later on the main
        // looper together with its id.
        assertTrue(storage.getVenue("mall", (venue, id) -> {
            delivered.add(venue);
            onMainThread.add(Looper.myLooper() == Looper.getMainLooper() && "mall".equals(id));
        }));
        // Waits up to 500 rounds of 10 ms, idling the main looper so the posted delivery runs.
        for (int i = 0; i < 500 && delivered.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, delivered.size());
        assertTrue(onMainThread.get(0));

        Venue venue = delivered.get(0);
        assertEquals("mall", venue.getId());
        assertEquals("owner-7", venue.getOwnerId());
        assertEquals("Mall", venue.getContent().getName());
        // With groundLevel 1, the two levels become -1 and 0, so nothing exists at level 1.
        assertEquals(2, venue.getLevels().size());
        assertEquals(1, venue.getGroundLevel());
        assertNull(venue.getLevel(1));
        OuterArea basement = venue.getLevel(-1).getOuterAreas().get(0);
        OuterArea ground = venue.getLevel(0).getOuterAreas().get(0);
        assertEquals("Basement", basement.getName());
        assertEquals("Ground", ground.getName());
        assertEquals(4, ground.getGeometry().getAllPoints().size());
        // Point 2 of the ground polygon is [60.002, 24.002], so each JSON pair is read as
        // latitude, then longitude.
        assertEquals(24.002, ground.getGeometry().getAllPoints().get(2).getLongitude(), 1e-9);

        Space cafe = ground.getSpaces().get(0);
        assertEquals(3, cafe.getGeometry().size());
        Content content = cafe.getContent();
        // The name comes from defaultName's name field; a postal code absent from the JSON address
        // stays null.
        assertEquals("Cafe Uno", content.getName());
        assertEquals("123456", content.getPhoneNumber());
        assertEquals("http://cafe.example", content.getWebsite());
        Address address = content.getAddress();
        assertEquals("Helsinki", address.getCity());
        assertEquals("Main", address.getStreet());
        assertEquals("5", address.getHouseNumber());
        assertNull(address.getPostalCode());

        // A default language whose text is null still hashes.
        assertEquals(0, new LocalizedText().add("FIN", null).hashCode());

        // The stairs join the basement (level -1) and the ground (level 0): given either level,
        // the connector gives the other one, and a level it does not touch gives a null node.
        Connector stairs = new Connector("stairs", basement, ground);
        assertEquals(0, stairs.getOtherLevelIndex(-1));
        assertEquals(-1, stairs.getOtherLevelIndex(0));
        assertNull(stairs.getOtherLevelNode(5));
    }

    @Test
    public void readerRejectsBrokenVenues() throws JSONException {
        try {
            // Empty text fails with "No data.", a venue without levels fails with a JSONException
            // that names levels, and a connector to an unknown gml:id fails on its second node.
            BuildingModelJSONReaderWriter.readVenue("");
            fail("empty text");
        } catch (RuntimeException expected) {
            assertEquals("No data.", expected.getMessage());
        }
        try {
            BuildingModelJSONReaderWriter.readVenue("{\"groundLevel\":0}");
            fail("levels are required");
        } catch (JSONException expected) {
            assertTrue(expected.getMessage().contains("levels"));
        }
        try {
            BuildingModelJSONReaderWriter.readVenue(VENUE_JSON.replace("\"destination2\":\"g1\"", "\"destination2\":\"nowhere\""));
            fail("a connector must join known nodes");
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("node2 null"));
        }
    }

    @Test
    public void imageReferenceFindsTheClosestLowerZoom() {
        // A request is answered from the nearest set level at or below it: 18 gets 17's "a" and 19
        // gets "b". 20 gives null although 19 is set, and 16, below every set level, gives null
        // too.
        ImageReference image = new ImageReference();
        image.setUrlForZoomLevel(17, "a");
        image.setUrlForZoomLevel(19, "b");
        assertEquals("a", image.getUrlAtZoomLevel(18));
        assertEquals("b", image.getUrlAtZoomLevel(19));
        assertNull(image.getUrlAtZoomLevel(20));
        assertNull(image.getUrlAtZoomLevel(16));
        // Setting a level's URL to null removes it, so the highest zoom drops back to 17.
        image.setUrlForZoomLevel(19, null);
        assertEquals(17, image.getMaxZoomLevel());
    }

    @Test
    public void credentialsAreValidFromSetUntilExpiry() {
        // The singleton's credentials are overwritten twice: an expiry a second in the past is
        // invalid, one a minute ahead is valid, and the query string is "?" followed by the signed
        // query, app_id and app_code.
        VenueCredentials credentials = VenueCredentials.getInstance();
        credentials.setCredentials("Policy=p&Signature=s&Key-Pair-Id=k", "p", "s", "k", "app", "code",
                new Date(System.currentTimeMillis() - 1000));
        assertFalse(credentials.isValid());
        credentials.setCredentials("Policy=p&Signature=s&Key-Pair-Id=k", "p", "s", "k", "app", "code",
                new Date(System.currentTimeMillis() + 60000));
        assertTrue(credentials.isValid());
        assertEquals("?Policy=p&Signature=s&Key-Pair-Id=k&app_id=app&app_code=code", credentials.getQueryString());
    }
}
