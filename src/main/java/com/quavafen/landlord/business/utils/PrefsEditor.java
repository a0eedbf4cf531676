/*
 * Wraps the "app_prefs" file in a chainable editor. Each put call queues a value on one pending
 * Editor and returns the same instance, and nothing is saved until apply(). Reads go straight to
 * the file, so they do not see values that are queued but not yet applied.
 */
package com.quavafen.landlord.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Writes are collected and saved by apply().
 */
public class PrefsEditor {

    private static final String PREFS_NAME = "app_prefs";

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    private PrefsEditor(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Each call builds a new instance with its own Editor, so values queued on one instance are
     * not saved by calling apply() on another.
     */
    public static PrefsEditor getInstance(Context context) {
        return new PrefsEditor(context);
    }

    public PrefsEditor putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public PrefsEditor putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void apply() {
        editor.apply();
    }
}
