package com.here.sdk.analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;

class SharedPreferencesStorage extends KeyValueStorage {
    SharedPreferences preferences;

    public SharedPreferencesStorage(Context context) {
        // All keys share one private preferences file, so string, integer and double values occupy
        // a single namespace.
        preferences = context.getSharedPreferences("com.here.analyticshere", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized boolean existsForKey(String key) {
        return preferences.contains(key);
    }

    //String: Saves a string value under the key
    @Override
    public synchronized void putStringWithKey(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously. Reads through the same preferences see the new
        // value immediately.
        editor.apply();
    }

    //String: Returns the string for the key; an empty optional if there is no value associated with the key
    @Override
    public synchronized OptionalString getStringByKey(String key) {
        String value = preferences.getString(key, null);
        if (value == null) {
            // The "" inside a not-present optional is only a placeholder; callers must check the
            // flag.
            return new OptionalString(false, "");
        } else {
            return new OptionalString(true, value);
        }
    }

    //Int: Saves an integer value under the key
    @Override
    public synchronized void putIntWithKey(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    //Int: Returns the integer for the key; 0 if there is no value associated with the key
    @Override
    public synchronized long getIntByKey(String key) {
        return preferences.getLong(key, 0);
    }

    //Double: Saves a double value under the key
    @Override
    public synchronized void putRealWithKey(String key, double value) {
        SharedPreferences.Editor editor = preferences.edit();
        // SharedPreferences has no double type, so the raw IEEE-754 bits are stored in a long. For
        // example, 1.0 is stored as 0x3FF0000000000000.
        editor.putLong(key, Double.doubleToRawLongBits(value));
        editor.apply();
    }

    //Double: Returns the double for the key; 0.0 if there is no value associated with the key
    @Override
    public synchronized double getRealByKey(String key) {
        if (!preferences.contains(key)) {
            return 0.0;
        }
        // A key holding a different type, such as a string, makes getLong throw
        // ClassCastException.
        return Double.longBitsToDouble(preferences.getLong(key, 0));
    }

    //Allows removing value and key from storage
    @Override
    public synchronized void removeByKey(String key) {
        // Skips opening an editor when the key is absent.
        if (preferences.contains(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }
}
