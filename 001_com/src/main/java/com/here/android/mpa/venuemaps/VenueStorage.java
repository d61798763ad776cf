package com.here.android.mpa.venuemaps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.Logger;
import com.nokia.maps.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The venue cache in SQLite: the coverage list (each venue's name and bounding box) and the JSON
 * of the venues downloaded.
 */
class VenueStorage {
    private static final String DATABASE_NAME = "venuemaps.db";
    /**
     * Venues whose box overlaps the box given by the parameters' north, south, east and west
     * edges. The parameters are bound as text, so each is cast to a number.
     */
    private static final String OVERLAP_QUERY = "SELECT name, lat1, lon1, lat2, lon2 FROM venues"
            + " WHERE MIN(lat1, lat2) <= CAST(? AS REAL) AND MAX(lat1, lat2) >= CAST(? AS REAL)"
            + " AND MIN(lon1, lon2) <= CAST(? AS REAL) AND MAX(lon1, lon2) >= CAST(? AS REAL)";

    /**
     * Told, on the main thread, of a venue read from storage.
     */
    interface Listener {
        void onVenueReady(Venue venue, String id);
    }

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    VenueStorage(Context context) {
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE venues (name TEXT PRIMARY KEY, lat1 REAL, lon1 REAL, lat2 REAL, lon2 REAL)");
                db.execSQL("CREATE TABLE venue_data (name TEXT PRIMARY KEY, json TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    void open() {
        database = helper.getWritableDatabase();
    }

    void close() {
        helper.close();
        database = null;
    }

    boolean venuesExist() {
        Cursor cursor = database.rawQuery("SELECT 1 FROM venues LIMIT 1", null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    void beginTransaction() {
        database.beginTransaction();
    }

    void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    void endTransaction() {
        database.endTransaction();
    }

    /**
     * Adds or replaces a venue of the coverage list, with the two corners of its box.
     *
     * @return the row id, or -1 on failure
     */
    long insertVenue(String name, double lat1, double lon1, double lat2, double lon2) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("lat1", lat1);
        values.put("lon1", lon1);
        values.put("lat2", lat2);
        values.put("lon2", lon2);
        return database.insertWithOnConflict("venues", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the venues whose boxes overlap the given box.
     */
    List<VenueInfo> getVenuesInside(double topLeftLat, double topLeftLon, double bottomRightLat, double bottomRightLon) {
        return queryVenues(Math.max(topLeftLat, bottomRightLat), Math.min(topLeftLat, bottomRightLat),
                Math.max(topLeftLon, bottomRightLon), Math.min(topLeftLon, bottomRightLon));
    }

    /**
     * Returns the venues whose boxes hold the point.
     */
    List<VenueInfo> getVenuesAt(double lat, double lon) {
        return queryVenues(lat, lat, lon, lon);
    }

    private List<VenueInfo> queryVenues(double... args) {
        String[] selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            selectionArgs[i] = Double.toString(args[i]);
        }
        List<VenueInfo> result = new ArrayList<VenueInfo>();
        Cursor cursor = database.rawQuery(OVERLAP_QUERY, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                double lat1 = cursor.getDouble(1);
                double lon1 = cursor.getDouble(2);
                double lat2 = cursor.getDouble(3);
                double lon2 = cursor.getDouble(4);
                GeoBoundingBox box = new GeoBoundingBox(
                        new GeoCoordinate(Math.max(lat1, lat2), Math.min(lon1, lon2)),
                        new GeoCoordinate(Math.min(lat1, lat2), Math.max(lon1, lon2)));
                result.add(new VenueInfo(cursor.getString(0), box));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Stores the JSON of a venue, replacing any stored before.
     *
     * @return true when it is stored
     */
    boolean setJSON(String name, String json) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("json", json);
        return database.insertWithOnConflict("venue_data", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * Reads the stored JSON of a venue and parses it off the calling thread; the listener gets the
     * venue on the main thread. A JSON text that does not parse is logged and reported to no one.
     *
     * @return true when JSON for the venue is stored, false when the venue must be downloaded
     */
    boolean getVenue(final String name, final Listener listener) {
        Cursor cursor = database.rawQuery("SELECT json FROM venue_data WHERE name = ?", new String[] {name});
        final String json;
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            json = cursor.getString(0);
        } finally {
            cursor.close();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Venue venue = BuildingModelJSONReaderWriter.readVenue(json);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVenueReady(venue, name);
                        }
                    });
                } catch (Exception e) {
                    Logger.error("VenueStorage", "Venue %s could not be read: %s", name, e.getMessage());
                }
            }
        }, "VenueStorage").start();
        return true;
    }

    /**
     * Empties the coverage list and the stored venues.
     */
    void clearAllVenues() {
        database.delete("venues", null, null);
        database.delete("venue_data", null, null);
    }
}
