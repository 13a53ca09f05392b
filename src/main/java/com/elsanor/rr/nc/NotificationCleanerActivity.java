/*
 * Hosts the notification cleaner screen, which runs only when notification listener access is
 * enabled; without it, the activity hands off to the intro screen and finishes. With access,
 * onCreate sets up the toolbar, starts NotifyManagerService, places the loading fragment in
 * fl_container, scans installed apps on a background task to seed the stored "not clear" package
 * set, and observes the repository's live notification list. Calls to showCleanProgress and then
 * showResult replace the same container, first with the progress fragment and then with the
 * transition fragment.
 */
package com.elsanor.rr.nc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.library.common.AppLogger;
import com.library.common.app.PackageHelper;
import com.library.common.prefs.PreferenceHelper;
import com.library.common.task.AsyncTaskRunner;
import com.elsanor.rr.d.BaseTransitionActivity;
import com.elsanor.rr.databinding.NotificationCleanerActivityBinding;
import com.elsanor.rr.db.NotificationRepository;
import com.elsanor.rr.model.InstalledApp;
import com.elsanor.rr.model.NotificationItem;
import com.elsanor.rr.nc.cleaner.NotificationCleanerLoadingFragment;
import com.elsanor.rr.notificationcleaner.progress.NotificationCleanerProgressFragment;
import com.elsanor.rr.notificationcleaner.setting.NotificationCleanerDefaultPackages;
import com.elsanor.rr.service.NotifyManagerService;
import com.elsanor.rr.transition.GeneralTransitionFragment;
import com.elsanor.rr.util.AppUtils2;
import com.elsanor.rr.util.NotificationUtils;
import com.elsanor.rr.util.NotificationListenerUtils;
import com.elsanor.rr.util.StringUtils;

