/*
 * Loads the clipboard history and tracks selection for the list screen. loadItems reads the stored
 * rows on an IO thread. If the current clipboard text differs from the newest row it is saved, and
 * the rows are read again. The result is delivered on the main thread. One MutableLiveData list
 * instance is kept and mutated in place. selectedCount caches how many of its items are selected.
 * Selection changes turn that count into exactly one of three one-shot events: none, partial or
 * all. The observing fragment maps these to checkbox images and the delete button state.
 */
package com.elsanor.rr.clipboard.loading;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.library.common.AppLogger;
import com.elsanor.rr.clipboard.ClipboardUtils;
import com.elsanor.rr.model.ClipboardContent;
import com.elsanor.rr.util.SingleLiveEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ClipboardLoadingViewModel extends AndroidViewModel {

    private static final String TAG = "b";
    /**
     * Holds the load subscription so onCleared can drop it. Once the view model is gone, results
     * are no longer delivered.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    public ObservableBoolean loading = new ObservableBoolean(true);  // 初始状态为加载中
    /**
     * SingleLiveEvent values reach observers as events rather than as retained state. Every load
     * therefore sets its flags again.
     */
    private SingleLiveEvent<Boolean> emptyEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> hasDataEvent = new SingleLiveEvent<>();  // 控制删除按钮可见性
    private final SingleLiveEvent<String> noneSelectedEvent = new SingleLiveEvent<>();  // 非选中事件
    private final SingleLiveEvent<String> allSelectedEvent = new SingleLiveEvent<>();  // 全选事件
    private final SingleLiveEvent<String> partialSelectedEvent = new SingleLiveEvent<>();  // 半选事件
    /**
     * Must equal the number of items in items whose isSelected() is true. Every path that changes
     * flags updates it: full recounts on load, plus or minus one per click, and direct assignment
     * in selectAll and deselectAll.
     */
    private int selectedCount;
    private final MutableLiveData<List<ClipboardContent>> items = new MutableLiveData<>();

    public ClipboardLoadingViewModel(@NonNull Application application) {
        super(application);
        // Starts with an empty list so items.getValue() is never null. onItemsLoaded and the
        // selection methods rely on that.
        items.setValue(new ArrayList<>());
    }

    public SingleLiveEvent<Boolean> getHasData() {
        return hasDataEvent;
    }

    /**
     * Must be called on the main thread, because setValue is used here directly. The fragment
     * calls it from onResume.
     */
    public void loadItems() {
        // 重置状态
        loading.set(true);
        emptyEvent.setValue(false);
        hasDataEvent.setValue(false);  // 初始隐藏删除按钮

        disposables.add(
                Observable.fromCallable(() -> loadClipboardItems())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> onItemsLoaded(result),
                                error -> onLoadError(error)
                        )
        );
    }

    /**
     * Runs on the IO scheduler. For example, if the newest stored row equals the current clipboard
     * entry (by ClipboardContent.equals), nothing is saved and the first list is returned. If it
     * differs, the entry is saved and the list is read again so the new row carries its stored id.
     */
    private static List loadClipboardItems() throws Exception {
        List list = ClipboardUtils.getClipboardContentBeanList();
        AppLogger.debug("wzc", "ClipboardLoadingViewModel loadData, list=" + list.size());
        
        // 获取当前剪贴板内容
        ClipboardContent clipboardContentBean = ClipboardUtils.getClipboardContentBean();
        AppLogger.debug("wzc", "ClipboardLoadingViewModel loadData,clipboardContentBean = " + clipboardContentBean);
        
        // 检查是否需要保存剪贴板内容
        if (!TextUtils.isEmpty(clipboardContentBean.getText())) {
            // 只在以下情况保存:
            // 1. 列表为空 或
            // 2. 列表第一项与当前剪贴板内容不同
            if (list.isEmpty() || !list.get(0).equals(clipboardContentBean)) {
                // 保存到数据库, then read back so every row carries its stored id
                ClipboardUtils.saveClipboardContentBean(clipboardContentBean);
                list = ClipboardUtils.getClipboardContentBeanList();
                AppLogger.debug("wzc", list + ",size=" + list.size());
            }
        }
        
        return list;
    }
    /**
     * Refills the same list instance rather than replacing it, so anyone holding the reference,
     * such as the adapter, sees the new rows. Setting the same reference on the LiveData still
     * notifies observers.
     */
    private void onItemsLoaded(List result) throws Exception {
        // 获取当前 items
        List<ClipboardContent> currentList = items.getValue();
        currentList.clear();
        currentList.addAll(result);

        // 统计选中数量
        countSelected(currentList);

        loading.set(false);
        // With no rows, no selection event is sent. hasDataEvent keeps the false set at the start
        // of loadItems, so the delete layout stays hidden.
        if (currentList.isEmpty()) {
            items.setValue(currentList);
            emptyEvent.setValue(true);
        } else {
            // 更新 LiveData
            items.setValue(currentList);

            // 重新统计选中数量（确保数据同步）
            recountSelected();

            // 更新全选状态
            updateSelectionState();

            // 设置有数据事件
            hasDataEvent.setValue(true);  // 有数据时显示删除按钮
        }
    }

    /**
     * A failed load is shown as the empty state and hides delete. Any rows from an earlier load
     * stay in the list.
     */
    private void onLoadError(Throwable error) throws Exception {
        AppLogger.error(TAG, "loadData error: " + error);
        loading.set(false);
        emptyEvent.setValue(true);
        hasDataEvent.setValue(false);  // 发生错误时隐藏删除按钮
    }

    private void countSelected(List<ClipboardContent> items) {
        selectedCount = 0;
        for (ClipboardContent item : items) {
            if (item.isSelected()) {
                selectedCount++;
            }
        }
    }

    public MutableLiveData<List<ClipboardContent>> getItems() {
        return items;
    }

    public SingleLiveEvent<Boolean> getEmptyEvent() {
        return emptyEvent;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        CompositeDisposable d = this.disposables;
        if (d != null) {
            d.clear();
        }
    }

    public SingleLiveEvent<String> getNoneSelected() {
        return noneSelectedEvent;
    }

    public SingleLiveEvent<String> getAllSelected() {
        return allSelectedEvent;
    }

    public SingleLiveEvent<String> getPartialSelected() {
        return partialSelectedEvent;
    }

    /**
     * Relies on the flag already being flipped by the caller. For example, with 3 items and 1
     * selected, selecting a second gives 2, which is below 3, so the partial event fires.
     */
    public void onItemSelectionChanged(ClipboardContent item) {
        if (item.isSelected()) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        updateSelectionState();
    }

    public void recountSelected() {
        selectedCount = 0;
        for (ClipboardContent item : items.getValue()) {
            if (item.isSelected()) {
                selectedCount++;
            }
        }
    }

    public void toggleSelectAll() {
        // Any selection at all clears everything. For example, 2 of 3 selected leads to
        // deselectAll, and only 0 selected leads to selectAll.
        if (selectedCount == 0) {
            selectAll();
        } else {
            deselectAll();
        }
    }

    /**
     * Turns the count into exactly one event. With 5 items, 0 gives none, 1 to 4 give partial, and
     * 5 gives all. An empty list with a count of 0 gives none.
     */
    public void updateSelectionState() {
        List<ClipboardContent> list = items.getValue();
        if (selectedCount == 0) {
            noneSelectedEvent.setValue(null);
        } else if (selectedCount < list.size()) {
            partialSelectedEvent.setValue(null);
        } else if (selectedCount == list.size()) {
            allSelectedEvent.setValue(null);
        }
    }

    private void deselectAll() {
        List<ClipboardContent> list = items.getValue();
        for (ClipboardContent item : list) {
            item.setSelected(false);
        }
        selectedCount = 0;
        noneSelectedEvent.setValue(null);
        // Sets the same list again so observers redraw the flipped checkboxes.
        items.setValue(list);
    }

    private void selectAll() {
        List<ClipboardContent> list = items.getValue();
        for (ClipboardContent item : list) {
            item.setSelected(true);
        }
        selectedCount = list.size();
        allSelectedEvent.setValue(null);
        items.setValue(list);
    }
    
    /**
     * Collects ids in list order, for example [3, 7] when only the items with ids 3 and 7 are
     * flagged. The list is empty when nothing is selected.
     */
    public ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> selectedIds = new ArrayList<>();
        for (ClipboardContent item : items.getValue()) {
            if (item.isSelected()) {
                selectedIds.add(item.getId());
            }
        }
        return selectedIds;
    }

}
