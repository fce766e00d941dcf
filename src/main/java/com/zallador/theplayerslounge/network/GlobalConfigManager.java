/*
 * Thin wrapper over one private SharedPreferences file. Each getter returns the stored value or
 * the given default, and each save or remove writes its change at once in a separate commit.
 */
package com.zallador.theplayerslounge.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings. It shares DroidApplication's preferences file, so the push token
 * stored there as "gcmregid" is read here too.
 */
public class GlobalConfigManager {

    private static final String PREFERENCES_NAME = "DOXIMITY_DOXIMITY_CONFIG";

    private final SharedPreferences preferences;

    public GlobalConfigManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveString(String key, String value) {
        // commit writes synchronously; its success flag is not passed back to the caller.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException, as
     * SharedPreferences does.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