import comyhj.rr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NotificationCleanerActivity extends BaseTransitionActivity implements NotificationCleanerNavigator {
    public static final String TAG = "NotificationCleanerActivity";

    private NotificationCleanerActivityBinding binding;
    /**
     * Created with the activity instance, so after a recreation the fragment manager may already
     * hold a restored fragment under the same tag; addCleanerFragment checks for that before
     * adding this one.
     */
    private NotificationCleanerLoadingFragment cleanerFragment = NotificationCleanerLoadingFragment.newInstance();

    /**
     * Tags the launch with the source "main_drawer_notification_cleaner", which onCreate forwards
     * to the intro screen when permission is missing.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, NotificationCleanerActivity.class);
        i.putExtra("com.bat.clean.from", "main_drawer_notification_cleaner");
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without listener access nothing below runs: no layout is set and binding stays null, so
        // the activity must finish right after redirecting.
        if (NotificationListenerUtils.isNotificationListenerEnabled(context)) {
            binding = DataBindingUtil.setContentView(this, R.layout.notification_cleaner_activity);
            setupToolbar();
            startNotifyManagerService();
            addCleanerFragment();
            loadAppList();
            observeNotifications();
        } else {
            NotificationCleanerIntroActivity.start(context, getIntent().getStringExtra("com.bat.clean.from"));
            finish();
        }
    }

    /**
     * The LiveData is observed with this activity as lifecycle owner, so changes arrive only while
     * it is started and observation ends on destroy; a null list is ignored rather than passed to
     * NotificationUtils.
     */
    private void observeNotifications() {
        NotificationRepository.getInstance(AppUtils2.getAppContext()).getAllLiveNotifications().observe(this, new Observer<List<NotificationItem>>() {
            @Override
            public void onChanged(@Nullable List<NotificationItem> notificationItems) {
                handleNotifications(notificationItems);
            }

            public void handleNotifications(@Nullable List<NotificationItem> notificationItems) {
                if (notificationItems != null){
                    NotificationUtils.getInstance().showObserverNotification(notificationItems);
                }
            }
        });
    }

    /**
     * Runs off the main thread and filters the installed packages to user apps with a usable name
     * and icon. It then merges them into the persisted "not clear" set. On the first pass (flag
     * default true), installed apps on the built-in whitelist are deselected and added to the set.
     * On later passes, an empty stored set is refilled with the whole built-in whitelist,
     * installed or not. Example: first run with whitelisted A and plain B installed gives set {A},
     * with B selected.
     */
    private void loadAppList() {
        AsyncTaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<PackageInfo> packageInfos = AppUtils2.getAppContext().getPackageManager().getInstalledPackages(0);
                List<InstalledApp> installedAppList = new ArrayList<>();

                for (PackageInfo packageInfo : packageInfos) {
                    // FLAG_SYSTEM is a bit flag, so the mask test skips preinstalled system apps
                    // whatever other flags are set.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {//系统应用
                        continue;
                    }
                    String packageName = packageInfo.packageName;
                    if (TextUtils.equals(packageName, PackageHelper.getPackageName())) {
                        continue;
                    } else if (NotificationCleanerDefaultPackages.getDialerAndSmsPackages().contains(packageName)) {
                        continue;
                    } else if (TextUtils.isEmpty(StringUtils.removeSpecialChars(PackageHelper.getAppName(packageName)))) {
                        continue;
                    } if (PackageHelper.getAppIcon(packageName) == null) {
                        continue;
                    }
                    InstalledApp installedApp = new InstalledApp();
                    installedApp.setPackageName(packageName);

                    installedApp.setIcon(PackageHelper.getAppIcon(packageName));
                    installedApp.setName(PackageHelper.getAppName(packageName));

                    installedAppList.add(installedApp);
                }

                boolean isNotificationCleanerListenerAppListInited = PreferenceHelper.getInstance().getBoolean("key_is_notification_cleaner_listener_app_list_inited", true);
                // Copied into a new ArraySet so the additions below never change the instance the
                // preference helper returned.
                Set<String> notClearList = new ArraySet<>(PreferenceHelper.getInstance().getStringSet("key_notification_not_clear_listener_app_list", new ArraySet<>()));
                for (InstalledApp installedApp : installedAppList) {
                    if (isNotificationCleanerListenerAppListInited) {
                        if (NotificationCleanerDefaultPackages.getBuiltInWhitelist().contains(installedApp.getPackageName())) {
                            AppLogger.logWithTag(TAG, "whiteList app = " + installedApp.getPackageName());
                            installedApp.setSelected(false);

                            notClearList.add(installedApp.getPackageName());
                        } else {
                            installedApp.setSelected(true);
                        }
                    } else {
                        if (notClearList.isEmpty()) {
                            notClearList.addAll(NotificationCleanerDefaultPackages.getBuiltInWhitelist());
                        }
                        if (!notClearList.contains(installedApp.getPackageName())) {
                            installedApp.setSelected(true);
                        }
                    }
                }
                // The flag is cleared only after the loop, so whitelist seeding happens once; the
                // merged set is then written back whole.
                PreferenceHelper.getInstance().putBoolean("key_is_notification_cleaner_listener_app_list_inited", false);
                PreferenceHelper.getInstance().putStringSet("key_notification_not_clear_listener_app_list", notClearList);
            }
        });
    }

    /**
     * Guards against stacking a second loading fragment when the fragment was already added or was
     * restored by the fragment manager under its tag.
     */
    private void addCleanerFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (cleanerFragment.isAdded() || fragmentManager.findFragmentByTag(NotificationCleanerLoadingFragment.TAG) != null) {
            return;
        }

        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, cleanerFragment, NotificationCleanerLoadingFragment.TAG)
                .commit();
    }

    private void startNotifyManagerService() {
         NotifyManagerService.start(this);
    }

    private void setupToolbar() {
        binding.toolbar.setTitle(R.string.notification_cleaner_title);

        // View.setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.toolbar.setElevation(0);
        }
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }


    @Override
    protected String getPageName() {
        return "NotificationCleanerPage";
    }

    @Override
    protected String getResultType() {
        return TAG;
    }

    /**
     * commitAllowingStateLoss lets this run after onSaveInstanceState without throwing, at the
     * cost that the swap may not survive a state restore.
     */
    @Override
    public void showCleanProgress() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, NotificationCleanerProgressFragment.newInstance())
                .commitAllowingStateLoss();
    }

    /**
     * Passes TAG, the same value getResultType returns, to the shared transition fragment.
     */
    @Override
    public void showResult() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, GeneralTransitionFragment.newInstance(TAG))
                .commitAllowingStateLoss();
    }

    /**
     * On request code 26 the notification service is force-started rather than started normally.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 26) {
            NotifyManagerService.forceStart(context);
        }
    }
}
