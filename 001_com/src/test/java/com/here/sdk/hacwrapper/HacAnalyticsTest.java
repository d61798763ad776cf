/*
 * Robolectric tests for the static HacAnalytics facade and its value types, run end to end against
 * a local collection receiver. setUp resets two static fields by reflection so that each test
 * starts uninitialized, and initialize points the service URL at the receiver before calling
 * HacAnalytics.initialize. Events pass into storage through the shared HEREAnalytics instance.
 * flushAndAwait starts a post, waits for the receiver to record the bodies, then idles the main
 * looper until the stored record count drops to zero before returning the last batch. The
 * settings, properties and traits tests check input validation and how Java and JSON values become
 * Variant trees.
 */
package com.here.sdk.hacwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;
import com.here.sdk.analytics.HEREAnalytics;
import com.here.sdk.analytics.internal.Analytics;
import com.here.sdk.analytics.internal.Variant;
import com.here.sdk.analytics.standin.CollectionReceiver;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HacAnalyticsTest {
    private Application app;
    /**
     * A fresh receiver is started for every test and stopped in tearDown.
     */
    private CollectionReceiver receiver;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        receiver = new CollectionReceiver().start();
        // HacAnalytics keeps its state in static fields, which outlive one test.
        for (String name : new String[] {"mHacAnalytics", "mServiceURLOverridden"}) {
            // Setting both fields to null returns the facade to its uninitialized state; if a
            // field is renamed, getDeclaredField throws and every test fails in setUp.
            Field field = HacAnalytics.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void tearDown() {
        receiver.stop();
    }

    private void initialize(String writeKey) {
        // The override is set before initialize so that flushes go to the receiver's URL.
        HacAnalytics.setScbeOverrideHostURL(receiver.getUrl());
        HacAnalytics.initialize(new HacSettings(app, writeKey));
    }

    private static long storedEvents() throws Exception {
        // Reads the private analytics field of the shared HEREAnalytics instance to get the number
        // of records still held in storage.
        Field field = HEREAnalytics.class.getDeclaredField("analytics");
        field.setAccessible(true);
        return ((Analytics) field.get(HEREAnalytics.sharedAnalytics())).getStatistics().getRecordsInStorage();
    }

    /** Flushes and returns the events of the count-th batch, once the post has been answered. */
    private JSONArray flushAndAwait(int count) throws Exception {
        HacAnalytics.flush();
        // count is cumulative over the test, so a second flush in the same test waits for 2
        // bodies, up to 10 s.
        List<String> bodies = receiver.awaitBodies(count, 10000);
        assertEquals(count, bodies.size());
        // The success callback, which deletes the sent events, comes through the main thread.
        for (int i = 0; i < 500 && storedEvents() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the last body is parsed, and its events sit under the "batch" key.
        return new JSONObject(bodies.get(count - 1)).getJSONArray("batch");
    }

    private static List<String> names(JSONArray batch) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < batch.length(); i++) {
            // Track events carry their name in "event"; other types fall back to "type", so an
            // identify call shows up as "identify".
            names.add(batch.getJSONObject(i).optString("event", batch.getJSONObject(i).getString("type")));
        }
        return names;
    }

    @Test
    public void settingsCheckTheirInputAndReadBack() {
        // A null context, an empty write key and a plain ContextWrapper around the application are
        // all rejected.
        for (Runnable bad : new Runnable[] {
                () -> new HacSettings(null, "key"),
                () -> new HacSettings(app, ""),
                () -> new HacSettings(new ContextWrapper(app), "key")}) {
            try {
                bad.run();
                fail("must be rejected");
            } catch (IllegalArgumentException expected) {
            }
        }
        HacSettings settings = new HacSettings(app, "key");
        // A new settings object starts with logging at NONE.
        assertEquals(LoggingLevels.NONE, settings.getLogLevel());
        settings.setFlushSize(30);
        // Setting 2500 reads back as 2000, so the flush time is not stored exactly as given.
        settings.setFlushTime(2500);
        settings.setFlushEnabledWhileRoaming(true);
        settings.setOffline(true);
        settings.setHasOptedOut(true);
        settings.setAnonymousId("anon");
        settings.setUserId("user");
        assertEquals(30, settings.getFlushSize());
        assertEquals(2000, settings.getFlushTime());
        assertTrue(settings.isFlushEnabledOnRoaming());
        // Allowing flush while roaming clears the core configuration's disableFlushInRoaming flag,
        // which is its inverse.
        assertFalse(settings.getHEREAnalyticsConfiguration().getDisableFlushInRoaming());
        assertTrue(settings.isOffline());
        assertTrue(settings.hasOptedOut());
        assertEquals("anon", settings.getAnonymousId());
        assertEquals("user", settings.getUserId());
        assertEquals("key", settings.getWriteKey());
        for (LoggingLevels level : LoggingLevels.values()) {
            settings.setLogLevel(level);
            assertEquals(level, settings.getLogLevel());
        }
    }

    @Test
    public void eventsReachTheCollectionServiceInOneBatch() throws Exception {
        // Calls made before initialize are dropped without an exception; none of these events
        // appears in the batch checked below, and no anonymous id exists yet.
        HacAnalytics.track("before", null, null);
        HacAnalytics.identify("nobody", null, null);
        HacAnalytics.flush();
        assertNull(HacAnalytics.getAnonymousId());
        assertFalse(HacAnalytics.isInitialized());

        initialize("key-1");
        HacTraits traits = new HacTraits();
        traits.putValue("plan", "pro");
        // The trailing 5L and 7 become session_id and event_id under
        // options.integrations.Amplitude.
        HacAnalytics.identify("user-1", traits, 5L, 7);
        HacProperties properties = new HacProperties();
        properties.putValue("screen", "map");
        HacAnalytics.track("opened", properties, 5L, 8);
        // A track with a session but no event id gets All: true, no Amplitude entry and an empty
        // properties object.
        HacAnalytics.track("closed", 5L, null);
        // trackWithoutAmplitude sets integrations.Amplitude to false, while trackOnlyInAmplitude
        // sets All to false and keeps Amplitude with event_id 9.
        HacAnalytics.trackWithoutAmplitude("zoomed", properties);
        HacAnalytics.trackOnlyInAmplitude("panned", null, 5L, 9);
        HacAnalytics.sendNps(new NpsObject(new JSONObject("{\"score\":9}")), null, null);
        // One flush posts all six events in a single batch, in call order.
        JSONArray batch = flushAndAwait(1);

        assertEquals(Arrays.asList("identify", "opened", "closed", "zoomed", "panned", "NPS"), names(batch));
        assertEquals(Arrays.asList("key-1"), receiver.getWriteKeys());
        JSONObject identify = batch.getJSONObject(0);
        assertEquals("pro", identify.getJSONObject("traits").getString("plan"));
        assertEquals("user-1", identify.getString("userId"));
        JSONObject amplitude = identify.getJSONObject("options").getJSONObject("integrations").getJSONObject("Amplitude");
        assertEquals(7, amplitude.getInt("event_id"));
        assertEquals(5, amplitude.getLong("session_id"));

        JSONObject opened = batch.getJSONObject(1);
        assertEquals("track", opened.getString("type"));
        assertEquals("map", opened.getJSONObject("properties").getString("screen"));
        // The userId set by identify carries over to later track events.
        assertEquals("user-1", opened.getString("userId"));
        JSONObject closedIntegrations = batch.getJSONObject(2).getJSONObject("options").getJSONObject("integrations");
        assertTrue(closedIntegrations.getBoolean("All"));
        assertFalse(closedIntegrations.has("Amplitude"));
        assertEquals(0, batch.getJSONObject(2).getJSONObject("properties").length());
        assertFalse(batch.getJSONObject(3).getJSONObject("options").getJSONObject("integrations").getBoolean("Amplitude"));
        JSONObject panned = batch.getJSONObject(4).getJSONObject("options").getJSONObject("integrations");
        assertFalse(panned.getBoolean("All"));
        assertEquals(9, panned.getJSONObject("Amplitude").getInt("event_id"));
        assertEquals(9, batch.getJSONObject(5).getJSONObject("properties").getInt("score"));
    }

    @Test
    public void optOutOfflineLogoutAndIds() throws Exception {
        // Legacy preferences named after the write key are migrated on initialize: the anonymous
        // id and user id are taken over and the old traits entry is removed.
        SharedPreferences legacy = app.getSharedPreferences("analytics-android-key-2", 0);
        legacy.edit().putString("traits-key-2", "{\"anonymousId\":\"legacy-anon\",\"userId\":\"legacy-user\"}").commit();
        initialize("key-2");
        assertEquals("legacy-anon", HacAnalytics.getAnonymousId());
        assertFalse(legacy.contains("traits-key-2"));

        // Events tracked while opted out are dropped rather than held back, so only "kept" is
        // sent.
        HacAnalytics.setOptedOut(true);
        HacAnalytics.track("dropped", null, null);
        HacAnalytics.setOptedOut(false);
        HacAnalytics.track("kept", null, null);
        JSONArray first = flushAndAwait(1);
        assertEquals(Arrays.asList("kept"), names(first));
        assertEquals("legacy-user", first.getJSONObject(0).getString("userId"));

        // While offline, a flush sends nothing and the event stays stored; once offline mode is
        // off, the next flush posts it as the second body of this test.
        HacAnalytics.setOfflineMode(true);
        HacAnalytics.track("queued", null, null);
        HacAnalytics.flush();
        assertEquals(1, storedEvents());
        HacAnalytics.setOfflineMode(false);
        assertEquals(Arrays.asList("queued"), names(flushAndAwait(2)));

        // The anonymous id stays the same between reads until logout replaces it.
        String anonymousId = HacAnalytics.getAnonymousId();
        assertEquals(anonymousId, HacAnalytics.getAnonymousId());
        HacAnalytics.logout();
        assertNotEquals(anonymousId, HacAnalytics.getAnonymousId());
    }

    @Test
    public void propertiesFromNestedJsonAndValues() throws Exception {
        // Each JSON number keeps the narrowest type: 1 stays an Integer, 12345678901 is beyond the
        // int range and becomes a Long, and 1.5 a Double. Objects and arrays become nested maps
        // and lists of Variant, and the null member is left out.
        HacProperties properties = new HacProperties(new JSONObject(
                "{\"n\":1,\"big\":12345678901,\"d\":1.5,\"b\":true,\"s\":\"x\",\"o\":{\"k\":\"v\"},"
                        + "\"a\":[1,\"two\",{\"k\":2},[3]],\"nothing\":null}"));
        HashMap<String, Variant> map = properties.getProperties().getMap();
        assertEquals(1, map.get("n").getValue());
        assertEquals(12345678901L, map.get("big").getValue());
        assertEquals(1.5, map.get("d").getValue());
        assertEquals(true, map.get("b").getValue());
        assertEquals("x", map.get("s").getValue());
        assertEquals("v", ((Map<String, Variant>) map.get("o").getValue()).get("k").getValue());
        List<Variant> list = (List<Variant>) map.get("a").getValue();
        assertEquals(4, list.size());
        assertEquals("two", list.get(1).getValue());
        assertEquals(2, ((Map<String, Variant>) list.get(2).getValue()).get("k").getValue());
        assertEquals(3, ((List<Variant>) list.get(3).getValue()).get(0).getValue());
        assertFalse(map.containsKey("nothing"));

        HacProperties values = new HacProperties();
        // Nested HacProperties are embedded as their map, a Float is skipped without error, and a
        // JSONObject becomes a nested map under its own key instead of merging its members at the
        // top level.
        values.putValue("nested", properties);
        values.putValue("ignored", 1.5f);
        values.putValue("object", new JSONObject("{\"m\":2}"));
        assertEquals(properties.getProperties().getMap(), values.getProperties().getMap().get("nested").getValue());
        assertFalse(values.getProperties().getMap().containsKey("ignored"));
        assertEquals(2, ((Map<String, Variant>) values.getProperties().getMap().get("object").getValue()).get("m").getValue());
        assertFalse(values.getProperties().getMap().containsKey("m"));
    }

    @Test
    public void traitsTakeTheSupportedTypesOnly() {
        HacTraits inner = new HacTraits();
        inner.putValue("k", "v");
        HacTraits traits = new HacTraits();
        // Traits accept int, long, float, double, boolean, String, nested HacTraits and lists,
        // giving 8 entries, with the float widened to the double 0.5.
        traits.putValue("int", 1);
        traits.putValue("long", 2L);
        traits.putValue("float", 0.5f);
        traits.putValue("double", 2.5);
        traits.putValue("bool", true);
        traits.putValue("string", "s");
        traits.putValue("traits", inner);
        // All 7 list items are of supported types, including a nested list and nested traits.
        traits.putValue("list", Arrays.asList(1, 2L, 2.5, false, "s", Arrays.asList(3), inner));
        HashMap<String, Variant> map = traits.getTraits().getMap();
        assertEquals(8, map.size());
        assertEquals(0.5, map.get("float").getValue());
        assertEquals(7, ((List<?>) map.get("list").getValue()).size());
        try {
            // An unsupported value throws IllegalArgumentException whose message names the value's
            // simple class name.
            traits.putValue("object", new Object());
            fail("an Object is not a trait value");
        } catch (IllegalArgumentException expected) {
            assertEquals("Value type Object is not supported", expected.getMessage());
        }
        try {
            // A float is allowed as a direct value but not as a list item, and after the failed
            // put no "floats" entry is present.
            traits.putValue("floats", Arrays.asList(1, 0.5f));
            fail("a float is not a list item");
        } catch (IllegalArgumentException expected) {
            assertEquals("List item type Float is not supported", expected.getMessage());
        }
        assertFalse(map.containsKey("floats"));
    }
}
