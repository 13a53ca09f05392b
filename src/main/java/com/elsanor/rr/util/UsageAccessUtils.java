/*
 * Decides whether the app may read usage statistics. Below API 24, or when no activity handles the
 * usage access settings intent, it answers true without checking. Otherwise it asks AppOpsManager
 * for the GET_USAGE_STATS mode of this app's uid and package, and any exception gives false.
 */
package com.elsanor.rr.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

public class UsageAccessUtils {

    public static boolean hasUsageAccess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }
        if (!isUsageAccessSettingAvailable(AppUtils2.getAppContext())) {
            return true;
        }
        try {
            PackageManager packageManager = AppUtils2.getAppContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppUtils2.getAppContext().getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) AppUtils2.getAppContext().getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give
            // false.
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isUsageAccessSettingAvailable(Context context) {
        Intent usageAccessIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones startActivity would resolve.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(usageAccessIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            return true;
        }

        return false;
    }

}
