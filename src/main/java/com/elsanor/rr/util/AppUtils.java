package com.elsanor.rr.util;

import android.annotation.TargetApi;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;

public class AppUtils {

  /**
   * Returns -1 when the package is not found or the lookup fails.
   */
  public static int getPackageUid(Context context, String packageName) {
    PackageManager packageManager = context.getPackageManager();
    try {
      ApplicationInfo applicationInfo =
          packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
      return applicationInfo.uid;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  /**
   * Sums app and data bytes (data includes the cache) on the volume that holds file. Returns 0 on
   * IOException or SecurityException (no usage access, or uid -1 for a package that is gone).
   * Callers must check for API 26 or above, because the annotation only silences lint.
   */
  @TargetApi(Build.VERSION_CODES.O)
  public static long getAppStorageBytes(Context context, File file, String appPkg){
    long bytes = 0;
    StorageStatsManager stats =
        (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
    try {
      StorageStats storageStats =
          stats.queryStatsForUid(
              ((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).getUuidForPath(file),
              AppUtils.getPackageUid(context, appPkg));
      bytes = storageStats.getAppBytes() + storageStats.getDataBytes();
    } catch (IOException | SecurityException e) {
      e.printStackTrace();
    }
    return bytes;
  }

  /**
   * 打开app系统设置页面
   */
  public static void openAppSettings(Context context, String appPkg){
    Intent intent = new Intent();
    // NEW_TASK lets a non-activity context start the settings screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", appPkg, null);
    intent.setData(uri);
    context.startActivity(intent);
  }
}
