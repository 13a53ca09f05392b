/*
 * Holds the notification list behind the cleaner screen and turns query results, selections and
 * removals into LiveData values the fragment renders. updateItems takes each query result: it
 * swaps entries for the instances cached by NotifyManagerService, computes a DiffUtil result
 * against items, and publishes visibility and selection state. Selection is a checked flag on each
 * item, from which updateSelectionState derives a three-level code and whether cleaning is
 * allowed. Removals and check changes update the in-memory list on the calling thread and hand the
 * database write to AsyncTaskRunner.
 */
package com.elsanor.rr.nc.cleaner;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.library.common.AppLogger;
import com.library.common.task.AsyncTaskRunner;
import com.elsanor.analytics.CrashReporter;
import com.elsanor.rr.db.NotificationRepository;
import com.elsanor.rr.model.NotificationItem;
import com.elsanor.rr.service.NotifyManagerService;
import com.elsanor.rr.util.AppUtils2;
import com.elsanor.rr.util.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

public class NotificationCleanerViewModel extends androidx.lifecycle.AndroidViewModel {
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private SingleLiveEvent<Boolean> isLoading = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> hasData = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> isEmpty = new SingleLiveEvent<>();

    /**
     * 0 when no item is checked, 1 when some are, 2 when all are.
     */
    private SingleLiveEvent<Integer> selectionState = new SingleLiveEvent<>();

    /**
     * Carries the index just removed from items so the fragment can animate that row.
     */
    private SingleLiveEvent<Integer> itemRemoved = new SingleLiveEvent<>();

    private List<NotificationItem> items = new ArrayList<NotificationItem>();
    /**
     * The last resolved query result; getCurrentList hands it to the adapter after each diff.
     */
    private List<NotificationItem> displayedItems = new ArrayList<NotificationItem>();
    private SingleLiveEvent<DiffUtil.DiffResult> diffResult = new SingleLiveEvent<>();

    private SingleLiveEvent<Boolean> canClean = new SingleLiveEvent<>();

    /**
     * Holds the first non-empty result and is replaced only when a smaller one arrives; it is used
     * to detect that the list shrank.
     */
    private List<NotificationItem> allItems;

