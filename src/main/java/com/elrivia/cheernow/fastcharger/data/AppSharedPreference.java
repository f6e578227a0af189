/*
 * Thin wrapper over the default shared preferences. getInstance builds a new wrapper on each call
 * rather than caching one.
 */
package com.elrivia.cheernow.fastcharger.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The default shared preferences, where MainActivity stores devicesize_flag and screenwidth.
 */
public class AppSharedPreference {

    private final SharedPreferences preferences;

    private AppSharedPreference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppSharedPreference getInstance(Context context) {
        return new AppSharedPreference(context);
    }

    public int getInt(String key) {
        // A key that was never written reads as 0.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // commit writes synchronously before returning.
        preferences.edit().putInt(key, value).commit();
    }
}
