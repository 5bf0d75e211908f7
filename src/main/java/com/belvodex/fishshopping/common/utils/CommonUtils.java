/*
 * Small app-wide helpers: a one-minute resend countdown bound to a TextView, device and version
 * lookups, and a network check. Most of them read the application context from ApplicationUtil
 * rather than a caller's context.
 */
package com.belvodex.fishshopping.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.belvodex.fishshopping.common.application.ApplicationUtil;

public class CommonUtils {
    /**
     * 倒计时.
     */
    public  static CountDownTimer showCountDownTimer(final TextView tv_time) {
        // Counts 60 seconds in one-second ticks, and the returned timer does nothing until the
        // caller calls start(). Each tick shows the whole seconds left, e.g. 59999 ms shows 59,
        // and keeps the view unclickable until onFinish restores the button text and clickability.
        return new CountDownTimer(1 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setClickable(false);
                tv_time.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                tv_time.setClickable(true);
                tv_time.setText("获取验证码");
            }
        };
    }

    /**
     * 获得设备的id.
     *
     * @return DeviceId
     */
    public static String getDeviceId() {

        TelephonyManager teleService = (TelephonyManager) ApplicationUtil.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return teleService.getDeviceId();

    }

    /**
     * 获取当前应用的版本号.
     */
    public static String getVersion(Context context) {
        try {
            // The package manager comes from the application context while the package name comes
            // from the argument; a NameNotFoundException falls through to the fixed "0.0".
            PackageInfo packageInfo = ApplicationUtil.getAppContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0.0";
    }

    /**
     * 获取当前应用的版本号.
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取网络状态
     * @return 网络状态
     */
    public static boolean isNetworkConnected() {
        if (ApplicationUtil.getAppContext() != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) ApplicationUtil.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

            // With no active network this is null, which counts as disconnected, as does a missing
            // application context.
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
