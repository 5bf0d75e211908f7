package com.belvodex.fishshopping.common.application;

import android.content.Context;

/**
 * The application context for code that has none of its own; CustomApplication sets it.
 */
public class ApplicationUtil {

    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context, not the one passed in, so this static field never holds
        // an activity.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        // Null until init has run.
        return appContext;
    }
}
