package com.belvodex.fishshopping.common.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history kept under a key in PrefersUtils as one JSON array, newest first, each text once.
 */
public class SearchHistoryUtils {

    public static void storeHistory(String text, String key) {
        List<String> history = getHistory(key);
        // Removing before inserting moves an existing entry to the front instead of storing it
        // twice.
        history.remove(text);
        history.add(0, text);
        PrefersUtils.putString(key, JSON.toJSONString(history));
    }

    public static List<String> getHistory(String key) {
        String stored = PrefersUtils.getString(key);
        List<String> history = new ArrayList<>();
        // A missing key, or the "" left by clearHistory, reads as an empty list.
        if (stored != null && !stored.isEmpty()) {
            history.addAll(JSON.parseArray(stored, String.class));
        }
        return history;
    }

    public static void clearHistory(String key) {
        PrefersUtils.putString(key, "");
    }
}
