/*
 * Stand-in for the native analytics core, for the members that HEREAnalytics calls. It works
 * through the PlatformCalls it is given: events are kept in SQLite through SQLiteDatabaseConnect,
 * flush posts them as one JSON batch to the configured service URL through an HttpClient (the
 * write key in the X-Write-Key header) and deletes them once the post succeeds, and the ids are
 * kept in the KeyValueStorage.
 */
package com.here.sdk.analytics.standin;

import com.here.sdk.analytics.internal.Analytics;
import com.here.sdk.analytics.internal.AnalyticsConfiguration;
import com.here.sdk.analytics.internal.AnalyticsStatistics;
import com.here.sdk.analytics.internal.EventData;
import com.here.sdk.analytics.internal.HttpClient;
import com.here.sdk.analytics.internal.HttpClientListener;
import com.here.sdk.analytics.internal.KeyValueStorage;
import com.here.sdk.analytics.internal.OptionalString;
import com.here.sdk.analytics.internal.PlatformCalls;
import com.here.sdk.analytics.internal.RowWithColumns;
import com.here.sdk.analytics.internal.SQLiteDatabaseConnect;
import com.here.sdk.analytics.internal.SQLiteDatabaseConnectListener;
import com.here.sdk.analytics.internal.SQLiteDatabaseStatementResult;
import com.here.sdk.analytics.internal.Variant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initialize must run first, since it creates the storage and opens the database that later calls
 * use; the events table is made only in the listener when the database is new. logEvent stores
 * each event as one JSON row, and flush sends the rows with the lowest ids, up to
 * eventsPerSingleFlush of them. The rows stay stored until the post's success callback deletes
 * every id up to the last one sent. A failed post only counts the failure, so a later flush sends
 * the same rows again. getStatistics reports zero stored events when its count query fails.
 */
public class CoreAnalytics extends Analytics {
    private static final String DATABASE = "here-analytics-events.db";
    private static final String ANONYMOUS_ID_KEY = "anonymousId";
    private static final String USER_ID_KEY = "userId";

    private final PlatformCalls platform;
    private final AnalyticsConfiguration config;
    private KeyValueStorage storage;
    private SQLiteDatabaseConnect database;
    private HttpClient pendingPost;
    private String sessionId;
    private String anonymousId;
    private String userId;
    private boolean enabled = true;
    private boolean offline;
    private boolean lastCallFailed;
    private long flushesRequested;
    private long flushesSucceeded;
    private long flushesFailed;

    CoreAnalytics(PlatformCalls platform, AnalyticsConfiguration config) {
        this.platform = platform;
        this.config = config;
        this.offline = config.getOffline();
    }

    @Override
    public synchronized boolean initialize() {
        storage = platform.createKeyValueStorage();
        anonymousId = idFrom(config.getIds().getAnonymousId(), ANONYMOUS_ID_KEY);
        if (anonymousId == null) {
            anonymousId = UUID.randomUUID().toString();
            storage.putStringWithKey(ANONYMOUS_ID_KEY, anonymousId);
        }
        userId = idFrom(config.getIds().getUserId(), USER_ID_KEY);
        sessionId = UUID.randomUUID().toString();
        database = platform.createSQLiteDatabaseConnect(DATABASE, new SQLiteDatabaseConnectListener() {
            @Override
            public void onDatabaseCreated() {
                database.executeStatement("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT NOT NULL)");
            }
        });
        lastCallFailed = !database.openDatabase(true);
        return !lastCallFailed;
    }

    /** The configured id, kept in storage; else the one stored before; else null. */
    private String idFrom(OptionalString configured, String key) {
        if (configured.getHasValue()) {
            storage.putStringWithKey(key, configured.getValue());
            return configured.getValue();
        }
        OptionalString stored = storage.getStringByKey(key);
        return stored.getHasValue() ? stored.getValue() : null;
    }

    @Override
    public synchronized void shutdown() {
        database.closeDatabase();
    }

    @Override
    public void enableLocation(boolean enable) {
    }

    @Override
    public synchronized void setUserId(OptionalString userId) {
        this.userId = userId.getHasValue() ? userId.getValue() : null;
        if (this.userId == null) {
            storage.removeByKey(USER_ID_KEY);
        } else {
            storage.putStringWithKey(USER_ID_KEY, this.userId);
        }
    }

    @Override
    public synchronized void enable() {
        enabled = true;
    }

    /** Later events are dropped until enable. */
    @Override
    public synchronized void disable() {
        enabled = false;
    }

