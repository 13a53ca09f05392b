/*
 * Helps a screen ask for notification access. One method checks whether this app is an enabled
 * notification listener. The other opens the system screen where the user grants access, through
 * startActivityForResult, so the caller can check again when the user returns.
 */
package com.elsanor.rr.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class NotificationListenerUtils {

    public static boolean isNotificationListenerEnabled(Context context) {
        // True only when this package is among the enabled notification listeners.
        if (NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    public static void openNotificationListenerSettings(Activity activity) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            } else {
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            }
            // Request code 17 must match the caller's onActivityResult. A failure to start the
            // screen is only logged.
            activity.startActivityForResult(intent, 17);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
