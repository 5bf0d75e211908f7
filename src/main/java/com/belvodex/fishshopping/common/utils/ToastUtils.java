/*
 * Shows short toasts through the application context, cancelling the previously shown toast first
 * so rapid messages replace one another instead of queuing; the static field remembers the latest
 * toast for that cancel.
 */
package com.belvodex.fishshopping.common.utils;

import android.widget.Toast;

import com.belvodex.fishshopping.common.application.CustomApplication;

public class ToastUtils {
    private static Toast toast;


    public static void showMessage(String msg) {
        if (toast == null) {
            toast = Toast.makeText(CustomApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.cancel();
            toast = Toast.makeText(CustomApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