    public NotificationCleanerViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        if(disposables != null) disposables.clear();
    }

    public void updateItems(List<NotificationItem> updatedItems) {
        // Any result, even an empty one, ends the loading state.
        isLoading.setValue(false);

        if(updatedItems == null || updatedItems.isEmpty()) {
            hasData.setValue(false);
            isEmpty.setValue(true);
        } else {

            // Example: a first result of 4 items is stored here and then diffed; a later result of
            // 3 items takes the shrink branch below, while one of 4 or 5 items is diffed again.
            if(allItems == null) {
                allItems = updatedItems;

            } else if(allItems != null && allItems.size() > updatedItems.size()) {
                allItems = updatedItems;

                // the list shrank: skip the diff
                updateSelectionState();
                return;
            }

            // prefer the instances cached by the notification service
            for (int i = 0; i < updatedItems.size(); i++) {
                NotificationItem item = updatedItems.get(i);

                NotificationItem cached = resolveFromService(item);
                // The service's instance replaces the queried one at the same index of the
                // caller's list; entries with no match stay as queried.
                updatedItems.set(i, cached);
            }

            displayedItems = updatedItems;

            // The second argument asks DiffUtil to detect moved items as well; entries are paired
            // by item id and package name in NotificationDiffCallback.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new NotificationDiffCallback(items, updatedItems), true);
            diffResult.setValue(result);

            hasData.setValue(true);
            isEmpty.setValue(false);

            updateSelectionState();
        }
    }

    /**
     * Scans the service cache linearly for an entry with the same item id and package name, and
     * returns the argument unchanged when none matches.
     */
    private NotificationItem resolveFromService(NotificationItem item) {
        List<NotificationItem> cachedNotifications = NotifyManagerService.getCachedNotifications();

        for (NotificationItem cachedItem : cachedNotifications) {
            if(cachedItem.getItemId() == item.getItemId()
                    && TextUtils.equals(cachedItem.getPackageName(), item.getPackageName())) {
                return cachedItem;
            }
        }

        return item;
    }

    public SingleLiveEvent<Boolean> getIsLoading() {
        return isLoading;
    }

    public SingleLiveEvent<Boolean> getHasData() {
        return hasData;
    }

    public SingleLiveEvent<Boolean> getIsEmpty() {
        return isEmpty;
    }

    public SingleLiveEvent<DiffUtil.DiffResult> getDiffResult() {
        return diffResult;
    }

    public List<NotificationItem> getItems() {
        return items;
    }

    public List<NotificationItem> getCurrentList() {
        // Never returns null, so the adapter always receives a list.
        return displayedItems == null ? new ArrayList<NotificationItem>() : displayedItems;
    }

    public SingleLiveEvent<Integer> getSelectionState() {
        return selectionState;
    }

    public SingleLiveEvent<Integer> getItemRemoved() {
        return itemRemoved;
    }

    /**
     * A null item means the caller knows only the position, as on a swipe; otherwise the position
     * is recomputed with indexOf, and an item not in the list gives -1 and removes nothing. With a
     * null item, an out-of-range position makes get throw, and that exception is caught and
     * reported.
     */
    public void removeItem(int index, NotificationItem item) {
        try {
            NotificationItem target;
            if(item == null) {
                target = items.get(index);
            } else {
                index = items.indexOf(item);
                target = item;
            }

            if(index >= 0 && index < items.size()) {
                // update data
                items.remove(index);

                // notify adapter
                itemRemoved.setValue(index);

                NotificationItem itemToDelete = target;
                // The delete goes through AsyncTaskRunner so the caller does not wait on it; the
                // list and the removal event are already updated by then.
                AsyncTaskRunner.primary().execute(new Runnable() {
                    @Override
                    public void run() {
                        int result = NotificationRepository.getInstance(AppUtils2.getAppContext()).deleteNotification(itemToDelete);
                        AppLogger.debug(new Object[]{"delete item: " + item + ", result = " + result});
                    }
                });
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

    /**
     * position is not read; the checked flags already on the items are recounted and the given
     * item is saved.
     */
    void updateItem(int position, NotificationItem item) {
        updateSelectionState();

        // update database
        AsyncTaskRunner.secondary().execute(new Runnable() {
            @Override
            public void run() {
                int result = NotificationRepository.getInstance(AppUtils2.getAppContext()).updateNotification(item);
                AppLogger.debug(new Object[]{"update item: " + item +", result = " + result});
            }
        });
    }

    /**
     * Example: with 5 items and 2 checked, the state is 1 and cleaning is allowed; with no items
     * the count is 0, so the state is 0 and cleaning is off.
     */
    private void updateSelectionState() {
        int selectedCount = countSelected();
        if(selectedCount == 0) {
            selectionState.setValue(0);
            canClean.setValue(false);

        } else if(selectedCount > 0 && selectedCount < items.size()) {
            selectionState.setValue(1);
            canClean.setValue(true);

        } else if(selectedCount == items.size()) {
            selectionState.setValue(2);
            canClean.setValue(true);
        }
    }

    private int countSelected() {
        int selectedCount = 0;
        for (NotificationItem item : items) {
            if(item.getChecked() == 1) {
                selectedCount++;
            }
        }

        return selectedCount;
    }

    public void toggleSelectAll() {

        // Example: with 2 of 5 checked, all five are unchecked, giving state 0; pressing again
        // checks all five, giving state 2.
        if (countSelected() == 0) {
            // select all
            selectAll();
        } else {
            // deselect all
            deselectAll();
        }

        updateSelectionState();

        // update database
        AsyncTaskRunner.secondary().execute(new Runnable() {
            @Override
            public void run() {
                // The whole list is written back because any item's flag may have changed.
                int result = NotificationRepository.getInstance(AppUtils2.getAppContext()).updateNotifications(items);
                AppLogger.debug(new Object[]{"update result = " + result});
            }
        });
    }

    private void selectAll() {
        for (NotificationItem item : items) {
            item.setChecked((byte) 1);
        }
    }

    private void deselectAll() {
        for (NotificationItem item : items) {
            item.setChecked((byte) 0);
        }
    }

    public SingleLiveEvent<Boolean> getCanClean() {
        return canClean;
    }
}