    /** Events are kept but not sent until goOnline and a flush. */
    @Override
    public synchronized void goOffline() {
        offline = true;
    }

    @Override
    public synchronized void goOnline() {
        offline = false;
    }

    @Override
    public synchronized void logEvent(EventData eventData) {
        if (!enabled) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            for (Map.Entry<String, Variant> field : eventData.getRoot().entrySet()) {
                event.put(field.getKey(), toJson(field.getValue()));
            }
            event.put("type", eventData.getTypeDescription());
            event.put("properties", toJson(eventData.getProperties()));
            event.put("options", toJson(eventData.getOptions()));
            event.put("traits", toJson(eventData.getTraits()));
            event.put("anonymousId", anonymousId);
            event.put("userId", userId == null ? JSONObject.NULL : userId);
            event.put("sessionId", sessionId);
            event.put("timestamp", System.currentTimeMillis());
            lastCallFailed = !database.executeStatement("INSERT INTO events (body) VALUES ("
                    + database.sqlEscapeString(event.toString()) + ")");
        } catch (JSONException e) {
            platform.logInfo("Event dropped: " + e.getMessage());
            lastCallFailed = true;
        }
    }

    /** A Variant, a list or map of them, or a plain value, as a JSON value. */
    private static Object toJson(Object value) throws JSONException {
        if (value instanceof Variant) {
            return toJson(((Variant) value).getValue());
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put((String) entry.getKey(), toJson(entry.getValue()));
            }
            return object;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }

    /**
     * Posts the oldest stored events, at most eventsPerSingleFlush, as one batch; nothing is sent
     * while offline, disabled, or while an earlier post is pending.
     */
    @Override
    public synchronized void flush() {
        flushesRequested++;
        if (offline || !enabled || (pendingPost != null && pendingPost.isPending())) {
            return;
        }
        SQLiteDatabaseStatementResult result = database.executeStatementForResult(
                "SELECT id, body FROM events ORDER BY id LIMIT " + config.getFlush().getEventsPerSingleFlush());
        lastCallFailed = result.getError();
        if (lastCallFailed || result.getRows().isEmpty()) {
            return;
        }
        JSONArray batch = new JSONArray();
        String lastId = null;
        try {
            for (RowWithColumns row : result.getRows()) {
                lastId = row.getColumns().get(0).getValue();
                batch.put(new JSONObject(row.getColumns().get(1).getValue()));
            }
            String body = new JSONObject().put("batch", batch).put("sentAt", System.currentTimeMillis()).toString();
            final String sentUpTo = lastId;
            pendingPost = platform.createHttpClient(config.getServiceURL(), new HttpClientListener() {
                @Override
                public void httpClientDidCompleteRequest(String response) {
                    synchronized (CoreAnalytics.this) {
                        flushesSucceeded++;
                        database.executeStatement("DELETE FROM events WHERE id <= " + Long.parseLong(sentUpTo));
                    }
                }

                @Override
                public void httpClientDidFailWithError() {
                    synchronized (CoreAnalytics.this) {
                        flushesFailed++;
                    }
                }
            }, "flush");
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            headers.put("X-Write-Key", config.getWriteKey());
            pendingPost.setHeaders(headers);
            pendingPost.setCompressed(true);
            lastCallFailed = !pendingPost.postString(body);
        } catch (JSONException e) {
            platform.logInfo("Flush failed: " + e.getMessage());
            lastCallFailed = true;
        }
    }

    @Override
    public synchronized String getSessionId() {
        return sessionId;
    }

    @Override
    public synchronized String getAnonymousId() {
        return anonymousId;
    }

    @Override
    public synchronized String getUserId() {
        return userId;
    }

    @Override
    public synchronized boolean isLastCallFailed() {
        return lastCallFailed;
    }

    @Override
    public synchronized AnalyticsStatistics getStatistics() {
        SQLiteDatabaseStatementResult result = database.executeStatementForResult("SELECT COUNT(*) FROM events");
        long stored = result.getError() ? 0 : Long.parseLong(result.getRows().get(0).getColumns().get(0).getValue());
        return new AnalyticsStatistics(flushesRequested, flushesSucceeded, flushesFailed, stored);
    }

    /** Forgets the user and starts over with a new anonymous id. */
    @Override
    public synchronized void reset() {
        setUserId(new OptionalString(false, ""));
        anonymousId = UUID.randomUUID().toString();
        storage.putStringWithKey(ANONYMOUS_ID_KEY, anonymousId);
    }
}
