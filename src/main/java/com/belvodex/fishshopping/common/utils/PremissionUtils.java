/*
 * Checks which of the given permissions are not yet granted, asks the user only for those, and
 * remembers the request code of the one request in flight. The caller must forward its
 * onRequestPermissionsResult here. A reply with that code and every permission granted calls the
 * listener, while any denial shows a toast instead.
 */
package com.belvodex.fishshopping.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells the registered listener once all are granted: at once
 * if they already are, else when the activity (or the fragment that asked) passes the user's
 * answer to onRequestPermissionsResult.
 */
public class PremissionUtils {

    /**
     * Shorthand permission names for callers building the perms array.
     */
    public static String writeexternal = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static String carmera = Manifest.permission.CAMERA;
    public static String call = Manifest.permission.CALL_PHONE;
    public static int REQUEST_CODE_PERMISSION = 0x201;

    private Context context;
    private AppCompatActivity activity;
    private IPermissionFinish permissionFinish;
    /**
     * -1 means no request is waiting; the field is set only when a system request is made and is
     * cleared when its reply arrives.
     */
    private int requestCode = -1;

    public interface IPermissionFinish {
        void permissionSuccess();
    }

    public PremissionUtils(Context context, AppCompatActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void registerPermissionListener(IPermissionFinish permissionFinish) {
        this.permissionFinish = permissionFinish;
    }

    public void askPermission(String[] perms, int requestCode) {
        askPermission(null, perms, requestCode);
    }

    /**
     * Asks through the fragment when one is given, so that the answer reaches the fragment's
     * onRequestPermissionsResult rather than the activity's.
     */
    public void askPermission(Fragment fragment, String[] perms, int requestCode) {
        // For {CAMERA, CALL_PHONE} with CAMERA already granted, only CALL_PHONE is asked for.
        List<String> denied = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        if (denied.isEmpty()) {
            // With nothing to ask, the listener runs synchronously inside this call, and
            // requestCode keeps its old value.
            success();
            return;
        }
        this.requestCode = requestCode;
        if (fragment != null) {
            fragment.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        // Cleared before the results are checked, so a second reply with the same code is ignored.
        this.requestCode = -1;
        // An empty result array triggers neither the listener nor the toast.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            // A single denial is enough to stop; the listener is not called.
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showMessage("没有权限，无法使用该功能");
                return;
            }
        }
        success();
    }

    private void success() {
        if (permissionFinish != null) {
            permissionFinish.permissionSuccess();
        }
    }
}
