/*
 * Keeps a static handle to the running update service. On each start that carries an intent, it
 * records the update file's name and size and creates a notification and its manager for download
 * progress.
 */
package com.valnoto.wanban.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.message.MessageSocket;

public class UpdateService extends Service {

    @Override
    public void onCreate() {
        AppLogger.info("test", "onCreate");

        // Static, so getInstance() returns the running service, or null once it is destroyed.
        instance = this;
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.info("test", "onStartCommand");

        // The intent is null when the system recreates this sticky service, and then none of these
        // fields are set.
        if (intent != null) {
            fileName = intent.getStringExtra("name");
            // A missing size extra gives 0.
            fileSize = intent.getIntExtra("size", 0);

            notification = new Notification();
            notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        AppLogger.info("test", "onDestroy");
        instance = null;
        super.onDestroy();
    }

    public static UpdateService getInstance() {
        return instance;
    }

    private static UpdateService instance = null;
    private static MessageSocket updateTask = null;

    private String fileName;    // 更新文件名
    private int fileSize; // 更新文件大小

    private Notification notification;    // 下载进度通知
    private NotificationManager notificationManager;

    private int notificationId = 1000;    // 下载进度ID
}
