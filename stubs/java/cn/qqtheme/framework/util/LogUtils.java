/*
 * Stand-in for AndroidPicker's LogUtils (no registry serves that old version): logs to logcat.
 */
package cn.qqtheme.framework.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "AndroidPicker";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable e) {
        Log.e(TAG, "", e);
    }
}
