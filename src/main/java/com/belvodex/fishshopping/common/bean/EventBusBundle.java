/*
 * Carries one of four payload shapes under a key: one or two strings, an int flag or a Bundle.
 * Each constructor sets only its own fields, so the others stay null or 0.
 */
package com.belvodex.fishshopping.common.bean;

import android.os.Bundle;

/**
 * The one EventBus event of the app: subscribers tell events apart by key.
 */
public class EventBusBundle {

    private String key;
    private String values;
    private String values2;
    private int flag;
    private Bundle bundle;

    public EventBusBundle(String key, String values) {
        this.key = key;
        this.values = values;
    }

    public EventBusBundle(String key, String values, String values2) {
        // Reuses the two-argument constructor, then adds the second string.
        this(key, values);
        this.values2 = values2;
    }

    public EventBusBundle(String key, int flag) {
        this.key = key;
        // A flag of 0 looks the same as no flag at all.
        this.flag = flag;
    }

    public EventBusBundle(String key, Bundle bundle) {
        this.key = key;
        this.bundle = bundle;
    }

    public String getKey() {
        return key;
    }

    public String getValues() {
        return values;
    }

    public String getValues2() {
        return values2;
    }

    public int getFlag() {
        return flag;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
