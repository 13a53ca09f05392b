/*
 * Loads the user-installed apps and then their storage sizes off the main thread, publishing both
 * through two live events the activity observes. loadApps queries the package manager on the io
 * scheduler and delivers the list on the main thread. It then clears the loading flag and only
 * afterwards starts the size pass over that same list. On Android O and later, sizes come from
 * AppUtils when calculateSize is set and are zero otherwise; below O, a reflected package manager
 * method reports each app through a callback. Every subscription is held in one
 * CompositeDisposable, which onCleared clears.
 */
package com.elsanor.rr.appmanager;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

import com.library.common.AppLogger;
import com.elsanor.rr.model.AppInfo;
import com.elsanor.rr.util.AppUtils;
import com.elsanor.rr.util.AppUtils2;
import com.elsanor.rr.util.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AppManagerViewModel extends AndroidViewModel {
    /**
     * Starts true and is set back to true by each loadApps. It turns false only when a list
     * arrives, so a failed query leaves it true.
     */
    public ObservableBoolean loading = new ObservableBoolean(true);
    private CompositeDisposable disposables = new CompositeDisposable();
    private SingleLiveEvent<List<AppInfo>> appListLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<AppInfo> appSizeLiveData = new SingleLiveEvent<>();
    /**
     * Looked up only below O. It stays null on O and later, or when the lookup fails.
     */
    private Method getPackageSizeMethod;
    private boolean calculateSize;

    public AppManagerViewModel(@NonNull Application application) {
        super(application);
        this.calculateSize = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                // The method is looked up on the package manager's runtime class with its exact
                // parameter types. If it is missing, the exception is printed and the field stays
                // null, which computeSizes then logs once per app.
                getPackageSizeMethod = AppUtils2.getAppContext().getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadApps() {
        loading.set(true);
        // The query runs on the io scheduler and its result arrives on the main thread, where
        // live-event values are set. An error goes to AppLogger and no list is sent.
        Disposable disposable = Observable.fromCallable((Callable<List<AppInfo>>) () -> {
            return queryUserApps();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<AppInfo> list) -> {
                    onAppsLoaded(list);
                }, AppLogger::error);
        disposables.add(disposable);
    }

    private List queryUserApps() throws Exception {
        List<AppInfo> list = new ArrayList<>();
        PackageManager pm = AppUtils2.getAppContext().getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for (PackageInfo pi : packageInfoList) {
            // System apps are skipped, and so is this app's own package a few lines below, so
            // every listed entry is a user app.
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            AppInfo appInfo = buildAppInfo(pi, pm);
            if (TextUtils.equals(AppUtils2.getAppContext().getPackageName(), appInfo.getPackname())) {
                continue;
            }
            list.add(appInfo);
        }
        return list;
    }

    private void onAppsLoaded(List list) throws Exception {
        loading.set(false);
        appListLiveData.setValue(list);
        // The list is published before the size pass starts, so the fragments already hold these
        // AppInfo objects when their size updates arrive.
        calculateSizes(list);
    }

    private AppInfo buildAppInfo(PackageInfo pi, PackageManager pm) {
        AppInfo appInfo = new AppInfo();
        Drawable icon = pi.applicationInfo.loadIcon(pm);
        appInfo.setCacheDir(pi.applicationInfo.dataDir);
        appInfo.setAppIcon(icon);
        int flags = pi.applicationInfo.flags;
        appInfo.setUid(pi.applicationInfo.uid);
        // Every app that reaches here from queryUserApps is non-system, so userApp ends up true
        // for all of them.
        if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            appInfo.setUserApp(false);
        } else {
            appInfo.setUserApp(true);
        }
        // Apps flagged as installed on external storage are marked not in ROM; all others count as
        // in ROM.
        if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
            appInfo.setInRom(false);
        } else {
            appInfo.setInRom(true);
        }
        String appName = pi.applicationInfo.loadLabel(pm).toString();
        appInfo.setAppName(appName);
        String packname = pi.packageName;
        appInfo.setPackname(packname);
        String version = pi.versionName;
        appInfo.setVersion(version);
        long lastUpdateTime = pi.lastUpdateTime;
        appInfo.setLastUpdateTime(lastUpdateTime);
        return appInfo;
    }

    public void setCalculateSize(boolean calculateSize) {
        this.calculateSize = calculateSize;
    }

    private void calculateSizes(List<AppInfo> list) {
        // computeSizes runs on the io scheduler and emits (app, bytes) pairs, and each size is
        // applied and published on the main thread. onTerminateDetach drops the chain's references
        // once it ends or is disposed.
        Disposable disposable = Observable.create((ObservableOnSubscribe<Pair<AppInfo, Long>>) emitter -> {
            computeSizes(list, emitter);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onTerminateDetach()
                .subscribe((Pair<AppInfo, Long> sized) -> {
                    sized.first.setPkgSize(sized.second);
                    onSizeComputed(sized.first);
                }, AppLogger::error);
        disposables.add(disposable);
    }

    private void computeSizes(List list, ObservableEmitter emitter) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (AppInfo appInfo : (List<AppInfo>) list) {
                long sizeBytes = 0;
                // With the flag off, as when loadApps ran without onPermissionGranted, each app is
                // still emitted, but with size 0.
                if(calculateSize) {
                    sizeBytes = AppUtils.getAppStorageBytes(AppUtils2.getAppContext(), new File(appInfo.getCacheDir()), appInfo.getPackname());
                }
                // The size is set on the main thread: the fragments' lists hold this same AppInfo
                // and sort by it there.
                emitter.onNext(Pair.create(appInfo, sizeBytes));
            }
        } else {
            for (AppInfo appInfo : (List<AppInfo>) list) {
                if (getPackageSizeMethod != null) {
                    // The reflected call returns before the stats are ready and reports later
                    // through the observer. So this branch emits nothing through the emitter, and
                    // onComplete below runs before any of these callbacks.
                    getPackageSizeMethod.invoke(AppUtils2.getAppContext().getPackageManager(), appInfo.getPackname(), new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                                throws RemoteException {
                            // Size is the sum of cache, code and data bytes: for 1000, 5000 and
                            // 2000 the app reports 8000. Each result is moved to the main thread
                            // before the live event is set.
                            long size = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
                            disposables.add(Observable.just(appInfo)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((AppInfo info) -> publishSize(info, size), throwable -> logError(throwable)));
                        }

                        private void publishSize(AppInfo info, long size) throws Exception {
                            info.setPkgSize(size);
                            appSizeLiveData.setValue(info);
                        }

                        private void logError(Object o) throws Exception {
                            AppLogger.error(o);
                        }
                    });
                } else {
                    AppLogger.log("mGetPackageSizeInfoMethod is null");
                }
            }
        }
        // On O and later this follows the last emission. Below O it only ends the stream, while
        // sizes keep arriving through the callbacks.
        emitter.onComplete();
    }

    private void onSizeComputed(AppInfo appInfo) throws Exception {
        appSizeLiveData.setValue(appInfo);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposables != null) {
            // Clearing disposes the list query, the size pass and any callback hops added so far.
            disposables.clear();
        }
    }

    public SingleLiveEvent<List<AppInfo>> getAppList() {
        return appListLiveData;
    }

    /**
     * Emits one AppInfo per app whose size was computed, with the new size already set on it.
     */
    public SingleLiveEvent<AppInfo> getAppSizeUpdates() {
        return appSizeLiveData;
    }

}
