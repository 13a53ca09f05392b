/*
 * Runs the saving pass over the apps held in ScannedAppsHolder. On an io thread it clears each
 * app's cache in turn with a pause between apps, and it reports each index back on the main
 * thread. Each index becomes a pair of "n / total" and the app name for the fragment, and
 * completion publishes the number of apps. The started flag lets one view model run the pass only
 * once.
 */
package com.elsanor.rr.batterysaver.progress;

import android.app.Application;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.sdk.clean.model.DrainedApp;
import com.sdk.clean.util.CacheCleaner;
import com.elsanor.rr.batterysaver.ScannedAppsHolder;
import com.elsanor.rr.util.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BatterySaverProgressViewModel extends AndroidViewModel {
    private SingleLiveEvent<Integer> countLiveData = new SingleLiveEvent();
    private SingleLiveEvent<Pair<String, String>> currentAppLiveData = new SingleLiveEvent();
    private boolean started;

    public BatterySaverProgressViewModel(@NonNull Application application) {
        super(application);
    }

    SingleLiveEvent<Pair<String, String>> getCurrentAppLiveData() {
        return currentAppLiveData;
    }

    SingleLiveEvent<Integer> getCountLiveData() {
        return countLiveData;
    }

    void startProgress() {
        // A screen recreated on rotation keeps this view model and its run
        if (started) {
            return;
        }
        started = true;
        // The holder returns its own list, and both the background loop and the main-thread
        // callbacks read it, so setApps during a run changes what both sides see.
        final List<DrainedApp> apps = ScannedAppsHolder.getInstance().getApps();
        // The whole run is spread over five seconds; with no apps it ends at once
        final long interval = apps.isEmpty() ? 0 : 5000 / ((long) apps.size());

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Runs on the io scheduler because of subscribeOn, so the sleeps and cache
                // clearing stay off the main thread.
                scanApps(apps, interval, emitter);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            private Disposable disposable;

            @Override
            public void onNext(Integer integer) {
                updateProgress(integer);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            public void updateProgress(Integer position) {
                DrainedApp app = apps.get(position);
                // Index 0 of 3 apps gives "1 / 3".
                String progress = (position.intValue() + 1) + " / " + apps.size();
                currentAppLiveData.setValue(new Pair(progress, app.getAppName()));
            }

            @Override
            public void onError(Throwable e) {
                disposable.dispose();
            }

            @Override
            public void onComplete() {
                // Publishes the full app count, so the fragment shows for example "3/3".
                countLiveData.setValue(Integer.valueOf(apps.size()));
                disposable.dispose();
            }
        });
    }

    private void scanApps(List<DrainedApp> apps, long interval, ObservableEmitter<Integer> emitter) throws Exception {
        // Each app's cache is cleared before its index is emitted, and the pause comes after, so n
        // apps take about n times interval plus the clearing time.
        for (int i = 0; i < apps.size(); i++) {
            clearCache((apps.get(i)).getPackageName());
            emitter.onNext(i);
            SystemClock.sleep(interval);
        }
        // An empty list skips the loop and completes at once.
        emitter.onComplete();
    }

    private void clearCache(String packageName) {
        CacheCleaner.clearCache(packageName);
    }
}
