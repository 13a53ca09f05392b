/*
 * Builds the list of user apps shown in the notification cleaner settings and keeps, in
 * preferences, the set of packages whose notifications are not cleared. loadApps queries the
 * package manager on an io thread and filters and labels the apps. It sets each app's selected
 * state from the stored set, or from the built-in whitelist on the first load, then writes the set
 * back and sorts the list. The result arrives on the main thread in the apps list that the
 * activity's adapter shares. toggleBlocked later adds or removes single packages in the stored
 * set.
 */
package com.elsanor.rr.notificationcleaner.setting;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.lifecycle.AndroidViewModel;

import com.library.common.app.PackageHelper;
import com.library.common.prefs.PreferenceHelper;
import com.library.common.util.SortKeyUtils;
import com.elsanor.rr.model.InstalledApp;
import com.elsanor.rr.util.AppUtils2;
import com.elsanor.rr.util.SingleLiveEvent;
import com.elsanor.rr.util.StringUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class NotificationCleanerSettingsViewModel extends AndroidViewModel {
    private static final String KEY_IS_NOTIFICATION_CLEANER_LISTENER_APP_LIST_INITED =
            "key_is_notification_cleaner_listener_app_list_inited";
    private static final String KEY_NOTIFICATION_NOT_CLEAR_LISTENER_APP_LIST =
            "key_notification_not_clear_listener_app_list";

    public NotificationCleanerSettingsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Holds the load subscription so that onCleared can cancel it when the ViewModel is discarded.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private SingleLiveEvent<List<InstalledApp>> appListLiveData = new SingleLiveEvent<>();
    /**
     * This instance is handed to the adapter and is never replaced, only cleared and refilled, so
     * the adapter's reference stays valid.
     */
    private List<InstalledApp> apps = new ArrayList<>();
    private SingleLiveEvent<Boolean> loadingLiveData = new SingleLiveEvent<>();

    public List<InstalledApp> getApps() {
        return apps;
    }

    public SingleLiveEvent<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public void loadApps() {
        // Shows the loading view before the background query starts; both the success path and the
        // error path hide it again.
        loadingLiveData.setValue(true);

        disposables.add(
                Observable.fromCallable(new Callable<List<InstalledApp>>() {

                    @Override
                    public List<InstalledApp> call() throws Exception {
                        PackageManager pm =
                                AppUtils2.getAppContext().getPackageManager();

                        // Flags of 0 request basic package info, which is enough for the package
                        // name and the applicationInfo flags read below.
                        List<PackageInfo> appInfoList = pm.getInstalledPackages(0);

                        List<InstalledApp> apps = new ArrayList<>();


                        // Each package must pass the filters in turn: it is not a system app, not
                        // this app, and not a dialer or SMS package, and it has both an icon and a
                        // label that is non-empty after removeSpecialChars.
                        for (PackageInfo info : appInfoList) {

                            // skip system app
                            // skip app without icon
                            // skip default packages like dialer, sms
                            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                continue;
                            }

                            String packageName = info.packageName;
                            if (TextUtils.equals(packageName, PackageHelper.getPackageName())) {
                                continue;
                            }

                            if (NotificationCleanerDefaultPackages.getDialerAndSmsPackages().contains(packageName)) {
                                continue;
                            }

                            String label = PackageHelper.getAppLabel(packageName);
                            // A label made only of special characters counts as empty here, so
                            // such apps are dropped along with those that have no icon.
                            if (TextUtils.isEmpty(StringUtils.removeSpecialChars(label)) || PackageHelper.getAppIcon(packageName) == null) {
                                continue;
                            }

                            InstalledApp app = new InstalledApp();
                            app.setPackageName(packageName);
                            app.setIcon(PackageHelper.getAppIcon(packageName));
                            app.setName(PackageHelper.getAppLabel(packageName));
                            apps.add(app);
                        }

                        // The flag defaults to true when nothing is stored and is written false
                        // after each completed pass. The whitelist branch below therefore runs
                        // only until one load has finished; later loads use the stored set.
                        boolean isInited = PreferenceHelper.getInstance().get(KEY_IS_NOTIFICATION_CLEANER_LISTENER_APP_LIST_INITED,
                                true);
                        // Wrapping the stored value in a new ArraySet lets the loop add packages
                        // without touching the object the preference helper returned.
                        Set<String> notClearPackages = new ArraySet<>(PreferenceHelper.getInstance().get(KEY_NOTIFICATION_NOT_CLEAR_LISTENER_APP_LIST,
                                new ArraySet<String>()));


                // the flag stays true until the list has been initialized once
                for (InstalledApp app : apps) {
                    // On the first load, whitelisted apps start unselected and are recorded in the
                    // not-clear set, and every other app starts selected, meaning blocked.
                    if (isInited) {
                        if (!NotificationCleanerDefaultPackages.getBuiltInWhitelist().contains(app.getPackageName())) {
                            app.setSelected(true);
                        } else {
                            app.setSelected(false);
                            notClearPackages.add(app.getPackageName());
                       }
                    } else {
                        // An empty stored set is refilled from the whitelist before matching. Apps
                        // found in the set are not set selected here.
                        if (notClearPackages.isEmpty()) {
                            notClearPackages.addAll(NotificationCleanerDefaultPackages.getBuiltInWhitelist());
                        }

                        if (!notClearPackages.contains(app.getPackageName())) {
                            app.setSelected(true);
                        }

                    }
                }



                        // Both values are written on every pass, so the first load persists the
                        // whitelisted apps it found together with the flag that switches later
                        // loads to the stored set.
                        PreferenceHelper.getInstance().put(KEY_IS_NOTIFICATION_CLEANER_LISTENER_APP_LIST_INITED, false);
                        PreferenceHelper.getInstance().put(KEY_NOTIFICATION_NOT_CLEAR_LISTENER_APP_LIST, notClearPackages);

                        // sort by selected state, then by name
                        Collections.sort(apps, new Comparator<InstalledApp>() {
                            @Override
                            public int compare(InstalledApp o1, InstalledApp o2) {
                                // Negating Boolean.compare puts selected apps first. For example,
                                // with o1 selected and o2 not, compare(true, false) gives 1, which
                                // is negated to -1, so o1 sorts ahead.
                                int c = -Boolean.compare(o1.isSelected(), o2.isSelected());
                                if (c == 0) {
                                    // Apps with the same selected state are ordered by the sort
                                    // key of their label.
                                    return SortKeyUtils.getSortKey(o1.getName()).compareTo(SortKeyUtils.getSortKey(o2.getName()));
                                }
                                return c;
                            }
                        });


                        // Delays the result by one second on the io thread, so the loading view
                        // stays up for at least that long.
                        SystemClock.sleep(1000);

                        return apps;
                    }


                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<InstalledApp>>() {
                            @Override
                            public void accept(List<InstalledApp> apps) throws Exception {
                                // Refills the shared list in place on the main thread rather than
                                // replacing it, because the adapter holds this exact list.
                                NotificationCleanerSettingsViewModel.this.apps.clear();
                                NotificationCleanerSettingsViewModel.this.apps.addAll(apps);
                                appListLiveData.setValue(NotificationCleanerSettingsViewModel.this.apps);
                                loadingLiveData.setValue(false);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure the list keeps its previous contents and only the
                                // loading view is hidden.
                                loadingLiveData.setValue(false);
                            }
                        })
        );

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes the pending load, so its callbacks do not run after the ViewModel is
        // gone.
        if (disposables != null) {
            disposables.clear();
        }
    }

    public SingleLiveEvent<List<InstalledApp>> getAppListLiveData() {
        return appListLiveData;
    }


    // '!selecetd' means not blocked
    public void toggleBlocked(InstalledApp app) {
        // Reads the stored set again on each toggle and writes it back whole, so only this
        // package's membership changes.
        Set<String> notClearPackages = new ArraySet<>(PreferenceHelper.getInstance().get(KEY_NOTIFICATION_NOT_CLEAR_LISTENER_APP_LIST,
                new ArraySet<String>()));
        // The branch follows the app's current selected state. A selected app is removed from the
        // not-clear set, so its notifications get cleared, and an unselected one is added.
        if (app.isSelected()) {
            notClearPackages.remove(app.getPackageName());
        } else {
            notClearPackages.add(app.getPackageName());
        }

        PreferenceHelper.getInstance().put(KEY_NOTIFICATION_NOT_CLEAR_LISTENER_APP_LIST, notClearPackages);



    }
}
