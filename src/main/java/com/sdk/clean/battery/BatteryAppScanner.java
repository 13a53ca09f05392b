/*
 * Estimates each user app's part of battery use: its share of foreground time since sinceMillis,
 * times the fraction of charge missing now. Usage comes from UsageStatsManager and the level from
 * BatteryUtils' sticky broadcast. The list is sorted by getUsageRatio, largest first.
 */
package com.sdk.clean.battery;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;

import com.sdk.clean.CleanEnvironment;
import com.sdk.clean.model.DrainedApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Finds the user apps that ran since a given time (usage access needed) and shares out the battery
 * used since then by their time in the foreground.
 */
public class BatteryAppScanner {

    /**
     * Apps sorted by share, largest first; empty without usage access. The share of an app is its
     * part of all foreground time times the battery drained (100% less the current level).
     */
    public static List<DrainedApp> scan(long sinceMillis) {
        Context context = CleanEnvironment.appContext;
        PackageManager pm = context.getPackageManager();
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<DrainedApp> list = new ArrayList<>();
        // With no usage service there is nothing to share out, so the list stays empty.
        if (usm == null) return list;
        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(sinceMillis, System.currentTimeMillis());
        List<ApplicationInfo> apps = new ArrayList<>();
        long totalTime = 0;
        for (UsageStats s : stats.values()) {
            // This app and packages never in the foreground are skipped; system apps and packages
            // no longer found are skipped below.
            if (s.getTotalTimeInForeground() <= 0 || s.getPackageName().equals(context.getPackageName())) continue;
            try {
                ApplicationInfo info = pm.getApplicationInfo(s.getPackageName(), 0);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
                apps.add(info);
                totalTime += s.getTotalTimeInForeground();
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        Intent battery = BatteryUtils.getBatteryIntent();
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 100), scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level 60 of scale 100 gives 0.4 drained; a scale of 0 or below gives 0, and a level
        // above the scale is clamped to 0.
        double drained = scale > 0 ? Math.max(0, 1 - level / (double) scale) : 0;
        for (ApplicationInfo info : apps) {
            // totalTime is above zero here, since only apps with foreground time were added; e.g.
            // 30 of 120 minutes with 0.4 drained gives 0.1.
            double share = stats.get(info.packageName).getTotalTimeInForeground() / (double) totalTime;
            list.add(new DrainedApp(info.packageName, info.loadLabel(pm).toString(), info.loadIcon(pm), share * drained));
        }
        Collections.sort(list, (a, b) -> Double.compare(b.getUsageRatio(), a.getUsageRatio()));
        return list;
    }
}
