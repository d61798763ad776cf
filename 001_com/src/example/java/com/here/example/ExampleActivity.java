/*
 * Runs an analytics session against a CollectionReceiver on the local machine, then asks for the
 * venue service. The receiver is started first, and its URL is passed to setScbeOverrideHostURL
 * before HacAnalytics is initialized. The activity sends an identify, two track events and an NPS
 * entry, flushes, and prints each batch body the receiver returns as indented JSON. The receiver
 * is stopped in the finally block whether analytics succeeded or not. The venue request comes
 * afterwards, so its result is printed even when the analytics part failed.
 */
package com.here.example;

import android.app.Activity;
import android.os.Bundle;

import com.here.android.mpa.venuemaps.VenueMaps;
import com.here.sdk.analytics.standin.CollectionReceiver;
import com.here.sdk.hacwrapper.HacAnalytics;
import com.here.sdk.hacwrapper.HacProperties;
import com.here.sdk.hacwrapper.HacSettings;
import com.here.sdk.hacwrapper.HacTraits;
import com.here.sdk.hacwrapper.NpsObject;

import java.security.AccessControlException;
import java.util.List;

import org.json.JSONObject;

/**
 * What an app would write: analytics sent to the collection service (here its loopback
 * stand-in), then a request for the venue service, which the licence check refuses.
 */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CollectionReceiver receiver = null;
        try {
            receiver = new CollectionReceiver().start();
            // Points analytics at the receiver's URL before initialize runs.
            HacAnalytics.setScbeOverrideHostURL(receiver.getUrl());
            HacAnalytics.initialize(new HacSettings(this, "example-write-key"));

            HacTraits traits = new HacTraits();
            traits.putValue("plan", "free");
            traits.putValue("age", 34);
            HacAnalytics.identify("user-42", traits, null, null);

            HacProperties opened = new HacProperties();
            opened.putValue("zoom", 14);
            opened.putValue("layer", "transit");
            HacAnalytics.track("map_opened", opened, null, null);
            HacProperties planned = new HacProperties();
            planned.putValue("distance_km", 12.5);
            HacAnalytics.track("route_planned", planned, null, null);

            HacAnalytics.sendNps(new NpsObject(new JSONObject().put("score", 9).put("comment", "Easy to use")), null, null);
            // Asks for the queued events to be sent now, so the receiver can get them while the
            // activity waits below.
            HacAnalytics.flush();

            // The receiver is called with 1 and 10000, and whatever list of bodies it returns is
            // printed; each body is JSON text.
            List<String> received = receiver.awaitBodies(1, 10000);
            System.out.println("Collection service received " + received.size() + " batch(es), write key "
                    + receiver.getWriteKeys() + ":");
            for (String body : received) {
                System.out.println(new JSONObject(body).toString(2));
            }
        } catch (Exception e) {
            // Any failure in this block lands here, including a JSONException from put or from
            // parsing a body. The venue request below still runs.
            System.out.println("Analytics failed: " + e);
        } finally {
            // receiver stays null when the constructor or start throws, because the assignment
            // happens only after start returns.
            if (receiver != null) {
                receiver.stop();
            }
        }

        try {
            // The returned instance is not kept; only whether the call throws matters here.
            VenueMaps.getInstance(this);
            System.out.println("Venue service available");
        } catch (AccessControlException e) {
            System.out.println("Venue service refused: " + e.getMessage());
        }
    }
}
