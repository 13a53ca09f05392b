/*
 * Holds the permanent notification as a foreground service. start uses startForegroundService, and
 * each onStartCommand then calls startForeground, reposting id 101 with a freshly built
 * notification. stop ends the service.
 */
package com.elsanor.rr.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.elsanor.rr.util.NotificationUtils;

/**
 * Keeps the permanent notification (id 101) posted as a foreground service while it is switched
 * on; each start posts it afresh.
 */
public class NotificationUpdateService extends Service {

    public static void start(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, NotificationUpdateService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, NotificationUpdateService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(101, NotificationUtils.getInstance().createDefaultPermanentNotification());
        // START_STICKY has the system recreate the service after it is killed, which calls
        // onStartCommand again and so reposts the notification.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
