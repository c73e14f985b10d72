/*
 * After the device finishes booting, starts the message service if no service instance exists yet
 * and the session holds a phone number, so a user who was logged in keeps receiving messages
 * without opening the app.
 */
package com.valnoto.wanban.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.common.UserSession;

public class BootListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.info("test", "BootListener");
        if (intent.getAction().equals(BOOT_ACTION)) {
            AppLogger.info("test", "BootListener: phone = " + UserSession.getPhone());

            // A null phone means there is no user session, so the service is not started.
            if (MessageService.getInstance() == null && UserSession.getPhone() != null) {
                AppLogger.info("test", "启动消息服务");
                Intent i = new Intent(context, MessageService.class);
                context.startService(i);
            }
        }
    }

    public static final String BOOT_ACTION = "android.intent.action.BOOT_COMPLETED";
}
