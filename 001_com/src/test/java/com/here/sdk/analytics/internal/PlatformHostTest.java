/*
 * Robolectric tests that call the factories of PlatformHost against shadowed Android services and
 * check the contracts the analytics core relies on: a SQLite connector that runs multi-statement
 * strings as one unit, a persistent key-value store, an HTTP client that allows one request at a
 * time, a one-shot deferred call on the main looper, a location request that delivers one fix, a
 * reader for an older on-disk event queue, hashed device identifiers, carrier data and app
 * lifecycle callbacks. Callbacks append to the shared calls list. Tests whose results are posted
 * back to the main thread from other threads poll that list through idleUntil while draining the
 * main looper.
 */
package com.here.sdk.analytics.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.here.sdk.analytics.device.Sha1Hashing;
import com.here.sdk.analytics.standin.CollectionReceiver;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlatformHostTest {
    private Application app;
    private PlatformHost host;
    /**
     * Records callback invocations in order; setUp does not clear it because JUnit creates a new
     * test instance for each test method.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // HEREAnalytics.setup sets the level before anything logs.
        Logger.setLevel(DebugOutputLevel.ALL);
        app = RuntimeEnvironment.getApplication();
        // The host is built from the Robolectric application, so every system service it reaches
        // is a Robolectric shadow.
        host = new PlatformHost(app);
    }

    /**
     * Waits up to about five seconds (500 rounds of 10 ms) for calls to reach callCount, idling
     * the main looper each round so that callbacks posted there by worker threads can run; on
     * timeout it returns quietly and leaves the following assertion to fail.
     */
    private void idleUntil(int callCount) throws InterruptedException {
        for (int i = 0; i < 500 && calls.size() < callCount; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sqliteConnectorRunsStatementsInOneTransaction() {
        String path = app.getDatabasePath("connector.db").getPath();
        // A one-element array lets the anonymous listener reach the connector, because a captured
        // local must be effectively final and the connector only exists once
        // createSQLiteDatabaseConnect returns.
        final SQLiteDatabaseConnect[] db = new SQLiteDatabaseConnect[1];
        db[0] = host.createSQLiteDatabaseConnect(path, new SQLiteDatabaseConnectListener() {
            @Override
            public void onDatabaseCreated() {
                calls.add("created");
                // The schema is created inside onDatabaseCreated, and the string holds two
                // statements separated by a newline, so the connector must split and run both.
                db[0].executeStatement("CREATE TABLE t (a TEXT, b TEXT);\nCREATE TABLE u (x TEXT)");
            }
        });
        // Opening with false fails because the file does not exist yet, opening with true creates
        // it and fires onDatabaseCreated, and a second open of an already open connector returns
        // false.
        assertFalse(db[0].openDatabase(false));
        assertTrue(db[0].openDatabase(true));
        assertFalse(db[0].openDatabase(true));
        assertEquals(Collections.singletonList("created"), calls);

        // sqlEscapeString must yield quoted literals: the empty string stays an empty value rather
        // than NULL, and the apostrophe in it's is escaped so the statement still parses.
        assertTrue(db[0].executeStatement("INSERT INTO t VALUES ('1', NULL);\nINSERT INTO t VALUES ("
                + db[0].sqlEscapeString("") + ", " + db[0].sqlEscapeString("it's") + ")"));
        // The second statement names a missing table, so the whole string fails, and because it
        // runs as one transaction the insert of '2' is rolled back as well, which the row count of
        // 2 below confirms.
        assertFalse(db[0].executeStatement("INSERT INTO t VALUES ('2', 'y');\nINSERT INTO missing VALUES (1)"));
        SQLiteDatabaseStatementResult result = db[0].executeStatementForResult("SELECT a, b FROM t ORDER BY rowid");
        assertFalse(result.getError());
        assertEquals(Arrays.asList("a", "b"), result.getColumnNames());
        assertEquals(2, result.getRows().size());
        // Row 0 is ('1', NULL) and row 1 is ('', "it's"); OptionalString tells a SQL NULL (no
        // value) apart from an empty string (a value equal to "").
        OptionalString nullValue = result.getRows().get(0).getColumns().get(1);
        OptionalString emptyValue = result.getRows().get(1).getColumns().get(0);
        assertFalse(nullValue.getHasValue());
        assertTrue(emptyValue.getHasValue());
        assertEquals("", emptyValue.getValue());
        assertEquals("it's", result.getRows().get(1).getColumns().get(1).getValue());
        // A failing query is reported through the result's error flag rather than as an exception.
        assertTrue(db[0].executeStatementForResult("SELECT * FROM missing").getError());

        assertTrue(db[0].closeDatabase());
        // After closeDatabase both kinds of execution report failure instead of throwing.
        assertFalse(db[0].executeStatement("DELETE FROM t"));
        assertTrue(db[0].executeStatementForResult("SELECT a FROM t").getError());
    }

    @Test
    public void keyValueStorageKeepsEachType() {
        KeyValueStorage storage = host.createKeyValueStorage();
        storage.putStringWithKey("s", "text");
        // 1L << 40 is 1,099,511,627,776, which is beyond the int range, so this checks that
        // integers are stored as 64-bit values.
        storage.putIntWithKey("i", 1L << 40);
        storage.putRealWithKey("r", -2.5);
        assertEquals("text", storage.getStringByKey("s").getValue());
        assertEquals(1L << 40, storage.getIntByKey("i"));
        assertEquals(-2.5, storage.getRealByKey("r"), 0);
        // Missing keys read back as an absent string, 0 and 0.0, so a stored zero can only be told
        // apart from a missing key through existsForKey.
        assertFalse(storage.getStringByKey("missing").getHasValue());
        assertEquals(0, storage.getIntByKey("missing"));
        assertEquals(0.0, storage.getRealByKey("missing"), 0);
        assertTrue(storage.existsForKey("s"));
        storage.removeByKey("s");
        assertFalse(storage.existsForKey("s"));
        // A new storage object still sees "r", so values outlive the instance that wrote them.
        assertTrue(host.createKeyValueStorage().existsForKey("r"));
    }

    @Test
    public void httpClientPostsOneRequestAtATime() throws Exception {
        CollectionReceiver receiver = new CollectionReceiver().start();
        HttpClientListener listener = new HttpClientListener() {
            @Override
            public void httpClientDidCompleteRequest(String response) {
                calls.add("done " + response);
            }

            @Override
            public void httpClientDidFailWithError() {
                calls.add("failed");
            }
        };
        HttpClient client = host.createHttpClient(receiver.getUrl(), listener, "test");
        // With compression on, the receiver must still see the same text, including the non-ASCII
        // é.
        client.setCompressed(true);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Write-Key", "key");
        client.setHeaders(headers);
        // Only one request may be in flight: the first post is accepted, and while it is pending
        // both a second post and a get are refused with false.
        assertTrue(client.postString("{\"a\":\"\u00e9\"}"));
        assertFalse(client.postString("second"));
        assertFalse(client.get());
        assertEquals(Collections.singletonList("{\"a\":\"\u00e9\"}"), receiver.awaitBodies(1, 10000));
        assertEquals(Collections.singletonList("key"), receiver.getWriteKeys());
        // The completion callback arrives through the main looper and carries the receiver's
        // response body "{}\n".
        idleUntil(1);
        assertEquals(Collections.singletonList("done {}\n"), calls);
        assertFalse(client.isPending());

        receiver.stop();
        // After the first request has finished the client accepts a new post, which is accepted
        // even though the receiver is stopped; the failure is then reported through
        // httpClientDidFailWithError.
        assertTrue(client.postString("to nobody"));
        idleUntil(2);
        assertEquals("failed", calls.get(1));
        // A malformed URL makes postString return false at once.
        assertFalse(host.createHttpClient("not a url", listener, "bad").postString("x"));
    }

    @Test
    public void deferredCallFiresOnceAfterItsDelayUnlessCancelled() {
        DeferredCall call = host.createDeferredCall(new DeferredCallListener() {
            @Override
            public void onDeferredCall() {
                calls.add("fired");
            }
        }, 1000);
        // fireCall schedules the listener 1000 ms ahead and returns true; a second fireCall while
        // pending returns false instead of rescheduling.
        assertTrue(call.fireCall());
        assertFalse(call.fireCall());
        assertTrue(call.isPending());
        // Robolectric's main looper runs on virtual time: after 999 ms nothing has run, and the
        // next 1 ms reaches the deadline, so the call fires at exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, calls.size());
        assertFalse(call.isPending());

        // A fired call is no longer pending, so it can be armed again; cancelling works once, the
        // second cancel finds nothing to cancel, and 2 s later the count is still 1.
        assertTrue(call.fireCall());
        assertTrue(call.cancelCall());
        assertFalse(call.cancelCall());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, calls.size());
    }

    @Test
    public void locationRequestDeliversOneFixThenStops() {
        // Both location permissions are granted on the shadow application before any request is
        // created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationRequest request = host.createLocationRequest(new LocationRequestListener() {
            @Override
            public void onLocationUpdate(double latitude, double longitude) {
                calls.add(latitude + "," + longitude);
            }
        });
        request.start();
        assertTrue(request.isPending());
        // Two fixes are simulated but only the first reaches the listener: delivery ends the
        // request, so the 61.5 fix is dropped and isPending turns false.
        simulateFixes(60.17, 61.5);
        assertEquals(Collections.singletonList("60.17,24.94"), calls);
        assertFalse(request.isPending());

        // A listener that starts the request again from inside the callback gets the next fix.
        final LocationRequest[] repeating = new LocationRequest[1];
        repeating[0] = host.createLocationRequest(new LocationRequestListener() {
            @Override
            public void onLocationUpdate(double latitude, double longitude) {
                calls.add(latitude + "," + longitude);
                repeating[0].start();
            }
        });
        calls.clear();
        repeating[0].start();
        simulateFixes(60.17, 61.5);
        // Because the listener restarts the request, both fixes arrive and the request is still
        // pending afterwards.
        assertEquals(Arrays.asList("60.17,24.94", "61.5,24.94"), calls);
        assertTrue(repeating[0].isPending());
    }

    /**
     * Each fix is a network-provider location with longitude 24.94, and the main looper is idled
     * after each one so the listener runs before the next fix is sent.
     */
    private void simulateFixes(double... latitudes) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (double latitude : latitudes) {
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(24.94);
            shadowOf(manager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Writes a queue file of the previous client, 64 bytes long, whose last record wraps round. */
    private File writeQueueFile() throws IOException {
        ByteBuffer file = ByteBuffer.allocate(64);
        // The 16-byte header holds four big-endian ints (ByteBuffer's default order): file length
        // 64, record count 3, first record at 40 and last record at 54, since 40 + 4 + 3 = 47 and
        // 47 + 4 + 3 = 54.
        file.putInt(64).putInt(3).putInt(40).putInt(54);
        byte[] wrapped = "three-wrapped".getBytes(StandardCharsets.UTF_8);
        file.position(40);
        file.putInt(3).put("one".getBytes(StandardCharsets.UTF_8));
        file.putInt(3).put("two".getBytes(StandardCharsets.UTF_8));
        // The third record starts at 54 and its 4-byte length fills 54 to 57, leaving the 6 bytes
        // from 58 to 63 for "three-".
        file.putInt(wrapped.length).put(wrapped, 0, 6);
        file.position(16);
        // The remaining 7 bytes of the 13-byte record continue right after the header at offset
        // 16, which is where reading wraps to.
        file.put(wrapped, 6, wrapped.length - 6);
        // The file goes under the app data directory, where the migrator looks for it by the name
        // passed to open.
        File dir = new File(app.getApplicationInfo().dataDir, "app_segment-disk-queue");
        dir.mkdirs();
        File queue = new File(dir, "queue");
        try (FileOutputStream out = new FileOutputStream(queue)) {
            out.write(file.array());
        }
        return queue;
    }

    @Test
    public void segmentMigratorReadsAndRemovesTheOldestRecords() throws IOException {
        File queue = writeQueueFile();
        SegmentDatabaseMigrator migrator = host.createSegmentDatabaseMigrator();
        assertEquals(2, migrator.getHACVersion());
        // Reading before open gives an empty list rather than an error.
        assertTrue(migrator.readOldestRecords(5).isEmpty());
        // Opening a missing file fails, the existing queue opens, and a second open of the same
        // queue returns false.
        assertFalse(migrator.open("missing"));
        assertTrue(migrator.open("queue"));
        assertFalse(migrator.open("queue"));
        // Reading does not consume: asking for 2 returns the first two, and asking for 10
        // afterwards starts at "one" again and stops at the 3 records present, joining the wrapped
        // record.
        assertEquals(Arrays.asList("one", "two"), migrator.readOldestRecords(2));
        assertEquals(Arrays.asList("one", "two", "three-wrapped"), migrator.readOldestRecords(10));
        migrator.removeOldestRecords(1);
        assertEquals(Arrays.asList("two", "three-wrapped"), migrator.readOldestRecords(10));
        // Removing more records than are left empties the queue without error.
        migrator.removeOldestRecords(5);
        assertTrue(migrator.readOldestRecords(10).isEmpty());
        // killDatabase deletes the queue file from disk.
        migrator.killDatabase();
        assertFalse(queue.exists());
    }

    @Test
    public void deviceIdentifiersAreHashed() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("ab12");
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        HashMap<String, String> ids = host.getHashedDeviceIds();
        // SHA-1 of "abab12": the first two characters are repeated before hashing.
        assertEquals("7bd3db62482b4b26f83c3d5516348705b16b9012", ids.get("deviceId"));
        // For a GSM phone the IMEI hash equals the device id hash, and no MEID entry is added.
        assertEquals(ids.get("deviceId"), ids.get("imei"));
        assertFalse(ids.containsKey("meid"));
        // A one-character id and null both give null instead of a hash.
        assertNull(Sha1Hashing.hashDeviceId("a"));
        assertNull(Sha1Hashing.hashDeviceId(null));
    }

    @Test
    public void carrierAdvertisingIdAndLifecycle() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("Carrier");
        shadowOf(telephony).setNetworkOperator("24491");
        CarrierInfo carrier = host.getCarrierInfo();
        assertEquals("Carrier", carrier.getCarrierName());
        // The operator string "24491" splits into its first three digits, 244, as country code and
        // the rest, 91, as network code.
        assertEquals("244", carrier.getMobileCountryCode());
        assertEquals("91", carrier.getMobileNetworkCode());

        // No advertising id is available under Robolectric, and the host reports that as an empty
        // string, not null.
        assertEquals("", host.getAdvertisingId());

        host.setAppLifecycleListener(new AppLifecycleListener() {
            @Override
            public void onEnterBackground() {
                calls.add("background");
            }

            @Override
            public void onEnterForeground() {
                calls.add("foreground");
            }
        });
        // setup() drives the activity to resumed, which reports foreground, and stop() then
        // reports background, so the listener sees exactly these two events in order.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.stop();
        assertEquals(Arrays.asList("foreground", "background"), calls);
    }

    @Test
    public void eventTypesHaveTheirWireNames() {
        for (EventType type : EventType.values()) {
            // Every event type's wire name is its enum name in lower case.
            assertEquals(type.name().toLowerCase(), new EventDataImpl(type).getTypeDescription());
        }
        // A null type is rejected with IllegalArgumentException.
        try {
            new EventDataImpl(null);
            fail("an event needs a type");
        } catch (IllegalArgumentException expected) {
        }
    }
}
