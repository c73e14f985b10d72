/*
 * Starts the message service again whenever a connectivity change leaves an active network and the
 * session holds a phone number. getNetworkInfo returns null for a null context, for a missing
 * ConnectivityManager or when there is no active network, and onReceive treats null as
 * disconnected.
 */
package com.valnoto.wanban.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.common.UserSession;

public class NetListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(CONNECTIVITY_ACTION)) {

            // 当前的网络连接是否可用
            NetworkInfo info = getNetworkInfo(context);
            if (info != null) {
                AppLogger.info("test", "网络已连接");

                AppLogger.info("test", "NetListener: phone = " + UserSession.getPhone());

                // The service starts when no instance exists, or when the user type is 1, which
                // onStartCommand sets after the message thread starts. After an offline status has
                // set the type to 0, an existing service is not started again.
                if ((MessageService.getInstance() == null
                        || UserSession.getType() == 1)
                        && UserSession.getPhone() != null) {
                    AppLogger.info("test", "启动消息服务");
                    Intent i = new Intent(context, MessageService.class);
                    context.startService(i);
                }

            } else {
                AppLogger.info("test", "网络已断开");
            }
        }
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }

        NetworkInfo info = null;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            // 只需要返回当前有效的连接，不关心类型
            info = connectivity.getActiveNetworkInfo();
        }

        return info;
    }

    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
}
