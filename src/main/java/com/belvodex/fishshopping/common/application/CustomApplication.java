/*
 * Keeps the running Application in a static field and passes its context to ApplicationUtil;
 * getInstance returns null until onCreate has run.
 */
package com.belvodex.fishshopping.common.application;

import android.app.Application;

public class CustomApplication extends Application {

    private static CustomApplication instance;

    public static CustomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApplicationUtil.init(this);
    }
}
