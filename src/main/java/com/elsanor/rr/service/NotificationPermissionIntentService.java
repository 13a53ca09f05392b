/*
 * Waits on a worker thread until the user grants notification-listener access, polling once a
 * second, then opens the notification cleaner in a fresh task and passes on the caller's source
 * tag. Callers go through start, which clears stopLoop before queuing the intent; setting stopLoop
 * to true ends the wait without opening anything. IntentService handles one intent at a time, so a
 * second start only runs after the earlier loop has ended.
 */
package com.elsanor.rr.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.library.common.AppLogger;
import com.elsanor.rr.nc.NotificationCleanerActivity;
import com.elsanor.rr.util.NotificationListenerUtils;

public class NotificationPermissionIntentService extends IntentService {
    private static final String TAG = "NotificationPermissionIntentService";

    /**
     * Static so other code can end a running loop by setting it to true. start resets it, so a new
     * request is never cancelled by an earlier stop. Volatile so the worker sees the write.
     */
    public static volatile boolean stopLoop = false;

    public static void start(Context context, String source) {
        stopLoop = false;
        Intent intent = new Intent(context, NotificationPermissionIntentService.class);
        // The same extra key is read back in onHandleIntent and forwarded to the cleaner activity.
        intent.putExtra("com.bat.clean.from", source);
        context.startService(intent);
    }

    public NotificationPermissionIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        String from = intent.getStringExtra("com.bat.clean.from");

        while (true) {
            // Access is checked before stopLoop, so once it is granted the activity opens even if
            // a stop was requested.
            if (!NotificationListenerUtils.isNotificationListenerEnabled(this)) {
                if (stopLoop) {
                    AppLogger.debug(new Object[]{"stop loop"});
                    break;
                }

                // One-second poll; SystemClock.sleep ignores interrupts, so this loop only ends
                // through stopLoop or granted access.
                SystemClock.sleep(1000);
                AppLogger.debug(new Object[]{"looping..."});
            } else {
                AppLogger.debug(new Object[]{"loop notification permission enabled"});
                Intent i = new Intent(this, NotificationCleanerActivity.class);
                i.putExtra("com.bat.clean.from", from);
                // NEW_TASK is required to start an activity from a service context; CLEAR_TASK
                // removes any activities already in that task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;
            }
        }
    }
}
