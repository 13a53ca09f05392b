/*
 * Finds running, non-system apps other than this one and stops the ones the user checked,
 * reporting progress through CleanCallback. scan builds CleanItem entries on an io thread, from
 * the last hour of usage stats above API level M or from the running process list otherwise. It
 * hands each entry to onItem on the main thread, paced and capped at 20 per stream. boost walks
 * cleanableApps, which only setCleanableApps fills, and kills each checked package. It then clears
 * the list and stores a running freed-size total and the boost time in preferences. That stored
 * time gates the next scan and decides which usage records count.
 */
package com.sdk.clean;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.library.common.AppLogger;
import com.library.common.prefs.PreferenceHelper;
import com.library.common.app.PackageHelper;
import com.sdk.clean.model.CleanItem;
import com.sdk.clean.process.ProcessLister;
import com.sdk.clean.process.models.AndroidProcess;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppCleanManager {
    private static final String TAG = "a";
    private static final String KEY_TOTAL_CLEAN_SIZE = "key_total_clean_size";
    private static final String KEY_LAST_BOOST_TIME = "last_boost_time";
    private static final long DEFAULT_SLEEP_INTERVAL = 100;
    private static AppCleanManager instance;
    /**
     * Apps chosen for boosting. scan never adds to it, and boost clears it after a run. It is a
     * CopyOnWriteArrayList, so the io-thread loop in boost iterates a snapshot and is not broken
     * by changes made from another thread.
     */
    private List<CleanItem> cleanableApps;
    private SimpleArrayMap<String, String> labelCache = new ArrayMap<>();
    /**
     * Cut-off for usage records: 0 disables the cut-off; otherwise it is the moment of the last
     * boost, as computed in scan.
     */
    private long usageStart;
    /**
     * Items emitted in the current scan stream; incremented on the io thread and reset on the main
     * thread when the stream ends.
     */
    private int cleanCount = 0;

    /**
     * Read when the singleton is built, so CleanEnvironment.appContext must already be set before
     * the first getInstance call; packageManager below is taken from it.
     */
    private Context context = CleanEnvironment.appContext;
    private PackageManager packageManager = context.getPackageManager();
    private List<CleanItem> pendingApps = new CopyOnWriteArrayList<>();
    private CompositeDisposable disposable;
    /**
     * Held only for callers through getCleanedSize and setCleanedSize; nothing here computes it.
     */
    private long cleanedSize;

    private AppCleanManager() {
        cleanableApps = new CopyOnWriteArrayList<>();
    }

    public static AppCleanManager getInstance() {
        if (AppCleanManager.instance == null) {
            synchronized (AppCleanManager.class) {
                if (AppCleanManager.instance == null) {
                    AppCleanManager.instance = new AppCleanManager();
                }
            }
        }
        return AppCleanManager.instance;
    }

    /**
     * A non-empty cleanableApps is passed back at once and synchronously, with no onItem calls and
     * no new scan. Within 30 seconds of a boost, shouldScan fails and onResults gets null straight
     * away.
     */
    public void scan(CleanCallback callback) {
        if (cleanableApps.size() > 0) {
            callback.onResults(cleanableApps);
            return;
        }
        if (!shouldScan()) {
            callback.onResults(null);
            return;
        }
        try {
            disposable = new CompositeDisposable();
            // Strictly above M, so API 24 and up use usage stats, while M and below list running
            // processes.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                UsageStatsManager usageStatsManager = (UsageStatsManager)
                        context.getSystemService(Context.USAGE_STATS_SERVICE);

                long time = System.currentTimeMillis();

                // Example: a boost 10 minutes ago gives usageStart = now minus 10 minutes, which
                // is the boost time, so apps not active since then are skipped. After more than an
                // hour, or with no boost ever stored, usageStart is 0 and no record is cut.
                if (shouldRefreshUsage()) {
                    usageStart = 0;
                } else {
                    usageStart = time - getTimeSinceLastBoost();
                }

                AppLogger.log(new Object[]{
                        "mStart=" + new Date(usageStart).toString() + ", time=" + new Date(time).toString()
                });

                // The query window is always the last hour (3,600,000 ms); usageStart only filters
                // the records it returns.
                List<UsageStats> items = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, time - 1000 * 60 * 60, time);
                emitItems(items, callback, true);
            } else {
                List<AndroidProcess> items = ProcessLister.getRunningProcesses();
                emitItems(items, callback, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The usage flag decides how each element is cast, so the list's element type must match it:
     * UsageStats when true, AndroidProcess when false.
     */
    private <T> void emitItems(final List<T> items, final CleanCallback callback, final boolean usage) {
        Observable<CleanItem> observable = Observable.create(new ObservableOnSubscribe<CleanItem>() {
            @Override
            public void subscribe(ObservableEmitter<CleanItem> emitter) {
                for (T item : items) {
                    CleanItem cleanItem;
                    if (usage && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                        UsageStats usageStats = (UsageStats) item;
                        cleanItem = createItemForUsage(usageStats, labelCache);
                    } else {
                        AndroidProcess processInfo = (AndroidProcess) item;
                        // Secondary processes are named like "pkg:remote"; the part before the
                        // first colon is the package name.
                        String pkgName = processInfo.name.split(":")[0];
                        cleanItem = createItemForProcess(pkgName, labelCache);
                    }
                    // The cap is checked after an item is built but before it is sent. Once 20 are
                    // out, the next built item is dropped and the stream completes; the emitter
                    // ignores the second onComplete after the loop because the stream has already
                    // ended.
                    if (cleanCount >= 20) {
                        AppLogger.logWithTag(TAG, new Object[]{"reach limit"});
                        emitter.onComplete();
                        break;
                    }
                    if (cleanItem != null) {
                        cleanCount++;
                        emitter.onNext(cleanItem);
                        // Runs on the io thread, so each emitted item adds half a second; 20 items
                        // take about 10 seconds.
                        SystemClock.sleep(500);
                    }
                }
                emitter.onComplete();
            }
        });
        Observer<CleanItem> observer = new Observer<CleanItem>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Each scan's subscription is kept in the CompositeDisposable created by that
                // scan.
                disposable.add(d);
            }

            @Override
            public void onNext(CleanItem cleanItem) {
                deliver(cleanItem);
            }

            protected void deliver(CleanItem cleanItem) {
                callback.onItem(cleanItem);
            }

            @Override
            public void onError(Throwable e) {
                // A failed stream ends the scan like a finished one, with the items found so far.
                e.printStackTrace();
                onComplete();
            }

            @Override
            public void onComplete() {
                // The counter is shared and reset here, at the end of every stream.
                cleanCount = 0;
                AppLogger.logWithTag(TAG, new Object[]{"reset count"});
                // onResults carries null here; the found items reach the caller only through
                // onItem.
                callback.onResults(null);
            }
        };
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Returns null for excluded packages and for system apps, so only non-system packages become
     * items.
     */
    private CleanItem createItemForProcess(String pkgName, SimpleArrayMap<String, String> labelCache) {
        ApplicationInfo applicationInfo = PackageHelper.getApplicationInfo(pkgName);
        if (isExcluded(pkgName, applicationInfo)) {
            return null;
        }
        boolean isSystem = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        if (!isSystem) {
            return createItem(applicationInfo);
        } else {
            return null;
        }
    }

    /**
     * Same filtering as createItemForProcess, plus a time check: a record whose last timestamp is
     * before usageStart is logged with an exclude mark and dropped.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private CleanItem createItemForUsage(UsageStats usageStats, SimpleArrayMap<String, String> labelCache) {
        ApplicationInfo applicationInfo = PackageHelper.getApplicationInfo(usageStats.getPackageName());
        if (isExcluded(usageStats.getPackageName(), applicationInfo)) {
            return null;
        }
        boolean isSystem = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        if (!isSystem) {
            if (usageStats.getLastTimeStamp() < usageStart) {
                AppLogger.log(new Object[]{
                        "pkg=" + usageStats.getPackageName()
                                + ",firstTimestamp=" + new Date(usageStats.getFirstTimeStamp()).toString()
                                + ",lastTimestamp=" + new Date(usageStats.getLastTimeStamp()).toString()
                                + ",lastTimeUsed=" + new Date(usageStats.getLastTimeUsed()).toString()
                                + ",exclude"
                });
                return null;
            }
            AppLogger.log(new Object[]{
                    "pkg=" + usageStats.getPackageName()
                            + ",firstTimestamp=" + new Date(usageStats.getFirstTimeStamp()).toString()
                            + ",lastTimestamp=" + new Date(usageStats.getLastTimeStamp()).toString()
                            + ",lastTimeUsed=" + new Date(usageStats.getLastTimeUsed()).toString()
            });
            return createItem(applicationInfo);
        } else {
            return null;
        }
    }

    /**
     * Excludes packages with no ApplicationInfo, this app itself, and any uid below
     * Process.SYSTEM_UID. The null check comes first, so callers can read applicationInfo.flags
     * after a false result.
     */
    private boolean isExcluded(String pkgName, ApplicationInfo applicationInfo) {
        return applicationInfo == null
                || pkgName.equals(context.getPackageName()) || applicationInfo.uid < Process.SYSTEM_UID;
    }

    /**
     * Builds the item from the package's label, its icon and the byte length of its public APK
     * file.
     */
    private CleanItem createItem(ApplicationInfo applicationInfo) {
        CleanItem cleanItem;
        cleanItem = new CleanItem();

        cleanItem.setLabel(applicationInfo.loadLabel(packageManager).toString());
        cleanItem.setIcon(applicationInfo.loadIcon(packageManager));

        cleanItem.setPackageName(applicationInfo.packageName);

        File file = new File(applicationInfo.publicSourceDir);
        float baseSize = (float) (file.length() * 1.0);
        // Files over 200 MiB are counted at half size: a 300 MiB APK is reported as 150 MiB, while
        // exactly 200 MiB stays as it is.
        if (baseSize > 200 * 1024 * 1024) {
            baseSize /= 2f;
        }
        cleanItem.setSize((long) baseSize);
        return cleanItem;
    }

    /**
     * Runs on an io thread over cleanableApps. It emits each checked item before stopping it, so
     * the UI can show items as they go, then clears the list and records the new total and the
     * boost time. The callback may be null.
     */
    public void boost(CleanCallback callback) {
        // Computed on the calling thread before the stream starts, from the list size at that
        // moment.
        final long interval = getSleepInterval();
        Observable<CleanItem> observable = Observable.create(new ObservableOnSubscribe<CleanItem>() {
            @Override
            public void subscribe(ObservableEmitter<CleanItem> emitter) throws Exception {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Adds to the stored running total, which is 1 when nothing has been saved; for
                // example, stored 1 plus checked items of 40 and 60 bytes saves 101.
                long total = getTotalCleanSize();
                for (CleanItem cleanApp : cleanableApps) {
                    if (cleanApp.isChecked()) {
                        total += cleanApp.getSize();
                        emitter.onNext(cleanApp);
                        // killBackgroundProcesses runs first; the reflective forceStopPackage call
                        // is tried after it and any failure of that call is swallowed, so every
                        // checked item still gets the first step.
                        activityManager.killBackgroundProcesses(cleanApp.getPackageName());
                        try {
                            Method forceStop = activityManager.getClass()
                                    .getMethod("forceStopPackage", String.class);
                            forceStop.setAccessible(true);
                            forceStop.invoke(activityManager, cleanApp.getPackageName());
                        } catch (Exception ignored) {
                        }
                        SystemClock.sleep(interval);
                    }
                }
                // Clearing means the next scan builds a fresh set instead of returning this list.
                // Writing KEY_LAST_BOOST_TIME then makes shouldScan fail for the next 30 seconds.
                cleanableApps.clear();
                saveTotalCleanSize(total);
                PreferenceHelper.getInstance().putLong(KEY_LAST_BOOST_TIME, System.currentTimeMillis());
                SystemClock.sleep(300);
                emitter.onComplete();
            }
        });
        Observer<CleanItem> observer = new Observer<CleanItem>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CleanItem cleanItem) {
                deliver(cleanItem);
            }

            protected void deliver(CleanItem cleanItem) {
                if (callback != null) {
                    callback.onItem(cleanItem);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onResults(null);
                }
            }
        };
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private long getTotalCleanSize() {
        return PreferenceHelper.getInstance().getLong(KEY_TOTAL_CLEAN_SIZE, 1L);
    }

    private void saveTotalCleanSize(long total) {
        PreferenceHelper.getInstance().putLong(KEY_TOTAL_CLEAN_SIZE, total);
    }

    /**
     * Spreads the per-item pause over about 2 seconds: 8 apps give 250 ms each, and integer
     * division gives 0 for more than 2000 apps. An empty list uses 100 ms.
     */
    private long getSleepInterval() {
        if (cleanableApps == null || cleanableApps.size() == 0)
            return DEFAULT_SLEEP_INTERVAL;
        return 2000 / cleanableApps.size();
    }

    public List<CleanItem> getCleanableApps() {
        return cleanableApps;
    }

    /**
     * Copies the given elements into the existing list rather than replacing it, so a reference
     * from getCleanableApps stays live and the CopyOnWriteArrayList type is kept.
     */
    public void setCleanableApps(List<CleanItem> cleanableApps) {
        this.cleanableApps.clear();
        this.cleanableApps.addAll(cleanableApps);
    }

    private boolean shouldScan() {
        return getTimeSinceLastBoost() > 30 * 1000;
    }

    private boolean shouldRefreshUsage() {
        return getTimeSinceLastBoost() > 60 * 60 * 1000;
    }

    /**
     * Uses the absolute difference, so a stored time in the future also counts by its distance
     * from now; with nothing stored, the distance from 0 is always above both thresholds.
     */
    private long getTimeSinceLastBoost() {
        long lastTime = PreferenceHelper.getInstance().getLong(KEY_LAST_BOOST_TIME, 0L);
        return Math.abs(System.currentTimeMillis() - lastTime);
    }

    public long getCleanedSize() {
        return cleanedSize;
    }

    public void setCleanedSize(long cleanedSize) {
        this.cleanedSize = cleanedSize;
    }

    /**
     * onItem gets items one at a time on the main thread. onResults marks the end: both streams
     * pass null, and an early return from scan passes the retained list.
     */
    public interface CleanCallback {
        void onItem(CleanItem cleanItem);

        void onResults(List<CleanItem> cleanableProcesses);
    }
}
