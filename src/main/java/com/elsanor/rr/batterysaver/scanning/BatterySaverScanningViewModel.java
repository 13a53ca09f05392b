/*
 * Holds the scan page's state. It looks up the apps that drew battery since the last charge on an
 * io thread, then publishes the list along with the select-all state. Single checks and the
 * select-all toggle change each app's checked flag in that list, then recount and send the
 * select-all state, the freeze count or an empty status event for the fragment. saveSelection
 * copies the checked apps into ScannedAppsHolder for the progress page. The subscription is kept
 * in a CompositeDisposable that is cleared with the view model.
 */
package com.elsanor.rr.batterysaver.scanning;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.library.common.AppLogger;
import com.library.common.prefs.PreferenceHelper;
import com.sdk.clean.battery.BatteryAppScanner;
import com.sdk.clean.model.DrainedApp;
import com.elsanor.rr.batterysaver.ScannedAppsHolder;
import com.elsanor.rr.util.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BatterySaverScanningViewModel extends AndroidViewModel {
    private static final String TAG = "";
    private SingleLiveEvent<Integer> checkedStateLiveData = new SingleLiveEvent();
    private SingleLiveEvent<String> currentAppLiveData = new SingleLiveEvent();
    private CompositeDisposable disposables = new CompositeDisposable();
    private MutableLiveData<List<DrainedApp>> appsLiveData = new MutableLiveData();
    private SingleLiveEvent<Integer> freezeCountLiveData = new SingleLiveEvent();
    private SingleLiveEvent<String> statusLiveData = new SingleLiveEvent();

    public BatterySaverScanningViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<DrainedApp>> getAppsLiveData() {
        return this.appsLiveData;
    }

    public SingleLiveEvent<Integer> getFreezeCountLiveData() {
        return this.freezeCountLiveData;
    }

    public SingleLiveEvent<String> getStatusLiveData() {
        return this.statusLiveData;
    }

    SingleLiveEvent<String> getCurrentAppLiveData() {
        return this.currentAppLiveData;
    }

    SingleLiveEvent<Integer> getCheckedStateLiveData() {
        return this.checkedStateLiveData;
    }

    void loadBatteryStatus() {
        // queryBatteryApps runs on io and the result arrives on the main thread. A failure is only
        // logged and no list is published, so the page stays on its scanning layout.
        this.disposables.add(Observable.fromCallable(() -> queryBatteryApps()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onAppsLoaded(list), throwable -> logLoadError(throwable)));
    }

    private static List<DrainedApp> queryBatteryApps() throws Exception {
        // The same window as the fragment's since line: the time charging stopped, else the time
        // it started, else six hours back.
        long lastChargedTime = PreferenceHelper.getInstance().getLong("last_charging_off_time");
        if (lastChargedTime <= 0) {
            lastChargedTime = PreferenceHelper.getInstance().getLong("last_charging_on_time");
        }
        // No charging time recorded: scan usage of the last six hours
        if (lastChargedTime <= 0) {
            lastChargedTime = System.currentTimeMillis() - 21600000;
        }
        List<DrainedApp> appList = BatteryAppScanner.scan(lastChargedTime);
        // The 2.5 second pause runs on the io thread after the scan, so the scanning layout stays
        // visible at least that long.
        SystemClock.sleep(2500);
        // A null result becomes an empty list, which the fragment treats as no drained apps.
        return appList == null ? new ArrayList() : appList;
    }

    private void onAppsLoaded(List<DrainedApp> apps) throws Exception {
        // The select-all state is set before the list is published, so the icon already reads all
        // checked when the list appears.
        this.checkedStateLiveData.setValue(Integer.valueOf(2));
        this.appsLiveData.setValue(apps);
    }

    private static void logLoadError(Throwable throwable) throws Exception {
        AppLogger.print(TAG, "loadBatteryStatus fail: throwable=" + throwable.toString());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (this.disposables != null) {
            // Disposes a scan still running, so its result is not delivered after the view model
            // is gone.
            this.disposables.clear();
        }
    }

    void setAppChecked(int position, boolean isChecked) {
        // The position comes from the adapter's check listener and indexes this list.
        List<DrainedApp> apps = this.appsLiveData.getValue();
        apps.get(position).setChecked(isChecked);
        int freezeCount = 0;
        for (DrainedApp app : apps) {
            if (app.isChecked()) {
                freezeCount++;
            }
        }
        // A positive count updates the freeze button text; zero sends a null status event, which
        // the fragment uses to hide the button.
        if (freezeCount > 0) {
            this.freezeCountLiveData.setValue(Integer.valueOf(freezeCount));
        } else {
            this.statusLiveData.setValue(null);
        }
        // With 5 apps, 2 checked gives 1 (partial), 5 checked gives 2, and none gives 0.
        if (freezeCount == 0) {
            this.checkedStateLiveData.setValue(Integer.valueOf(0));
        } else if (freezeCount < apps.size()) {
            this.checkedStateLiveData.setValue(Integer.valueOf(1));
        } else if (freezeCount == apps.size()) {
            this.checkedStateLiveData.setValue(Integer.valueOf(2));
        }
    }

    public void toggleSelectAll() {
        List<DrainedApp> apps = this.appsLiveData.getValue();
        if (apps != null && !apps.isEmpty()) {
            int checkedCount = 0;
            for (DrainedApp app : apps) {
                if (app.isChecked()) {
                    checkedCount++;
                }
            }
            // With nothing checked the toggle checks every app. With any app checked, even all of
            // them, it unchecks every app, so 2 of 5 becomes 0 of 5.
            if (checkedCount == 0) {
                selectAll();
            } else {
                unselectAll();
            }
            // The null event makes the fragment redraw the list so each row shows its new check
            // state.
            this.currentAppLiveData.setValue(null);
        }
    }

    private void unselectAll() {
        for (DrainedApp app : this.appsLiveData.getValue()) {
            app.setChecked(false);
        }
        this.checkedStateLiveData.setValue(Integer.valueOf(0));
        this.statusLiveData.setValue(null);
    }

    private void selectAll() {
        List<DrainedApp> apps = this.appsLiveData.getValue();
        for (DrainedApp app : apps) {
            app.setChecked(true);
        }
        this.checkedStateLiveData.setValue(Integer.valueOf(2));
        this.freezeCountLiveData.setValue(Integer.valueOf(apps.size()));
    }

    public void saveSelection() {
        List<DrainedApp> apps = this.appsLiveData.getValue();
        // Built fresh on each call; a null list stores an empty selection, and setApps copies the
        // entries into the holder's own list.
        List<DrainedApp> selectedApps = new ArrayList();
        if (apps != null) {
            for (DrainedApp app : apps) {
                if (app.isChecked()) {
                    selectedApps.add(app);
                }
            }
        }
        ScannedAppsHolder.getInstance().setApps(selectedApps);
    }
}
