/*
 * Reads and writes string and boolean values in one private preferences file through the
 * application context, which is looked up afresh on every call.
 */
package com.belvodex.fishshopping.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvodex.fishshopping.common.application.ApplicationUtil;

/**
 * The app's stored settings; a missing string reads as "" and a missing flag as false.
 */
public class PrefersUtils {

    private static SharedPreferences prefs() {
        return ApplicationUtil.getAppContext().getSharedPreferences("fishshopping", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a later get sees
        // the value immediately.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void clear() {
        // Removes every key in the file, including the search histories stored through
        // SearchHistoryUtils.
        prefs().edit().clear().apply();
    }
}
