/*
 * Runs as a started service that keeps one background thread looping for as long as the service
 * lives, and can post a notification that opens the main page when tapped. Each start request
 * reaches onStart, which starts the thread only if none is running. onDestroy clears the thread
 * field, and the loop exits once the field no longer refers to it. showNotification is static and
 * needs only a context, not a running service.
 */
package com.belvodex.fishshopping.common.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.belvodex.fishshopping.fish.fishmain.MainPageActivity;

/**
 * 推送服务
 * 长时间运行的服务
 */
public class PushService extends Service {

    private static String TAG = "PushService";

    private static String newOrderNum;
    private String time = "";
    private int oldOrderNum = 0;
    private Handler handler;
    /**
     * volatile so the worker thread sees the null written by onDestroy and leaves its loop.
     */
    private volatile Thread showThread;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "---onBind---");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "---onStartCommand---");
        // The default onStartCommand passes each request on to onStart, which is where the loop
        // starts.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.i(TAG, "---onStart---");
        super.onStart(intent, startId);
        //轮询
        startShowThread();
    }

    @Override
    public void onDestroy() {
        showThread = null;
        super.onDestroy();
    }

    /*轮询方法体，一个服务只轮询一个线程，服务销毁时结束*/
    private void startShowThread() {
        // Repeated startService calls also arrive here; this check keeps one thread per service
        // instance.
        if (showThread != null) {
            return;
        }
        showThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "---获取服务器数据---");
                // The loop runs while showThread still refers to this thread, so clearing or
                // replacing the field stops it.
                while (showThread == Thread.currentThread()) {
                    if (isNetworkConnected(getApplicationContext())) {

                    }
                }
            }
        });
        showThread.start();
    }

    /*判断网络连接状态*/
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null && ni.isConnectedOrConnecting());
    }

    public void getPushInfo(String userId, String lasttime) {
    }

    /**
     * 弹出Notification
     */
    public static void showNotification(Context context, int iconId, int newMsg) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(iconId);
        mBuilder.setChannelId("push");
        mBuilder.setContentTitle("您有新消息");
        mBuilder.setContentText("您有" + newMsg + "个新消息");
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        Intent notificationIntent = new Intent(context, MainPageActivity.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
        // updates its extras rather than creating another.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on; the "push" channel must exist before notify for the
        // notification to appear, and creating it again with the same id adds no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("push", "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // iconId also serves as the notification id, so a later call with the same icon replaces
        // the earlier notification instead of adding a new one.
        mNotificationManager.notify(iconId, notification);
    }
}
