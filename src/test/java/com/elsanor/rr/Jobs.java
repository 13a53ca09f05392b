/*
 * Helpers that the job tests share. They reset the SDK's static singletons as a new process would,
 * install fake apps with sparse apk files, add usage stats and usage-access state, send the
 * battery broadcast, and find views by their exact text. waitFor is the common wait: it alternates
 * looper time with real sleeps, so both main-thread tasks and background threads make progress.
 */
package com.elsanor.rr;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elsanor.rr.clean.list.JunkCache;
import com.sdk.clean.AppCleanManager;
import com.sdk.clean.CleanManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import comyhj.rr.R;

/**
 * What the job tests share: a new process's SDK state, apps and their usage, files, and waiting
 * while a job's pages run on their own threads and timers.
 */
public final class Jobs {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric keeps static fields from test to test; a new process starts without the SDK's
     * singletons.
     */
    public static void newProcess() throws Exception {
        // Each class must have a static field named instance; getDeclaredField throws
        // NoSuchFieldException otherwise, and that fails the test.
        for (Class<?> c : new Class<?>[]{CleanManager.class, AppCleanManager.class, JunkCache.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A file of the given length (sparse, so big ones cost nothing). */
    public static File file(File dir, String path, long length) throws IOException {
        // Missing parent directories are created first. setLength extends the file without writing
        // data, so File.length() reports the full size without costing disk space.
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(length);
        }
        return f;
    }

    /** Installs an app whose apk holds apkBytes. */
    public static void install(String pkg, String label, boolean system, long apkBytes) throws IOException {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.nonLocalizedLabel = label;
        info.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // The uid is 10100 plus the hash's low 8 bits, so it falls between 10100 and 10355. Two
        // packages whose hashes share those bits get the same uid.
        info.uid = 10100 + (pkg.hashCode() & 0xff);
        // The apk goes under the app's data directory, the parent of its cache directory, at
        // apks/<pkg>.apk. sourceDir and publicSourceDir both point at it, so the apk's size on
        // disk equals apkBytes.
        info.sourceDir = info.publicSourceDir = file(app().getCacheDir().getParentFile(), "apks/" + pkg + ".apk", apkBytes).getPath();
        PackageInfo pkgInfo = new PackageInfo();
        pkgInfo.packageName = pkg;
        pkgInfo.applicationInfo = info;
        shadowOf(app().getPackageManager()).installPackage(pkgInfo);
    }

    /** Usage stats: the app was in front for foregroundMs, last at lastUsed. */
    public static void used(String pkg, long lastUsed, long foregroundMs) {
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // The first time stamp is lastUsed minus foregroundMs. For example, lastUsed 1,000,000 and
        // foregroundMs 60,000 give an interval from 940,000 to 1,000,000 with 60,000 ms in front.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(lastUsed - foregroundMs).setLastTimeStamp(lastUsed)
                .setLastTimeUsed(lastUsed).setTotalTimeInForeground(foregroundMs).build());
    }

    /** The device has usage-access settings, and this app's access is as given. */
    public static void usageAccess(boolean allowed) throws Exception {
        // The ResolveInfo makes the usage-access settings intent resolvable, so code that checks
        // for that screen before opening it finds it.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new android.content.pm.ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        // The app op is set for this app's own uid and package; allowed maps to MODE_ALLOWED and
        // refused maps to MODE_IGNORED.
        int uid = app().getPackageManager().getApplicationInfo(app().getPackageName(), 0).uid;
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                uid, app().getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** The sticky battery broadcast. */
    public static void battery(int level, int health, int voltage, int temperature) {
        // scale is fixed at 100, so level reads as a percentage. Being sticky, the broadcast is
        // returned to any receiver registered afterwards.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
                .putExtra("health", health).putExtra("voltage", voltage).putExtra("temperature", temperature));
    }

    /** The page a job's screen shows in its container. */
    public static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** The app's settings (PreferenceHelper's file). */
    public static SharedPreferences prefs() {
        // packageName + "_preferences" is the name of the default SharedPreferences file, the same
        // one PreferenceManager.getDefaultSharedPreferences opens.
        return app().getSharedPreferences(app().getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Runs the main looper (100 ms of its clock a round) while background threads and real-time
     * timers work, until done; fails after about 30 s.
     */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // At most 1500 rounds of 100 ms of looper time and 20 ms of real sleep: 30 s of wall time
        // and 150 s of looper clock before the timeout.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 1500) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Runs the tasks that are already due, so the work posted by whatever made done true has
        // finished when waitFor returns.
        ShadowLooper.idleMainLooper();
    }

    /** The shown TextView whose text is exactly text, or null. */
    public static TextView text(View root, String text) {
        // Searches depth first and returns the first match. A view that is not VISIBLE hides its
        // whole subtree, and the match must be exact.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The direct child of list that shows text (a list row). */
    public static View row(ViewGroup list, String text) {
        // Only direct children are candidates, but the text may sit anywhere inside one. A child
        // that is hidden never matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
