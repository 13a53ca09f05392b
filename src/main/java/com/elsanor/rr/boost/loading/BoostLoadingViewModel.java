/*
 * Holds the scan results and the selection state behind the boost loading screen, and reports
 * every change as a one-shot event. startScan fills the list that itemsLiveData holds. A package
 * already in the list only gets its count raised, while a new one adds its size to totalSize and
 * is inserted near the top. Selection toggles keep selectedSize and selectedCount in step and
 * choose which checkbox and button events to send. removeItemsAfterDelay empties the list one item
 * per tick and then signals completion on the main thread.
 */
package com.elsanor.rr.boost.loading;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.library.common.AppLogger;
import com.sdk.clean.AppCleanManager;
import com.sdk.clean.model.CleanItem;
import com.elsanor.rr.util.SingleLiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BoostLoadingViewModel extends AndroidViewModel {
    private static final String TAG = "b";

    /**
     * New items go in at index 0 while the list has fewer than 3 entries, and at index 1 after
     * that.
     */
    private List<CleanItem> items = new ArrayList<>();
    /**
     * The sum of the sizes of the distinct packages found. Repeat reports of a package do not add
     * to it.
     */
    public final ObservableLong totalSize = new ObservableLong(0);

    private final SingleLiveEvent<Integer> itemInsertedEvents = new SingleLiveEvent<>();
    public final ObservableInt itemCount = new ObservableInt(0);

    private final SingleLiveEvent<Pair<Integer, Integer>> progressEvents = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> lastAppName = new SingleLiveEvent<>();

    private final SingleLiveEvent<Long> totalSizeEvents = new SingleLiveEvent<>();
    private final SingleLiveEvent<Long> selectedSizeEvents = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> itemRemovedEvents = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> allRemovedEvents = new SingleLiveEvent<>();

    private final SingleLiveEvent<String> uncheckedEvents = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> checkedEvents = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> partialEvents = new SingleLiveEvent<>();

    private final SingleLiveEvent<String> checkAllEvents = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> uncheckAllEvents = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> clearEvents = new SingleLiveEvent<>();

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set only in onResults; the fragment reads it to allow row toggling.
     */
    public boolean scanComplete;

    /**
     * Set once and never reset, so at most one removal timer is ever started.
     */
    boolean removing = false;
    /**
     * These are set to the full totals when the scan ends and then moved by each toggle.
     * selectedCount decides which checkbox event is sent.
     */
    private long selectedSize;
    private int selectedCount;
    private final MutableLiveData<List<CleanItem>> itemsLiveData = new MutableLiveData<>();

    public BoostLoadingViewModel(@NonNull Application application) {
        super(application);
        // LiveData keeps this reference, so later changes to items are seen through itemsLiveData
        // without another setValue.
        itemsLiveData.setValue(items);
        AppCleanManager.getInstance().setCleanableApps(items);
        AppCleanManager.getInstance().setCleanedSize(selectedSize);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing also stops a removal timer that is still running.
        disposables.dispose();
    }

    void startScan() {
        AppCleanManager.getInstance().scan(new AppCleanManager.CleanCallback() {
            @Override public void onItem(CleanItem item) {
                if (item == null) {
                    return;
                }
                // A linear search by package name. A match only raises that item's count and posts
                // its index and new count, so totalSize is unchanged.
                for (int i = 0; i < items.size(); i++) {
                    CleanItem listItem = items.get(i);
                    if (TextUtils.equals(listItem.getPackageName(), item.getPackageName())) {
                        listItem.setCount(listItem.getCount() + 1);
                        progressEvents.setValue(new Pair<>(i, listItem.getCount()));
                        return;
                    }
                }
                totalSize.set(totalSize.get() + item.getSize());
                // If A, B, C and D are found in that order, the list becomes [C, B, A] and then
                // [C, D, B, A].
                if (items.size() < 3) {
                    items.add(0, item);
                    itemInsertedEvents.setValue(0);
                } else {
                    items.add(1, item);
                    itemInsertedEvents.setValue(1);
                }
                itemCount.set(items.size());
                lastAppName.setValue(item.getPackageName());
            }

            @Override public void onResults(List<CleanItem> apps) {
                scanComplete = true;
                // The selection counters start at the full totals: every found item counts as
                // selected.
                selectedSize = totalSize.get();
                selectedCount = items.size();
                selectedSizeEvents.setValue(selectedSize);
                totalSizeEvents.setValue(totalSize.get());
            }
        });
    }

    LiveData<List<CleanItem>> getItemsLiveData() {
        return itemsLiveData;
    }

    SingleLiveEvent<Integer> getItemInsertedEvents() {
        return itemInsertedEvents;
    }

    ObservableLong getTotalSize() {
        return totalSize;
    }

    SingleLiveEvent<Pair<Integer, Integer>> getProgressEvents() {
        return progressEvents;
    }

    SingleLiveEvent<String> getLastAppName() {
        return lastAppName;
    }

    SingleLiveEvent<Long> getTotalSizeEvents() {
        return totalSizeEvents;
    }

    SingleLiveEvent<Long> getSelectedSizeEvents() {
        return selectedSizeEvents;
    }

    SingleLiveEvent<String> getItemRemovedEvents() {
        return itemRemovedEvents;
    }

    SingleLiveEvent<String> getAllRemovedEvents() {
        return allRemovedEvents;
    }

    SingleLiveEvent<String> getUncheckedEvents() {
        return uncheckedEvents;
    }

    SingleLiveEvent<String> getCheckedEvents() {
        return checkedEvents;
    }

    SingleLiveEvent<String> getPartialEvents() {
        return partialEvents;
    }

    SingleLiveEvent<String> getCheckAllEvents() {
        return checkAllEvents;
    }

    SingleLiveEvent<String> getUncheckAllEvents() {
        return uncheckAllEvents;
    }

    SingleLiveEvent<String> getClearEvents() {
        return clearEvents;
    }

    // removes one item per tick, then reports on the main thread that all are gone
    void removeItemsAfterDelay(long animDuration) {
        if (items.isEmpty()) {
            return;
        }
        if (removing) {
            return;
        }
        removing = true;
        // The size is read once, and take(size) stops the timer after exactly that many ticks.
        int size = items.size();
        // interval emits its first tick after one full delay. With 12 items and 400 ms, ticks come
        // at 400, 800 and so on up to 4800 ms, and then the timer completes.
        disposables.add(Observable.interval(animDuration, TimeUnit.MILLISECONDS)
                .take(size)
                .doOnComplete(new Action() {
                    @Override public void run() throws Exception {
                        // doOnComplete runs on the timer's own thread, before observeOn. The
                        // completion is therefore moved to the main thread, because setValue must
                        // be called there.
                        disposables.add(Observable.just("")
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Object>() {
                                    @Override public void accept(Object o) throws Exception {
                                        onAllRemoved((String) o);
                                    }

                                    public void onAllRemoved(String o) throws Exception {
                                        AppLogger.debug(TAG, "all items removed. currThread=" +  Thread.currentThread().getName());
                                        allRemovedEvents.setValue(null);
                                    }
                                }));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override public void accept(Long aLong) throws Exception {
                        onTick(aLong);
                    }

                    public void onTick(Long tick) throws Exception {
                        // The isEmpty check keeps remove(0) from throwing if the list has already
                        // run out.
                        if (!items.isEmpty()) {
                            items.remove(0);
                            itemRemovedEvents.setValue(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        AppLogger.error(TAG, throwable);
                    }
                }));
    }

    void onItemSelectionChanged(CleanItem cleanItem) {
        // Reads the item's current checked state: checked adds its size and one to the count,
        // unchecked takes them away.
        if (cleanItem.isChecked()) {
            selectedSize += cleanItem.getSize();
            selectedCount++;
        } else {
            selectedSize -= cleanItem.getSize();
            selectedCount--;
        }
        selectedSizeEvents.setValue(selectedSize);
        // Zero selected hides the button and shows the unchecked icon. Fewer than the list size
        // shows the button and the partial icon. With 5 items all selected, unchecking one gives 4
        // < 5, which is partial.
        if (selectedCount == 0) {
            uncheckAllEvents.setValue(null);
            uncheckedEvents.setValue(null);
        } else if (selectedCount < items.size()) {
            checkAllEvents.setValue(null);
            partialEvents.setValue(null);
        } else {
            if (selectedCount == items.size()) {
                checkAllEvents.setValue(null);
                checkedEvents.setValue(null);
            }
        }
    }

    void onSelectAllToggled() {
        // A toggle with nothing selected selects everything; with any selection it clears
        // everything.
        if (selectedCount == 0) {
            selectAll();
        } else {
            deselectAll();
        }
    }

    private void deselectAll() {
        if (items.isEmpty()) {
            return;
        }
        for (CleanItem item : items) {
            item.setChecked(false);
        }
        selectedSize = 0;
        selectedSizeEvents.setValue(selectedSize);
        selectedCount = 0;
        // clearEvents makes the fragment rebind every row so the cleared checkboxes show.
        clearEvents.setValue(null);
        uncheckedEvents.setValue(null);
        uncheckAllEvents.setValue(null);
    }

    private void selectAll() {
        if (items.isEmpty()) {
            return;
        }
        // The total is rebuilt from zero so that sizes selected earlier are not counted twice.
        selectedSize = 0;
        for (CleanItem item : items) {
            item.setChecked(true);
            selectedSize += item.getSize();
        }
        selectedSizeEvents.setValue(selectedSize);
        selectedCount = items.size();
        checkedEvents.setValue(null);
        clearEvents.setValue(null);
        checkedEvents.setValue(null);
        clearEvents.setValue(null);
        checkAllEvents.setValue(null);
    }

    void saveState() {
        // Pushes the current list and the selected size to AppCleanManager; the fragment calls
        // this on button touches and clicks.
        AppCleanManager.getInstance().setCleanableApps(items);
        AppCleanManager.getInstance().setCleanedSize(selectedSize);
    }
}
