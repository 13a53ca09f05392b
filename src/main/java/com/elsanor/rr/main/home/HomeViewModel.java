/*
 * Tracks the home screen's junk-clean state and supplies the grid of feature entries. The
 * constructor creates the repository and subscribes to the RxBus on the main thread, and a
 * JunkCleanEvent sets the clean state to 102. observeCleanState first checks storage permission.
 * Without it, the caller gets the clean-state LiveData with no scan started. With it, the
 * repository loads the cache size into junkSizeLiveData, and each size is mapped to a clean state
 * by computeCleanState. The bus subscription is disposed in onCleared.
 */
package com.elsanor.rr.main.home;

import android.Manifest;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;

import com.app.feature.config.FeatureSwitch;
import com.library.common.AppLogger;
import com.elsanor.rr.App;
import com.elsanor.rr.boost.BoostActivity;
import com.elsanor.rr.appmanager.AppManagerActivity;
import com.elsanor.rr.cpucooler.CpuCoolerActivity;
import com.elsanor.rr.batterysaver.BSActivity;
import com.elsanor.rr.clean.CActivity;
import com.elsanor.rr.model.ActionItem;
import com.elsanor.rr.pinfo.PhoneInfoActivity;
import com.elsanor.rr.util.RxBus;
import com.elsanor.rr.wechat.WeChatCleanupActivity;

import comyhj.rr.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import permissions.dispatcher.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeViewModel extends AndroidViewModel {
    /**
     * Repository that both observeCleanState and getJunkSize delegate to: one fills a LiveData
     * with the cache size, the other reads the total directly.
     */
    private HomeRepository junkScanner;
    /**
     * Filled by the repository in loadCacheSize, and each value it receives reruns
     * computeCleanState through the switchMap.
     */
    private MutableLiveData<Long> junkSizeLiveData = new MutableLiveData<>();
    /**
     * Holds 100, 101 or 102. Both the size mapping and the bus event write it, so whichever writes
     * last decides what observers see.
     */
    private MutableLiveData<Integer> cleanStateLiveData = new MutableLiveData<>();
    /**
     * Bus subscription made in the constructor and disposed in onCleared.
     */
    private Disposable disposable;


    public HomeViewModel(@NonNull Application application) {
        super(application);
        junkScanner = new HomeRepository();
        // Subscribing here means a clean that finishes while this ViewModel lives is seen even
        // before any view observes the state.
        subscribeEvents();
    }

    public LiveData<Integer> observeCleanState() {

        boolean hasPermission = PermissionUtils.hasSelfPermissions(App.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // Without write permission no scan starts, so the returned value is only what earlier
        // mappings or a bus event left, null if neither ran.
        if (!hasPermission) {
            AppLogger.log("obsCleanStateView not storage permission");
            return cleanStateLiveData;
        }
        junkScanner.loadCacheSize(junkSizeLiveData);
        // Each call builds a new switchMap wrapper, and every new size reruns computeCleanState,
        // after which the wrapper mirrors cleanStateLiveData.
        return Transformations.switchMap(junkSizeLiveData, this::computeCleanState);
    }

    // 100: nothing to clean, 101: more than 1 MB of junk, 102: a clean has just finished
    private LiveData computeCleanState(Long s) {
        // After a finished clean (102), the next size report yields 100 whatever the size, and
        // reports after that are judged by size again.
        if (cleanStateLiveData.getValue() != null && cleanStateLiveData.getValue() == 102) {
            cleanStateLiveData.setValue(100);
        } else {
            // The limit is 1,048,576 and the test is strict: a size of 2,000,000 gives 101, while
            // exactly 1,048,576 gives 100.
            cleanStateLiveData.setValue(s > 1024 * 1024 ? 101 : 100);
        }
        return cleanStateLiveData;
    }

    private void subscribeEvents() {
        // Subscription and delivery both run on the main thread, as setValue in onCleanFinished
        // requires. An error is only printed, and it ends the subscription.
        disposable = RxBus.getInstance().getObservable().subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onCleanFinished, Throwable::printStackTrace);
    }

    private void onCleanFinished(Object obj) throws Exception {
        // Only RxBus.JunkCleanEvent marks a finished clean. Any other bus object is ignored.
        if (obj instanceof RxBus.JunkCleanEvent) {
            cleanStateLiveData.setValue(102);
        }
    }

    public long getJunkSize() {
        // Synchronous read of the repository's total, separate from the LiveData path.
        return junkScanner.getTotalCacheSize();
    }

    public List<ActionItem> getGridItems() {
        // Builds a new list on each call in a fixed order: memory boost, one cleaner entry, phone
        // info, app manager, CPU cooler, battery saver.
        List<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem(BoostActivity.class,
                R.drawable.main_content_grid_memory_boost,
                R.string.memory_boost_title,
                "main_grid_memory_boost"));

        // The switch picks exactly one of the two cleaner entries, so the grid always holds six
        // items.
        if (FeatureSwitch.Holder.getInstance().isWeChatCleanEnabled()) {
            items.add(new ActionItem(WeChatCleanupActivity.class,
                    R.drawable.main_content_grid_wechat_clean,
                    R.string.junk_files_wechat_clean,
                    "main_grid_chat_clean"));
        } else {
            items.add(new ActionItem(CActivity.class,
                    R.drawable.main_content_grid_junk_files,
                    R.string.junk_files_title,
                    "main_grid_junk_files"));
        }
        items.add(new ActionItem(PhoneInfoActivity.class,
                R.drawable.main_content_grid_phone_info,
                R.string.mobile_info_title,
                "main_grid_phone_info"));


        items.add(new ActionItem(AppManagerActivity.class,
                R.drawable.main_content_grid_app_manager,
                R.string.app_manager_title,
                "main_grid_app_manager"));
        items.add(new ActionItem(CpuCoolerActivity.class,
                R.drawable.main_content_grid_cpu_cooler,
                R.string.cpu_cooler_title,
                "main_grid_cpu_cooler"));
        items.add(new ActionItem(BSActivity.class,
                R.drawable.main_content_grid_battery_saver,
                R.string.battery_saver_title,
                "main_grid_battery_saver"));
        return items;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops the bus from calling into this ViewModel after it is cleared.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
