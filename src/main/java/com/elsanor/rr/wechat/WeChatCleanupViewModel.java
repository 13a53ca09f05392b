/*
 * Keeps the state of the chat-cleanup screens and bridges them to ChatCleanRepository. Scan
 * results observed in observeCleanup become one summary row per type in items, and size updates
 * observed in observeCacheSize become the display strings bound to the views. Per-type file lists
 * come from the repository's getGroup. The check methods flip flags on those shared entities and
 * keep selectedCount and selectedBytes in step, which feed noneSelected and totalSizeText.
 * deleteSelected gathers checked paths for the repository, and one-shot UI events travel to the
 * activity through eventLiveData.
 */
package com.elsanor.rr.wechat;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.collection.ArraySet;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cleaner.scan.core.ScanItem;
import com.elsanor.rr.App;
import com.elsanor.rr.util.FileSizeUtils;
import com.elsanor.rr.wechat.adapter.ChatCleanAdapter;
import com.elsanor.rr.wechat.model.ChatCleanFileItem;
import com.elsanor.rr.wechat.model.ChatCleanGroupItem;

import comyhj.rr.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WeChatCleanupViewModel extends AndroidViewModel {
    /**
     * The three size strings keep these defaults until the first size update reaches
     * updateSizeDisplay.
     */
    public final ObservableField<String> sizeText = new ObservableField<>("0");
    public final ObservableField<String> unitText = new ObservableField<>("B");
    public final ObservableField<String> sizeWithUnit = new ObservableField<>("0B");
    public final ObservableField<String> pathText = new ObservableField<>("");
    /**
     * Turned on only inside getEnableSelectAllLiveData's mapping, and turned off when the reported
     * size is 0.
     */
    public final ObservableBoolean hasCleanableItems = new ObservableBoolean(false);
    public final ObservableBoolean isEmpty = new ObservableBoolean(true);
    public final ObservableBoolean noneSelected = new ObservableBoolean(true);
    public final ObservableField<String> totalSizeText = new ObservableField<>("0B");

    private MutableLiveData<String> eventLiveData = new MutableLiveData<>();
    /**
     * Carries the same items list object on every emission.
     */
    private MutableLiveData<List<ChatCleanAdapter.ChatCleanListBean>> itemsLiveData = new MutableLiveData<>();
    /**
     * Carries a summary-row index after that row's fileSize changes: 0 from scan updates, or the
     * row's index after deleteSelected.
     */
    private MutableLiveData<Integer> removePositionLiveData = new MutableLiveData<>();

    /**
     * Summary rows, newest type first, because each new type is inserted at index 0.
     */
    private List<ChatCleanAdapter.ChatCleanListBean> items = new ArrayList<>();
    /**
     * Only ever set to 200, to signal that a group row's check state changed.
     */
    private MutableLiveData<Integer> groupCheckLiveData = new MutableLiveData<>();
    /**
     * Counts checked file rows and checked group rows alike; selectedBytes adds only file sizes.
     */
    private int selectedCount = 0;
    private long selectedBytes = 0L;
    private ChatCleanRepository cacheManager;
    /**
     * Created on the first deleteSelected call and reused after that.
     */
    private Set<String> pendingPaths;
    private boolean scanStarted;
    /** The last scan item counted; a new list view is handed it again. */
    private ScanItem countedResult;

    public WeChatCleanupViewModel(@NonNull Application application) {
        super(application);
        cacheManager = new ChatCleanRepository();
    }

    /**
     * Each call registers fresh observers for the given owner, but the scan itself starts only
     * once per ViewModel.
     */
    public void observeCleanup(LifecycleOwner owner) {
        // A list view made again after recreation shows the scan already made.
        if (!scanStarted) {
            scanStarted = true;
            cacheManager.startScan();
        }

        cacheManager.getPathData().observe(owner, new Observer<String>() {
            @Override public void onChanged(String s) {
                setPathText(s);
            }

            public void setPathText(String s) {
                pathText.set(s);
            }
        });

        cacheManager.getScanResultData().observe(owner, new Observer<ScanItem>() {
            @Override
            public void onChanged(ScanItem result) {
                handleCacheEntry(result);
            }

            public void handleCacheEntry(ScanItem result) {
                // Identity check. If a type 2 result of 3 MB has already been counted and the same
                // object is replayed to a new observer, the row stays at 3 MB instead of growing
                // to 6 MB.
                if (result == countedResult) return;
                countedResult = result;
                ChatCleanAdapter.ChatCleanListBean item = findItemByType(result.getType());
                if (item == null) {
                    // First result for a type: the row is created, given this result's size and
                    // put at the head of items.
                    item = createItem(result);
                    item.fileSize += result.getSize();
                    items.add(0, item);
                    itemsLiveData.setValue(items);
                } else {
                    // Later results for the same type add to that row's size, so results of 3 MB
                    // and then 1 MB leave it at 4 MB.
                    item.fileSize += result.getSize();
                    removePositionLiveData.setValue(0);
                }
            }
        });
    }

    public void startCleanup() {
        long delayMillis = calculateDelayMillis();
        cacheManager.cleanSelected(delayMillis);
    }

    /**
     * Splits 4000 ms across the selected files using integer division: 8 files give 500 ms each, 3
     * give 1333, and more than 4000 files or an empty set give 0.
     */
    private long calculateDelayMillis() {
        Set<String> paths = cacheManager.getSelectedFiles();
        if (paths.size() > 0) {
            return 4000 / paths.size();
        }
        return 0L;
    }

    public void observeCacheSize(LifecycleOwner owner) {
        cacheManager.getSizeData().observe(owner, size -> updateSizeDisplay(size));
    }

    /**
     * formatSizeParts splits the size into a number and a unit; sizeWithUnit joins them with no
     * space.
     */
    private void updateSizeDisplay(Long size) {
        if (size == null) return;
        isEmpty.set(size == 0);
        String[] parts = FileSizeUtils.formatSizeParts(size);
        sizeText.set(parts[0]);
        unitText.set(parts[1]);
        sizeWithUnit.set(parts[0] + parts[1]);

        if (size == 0) {
            hasCleanableItems.set(false);
        }
    }

    /**
     * Returns null when nothing is selected. A single path is written bare, while several are
     * numbered one per line. Only the first 20 in the set's iteration order are written, so 25
     * paths give entries 1 to 20 followed by "...".
     */
    public String buildPathSummary() {
        Set<String> paths = cacheManager.getSelectedFiles();
        if (paths.isEmpty()) return null;
        StringBuilder builder = new StringBuilder();
        builder.append("path:").append("\n");

        String[] array = paths.toArray(new String[0]);
        int size = paths.size() > 20 ? 20 : paths.size();
        for (int i = 0; i < size; i++) {
            if (size == 1) {
                builder.append(array[i]);
            } else {
                builder.append(i + 1).append(".").append(array[i]).append("\n");
            }
        }
        if (array.length > 20) {
            builder.append("...");
        }
        return builder.toString();
    }

    /**
     * Walks every row of the type: top-level file rows, group rows, and the children of groups
     * whose isFlat() is false. Counters move only on real flips, so repeating a call with the same
     * value changes nothing. Checking an unchecked group with 3 unchecked children adds 4 to
     * selectedCount and the three child sizes to selectedBytes.
     */
    public void setItemChecked(int type, boolean checked) {
        List<MultiItemEntity> items = cacheManager.getGroup(type);
        for (MultiItemEntity item : items) {
            if (item instanceof ChatCleanFileItem) {
                ChatCleanFileItem fileItem = (ChatCleanFileItem) item;
                if (fileItem.checked != checked) {
                    fileItem.checked = checked;
                    adjustSelectedCount(checked);
                    adjustTotalSize(fileItem.size, checked);
                }
            } else if (item instanceof ChatCleanGroupItem) {
                ChatCleanGroupItem groupItem = (ChatCleanGroupItem) item;
                if (groupItem.checked != checked) {
                    groupItem.checked = checked;
                    adjustSelectedCount(checked);
                }
                if (!groupItem.isFlat()) {
                    List<ChatCleanFileItem> files = groupItem.getChildren();
                    for (ChatCleanFileItem file : files) {
                        if (file.checked != checked) {
                            file.checked = checked;
                            adjustSelectedCount(checked);
                            adjustTotalSize(file.size, checked);
                        }
                    }
                }
            }
        }
        noneSelected.set(selectedCount == 0);
        totalSizeText.set(FileSizeUtils.formatSize(selectedBytes));
    }

    /**
     * Same walk as setItemChecked, restricted to rows and groups whose groupId equals the given
     * one.
     */
    public void setChildChecked(int type, String groupId, boolean checked) {
        List<MultiItemEntity> items = cacheManager.getGroup(type);
        for (MultiItemEntity item : items) {
            if (item instanceof ChatCleanFileItem) {
                ChatCleanFileItem fileItem = (ChatCleanFileItem) item;
                if (fileItem.groupId.equals(groupId)) {
                    if (fileItem.checked != checked) {
                        fileItem.checked = checked;
                        adjustSelectedCount(checked);
                        adjustTotalSize(fileItem.size, checked);
                    }
                }
            } else if (item instanceof ChatCleanGroupItem) {
                ChatCleanGroupItem groupItem = (ChatCleanGroupItem) item;
                if (groupItem.groupId.equals(groupId)) {
                    if (groupItem.checked != checked) {
                        groupItem.checked = checked;
                        adjustSelectedCount(checked);
                    }
                    if (!groupItem.isFlat()) {
                        List<ChatCleanFileItem> files = groupItem.getChildren();
                        for (ChatCleanFileItem file : files) {
                            if (file.checked != checked) {
                                file.checked = checked;
                                adjustSelectedCount(checked);
                                adjustTotalSize(file.size, checked);
                            }
                        }
                    }
                }
            }
        }
        noneSelected.set(selectedCount == 0);
        totalSizeText.set(FileSizeUtils.formatSize(selectedBytes));
    }

    /**
     * index points into the whole type list, not into the group's children, and must be within its
     * size. Afterwards the group row is checked when all its children are checked and unchecked
     * otherwise. groupCheckLiveData receives 200 only when the group row actually changes.
     */
    public void setChildCheckedAt(int type, String groupId, int index, boolean checked) {
        List<MultiItemEntity> items = cacheManager.getGroup(type);
        // Only a file row at this index changes; a group row found here is left untouched.
        MultiItemEntity item = items.get(index);
        if (item instanceof ChatCleanFileItem) {
            ChatCleanFileItem fileItem = (ChatCleanFileItem) item;
            if (fileItem.checked != checked) {
                fileItem.checked = checked;
                adjustSelectedCount(checked);
                adjustTotalSize(fileItem.size, checked);
            }
        }
        noneSelected.set(selectedCount == 0);
        totalSizeText.set(FileSizeUtils.formatSize(selectedBytes));

        List<ChatCleanFileItem> files = getGroupChildren(items, groupId);
        if (files == null || files.isEmpty()) return;
        // This local shadows the field and counts only the checked children of this group.
        int selectedCount = 0;
        for (ChatCleanFileItem file : files) {
            if (file.checked) selectedCount++;
        }
        // If 2 of 3 children were checked and this call checks the third, the counts match, so the
        // group row becomes checked and selectedCount rises by one more.
        if (selectedCount == files.size()) {
            ChatCleanGroupItem groupItem = findGroupItem(items, groupId);
            if (groupItem != null && !groupItem.checked) {
                groupItem.checked = true;
                adjustSelectedCount(checked);
                groupCheckLiveData.setValue(200);
            }
        } else {
            ChatCleanGroupItem groupItem = findGroupItem(items, groupId);
            if (groupItem != null && groupItem.checked) {
                groupItem.checked = false;
                adjustSelectedCount(false);
                groupCheckLiveData.setValue(200);
            }
        }
    }

    private void adjustTotalSize(long size, boolean checked) {
        if (checked) {
            selectedBytes = selectedBytes + size;
        } else {
            selectedBytes = selectedBytes - size;
        }
    }

    private void adjustSelectedCount(boolean checked) {
        if (checked) {
            selectedCount++;
        } else {
            selectedCount--;
        }
    }

    /**
     * Zeroes the counters and the pending path set but leaves the checked flags on the entities,
     * which clearSelection clears.
     */
    public void resetSelection() {
        selectedCount = 0;
        selectedBytes = 0L;
        noneSelected.set(true);
        totalSizeText.set("0B");
        if (pendingPaths != null) {
            pendingPaths.clear();
        }
    }

    /**
     * Clears the flags on all rows and children of the type without touching selectedCount or
     * selectedBytes.
     */
    public void clearSelection(int type) {
        List<MultiItemEntity> items = getItems(type);
        if (items == null || items.isEmpty()) return;
        for (MultiItemEntity item : items) {
            if (item instanceof ChatCleanFileItem) {
                ChatCleanFileItem fileItem = (ChatCleanFileItem) item;
                fileItem.checked = false;
            } else if (item instanceof ChatCleanGroupItem) {
                ChatCleanGroupItem groupItem = (ChatCleanGroupItem) item;
                groupItem.checked = false;
                if (!groupItem.isFlat()) {
                    List<ChatCleanFileItem> files = groupItem.getChildren();
                    for (ChatCleanFileItem file : files) {
                        file.checked = false;
                    }
                }
            }
        }
    }

    /**
     * Looks only at group rows and ignores file rows, so a type with no groups, or with none at
     * all, reports true.
     */
    public boolean isGroupAllSelected(int type) {
        List<MultiItemEntity> items = getItems(type);
        for (MultiItemEntity item : items) {
            if (item instanceof ChatCleanGroupItem) {
                if (!((ChatCleanGroupItem) item).checked) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checked files are collected and removed, from the list and from their groups. Removal goes
     * through the iterator so the list can shrink during the loop. The row's fileSize drops by each
     * removed file's size. pendingPaths is cleared and refilled on each call, so cleanFiles gets
     * the same set instance every time.
     */
    public void deleteSelected(int type) {
        if (pendingPaths == null) {
            pendingPaths = new ArraySet<>();
        }
        pendingPaths.clear();
        // Looked up before the removal, so that the row's fileSize can be reduced while files are
        // collected.
        ChatCleanAdapter.ChatCleanListBean item = findItemByType(type);
        List<MultiItemEntity> group = cacheManager.getGroup(type);
        Iterator<MultiItemEntity> it = group.iterator();
        while (it.hasNext()) {
            MultiItemEntity parent = it.next();
            if (parent instanceof ChatCleanFileItem) {
                ChatCleanFileItem fileItem = (ChatCleanFileItem) parent;
                if (fileItem.checked) {
                    pendingPaths.add(fileItem.path);
                    it.remove();
                    if (item != null) {
                        item.fileSize -= fileItem.size;
                    }
                }
            }
        }
        // Ticked files of collapsed groups too; deleted files leave their group.
        for (MultiItemEntity parent : group) {
            if (parent instanceof ChatCleanGroupItem) {
                Iterator<ChatCleanFileItem> files = ((ChatCleanGroupItem) parent).getChildren().iterator();
                while (files.hasNext()) {
                    ChatCleanFileItem fileItem = files.next();
                    if (fileItem.checked) {
                        files.remove();
                        // add returns false for a path already collected in the first pass, so
                        // that file's size is not subtracted twice.
                        if (pendingPaths.add(fileItem.path) && item != null) {
                            item.fileSize -= fileItem.size;
                        }
                    }
                }
            }
        }
        // Delete selected
        cacheManager.cleanFiles(pendingPaths);
        if (item == null) return;
        // The row's index in items, not its type, is posted so the list can refresh that position.
        int position = items.indexOf(item);
        if (position == -1) return;
        removePositionLiveData.setValue(position);
    }

    /**
     * Returns the first group with a matching groupId, or null if there is none.
     */
    private ChatCleanGroupItem findGroupItem(List<MultiItemEntity> items, String groupId) {
        for (MultiItemEntity item : items) {
            if (item instanceof ChatCleanGroupItem) {
                ChatCleanGroupItem groupItem = (ChatCleanGroupItem) item;
                if (groupItem.groupId.equals(groupId)) {
                    return groupItem;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as findGroupItem, returning that group's children instead of the group.
     */
    private List<ChatCleanFileItem> getGroupChildren(List<MultiItemEntity> items, String groupId) {
        for (MultiItemEntity item : items) {
            if (item instanceof ChatCleanGroupItem) {
                ChatCleanGroupItem groupItem = (ChatCleanGroupItem) item;
                if (groupItem.groupId.equals(groupId)) {
                    return groupItem.getChildren();
                }
            }
        }
        return null;
    }

    /**
     * setValue must be called on the main thread; the activity's observer then routes the event to
     * handleEvent.
     */
    public void postEvent(String event) {
        eventLiveData.setValue(event);
    }

    public LiveData<List<ChatCleanAdapter.ChatCleanListBean>> getItemsLiveData() {
        return itemsLiveData;
    }

    public LiveData<Integer> getRemovePositionLiveData() {
        return removePositionLiveData;
    }

    public LiveData<Boolean> getScanCompleteLiveData() {
        return cacheManager.getScanCompleteData();
    }

    public LiveData<String> getEventLiveData() {
        return eventLiveData;
    }

    public LiveData<Boolean> getCleanCompleteLiveData() {
        return cacheManager.getCleanCompleteData();
    }

    public Long getCacheSize() {
        return cacheManager.getScannedSize();
    }

    /**
     * The activity compares this total against 1 MiB when deciding whether back shows the exit
     * dialog.
     */
    public Long getCleanableSize() {
        return cacheManager.getTotalSize();
    }

    public List<MultiItemEntity> getItems(int type) {
        return cacheManager.getGroup(type);
    }

    public LiveData<Integer> getGroupCheckLiveData() {
        return groupCheckLiveData;
    }

    /**
     * Each call builds a new mapped LiveData. The function, and its side effect on
     * hasCleanableItems, runs only while that LiveData is observed.
     */
    public LiveData<Boolean> getEnableSelectAllLiveData() {
        return Transformations.map(cacheManager.getHasScanData(), new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean hasCache) {
                if (cacheManager.getTotalSize() > 0) {
                    hasCleanableItems.set(true);
                }
                return hasCache;
            }
        });
    }

    public int getCurrentType() {
        return cacheManager.getCurrentType();
    }

    public LiveData<Integer> getStateLiveData() {
        return Transformations.map(cacheManager.getSelectCleanDoneData(), integer -> onStateChanged(integer));
    }

    /**
     * State 202 clears the selection counters; every value, 202 included, passes through
     * unchanged.
     */
    private Integer onStateChanged(Integer integer) {
        if (integer == 202) {
            resetSelection();
        }
        return integer;
    }

    /**
     * Types 1 to 8 each get their own icon and strings; any other type falls back to the image
     * strings and the image icon set at the start.
     */
    private ChatCleanAdapter.ChatCleanListBean createItem(ScanItem result) {
        Context context = App.getContext();
        int resId = R.drawable.ic_chat_image;
        String title;
        String content;
        switch (result.getType()) {
            case 1:
                title = context.getString(R.string.chat_clean_item_image);
                content = context.getString(R.string.chat_clean_item_image_clean);
                break;
            case 2:
                resId = R.drawable.ic_chat_video;
                title = context.getString(R.string.chat_clean_item_video);
                content = context.getString(R.string.chat_clean_item_video_clean);
                break;
            case 3:
                resId = R.drawable.ic_chat_voice;
                title = context.getString(R.string.chat_clean_item_voice);
                content = context.getString(R.string.chat_clean_item_voice_clean);
                break;
            case 4:
                resId = R.drawable.ic_chat_emoji;
                title = context.getString(R.string.chat_clean_item_emoji);
                content = context.getString(R.string.chat_clean_item_emoji_clean);
                break;
            case 5:
                resId = R.drawable.ic_collection;
                title = context.getString(R.string.chat_clean_item_collection);
                content = context.getString(R.string.chat_clean_item_collection_clean);
                break;
            case 6:
                resId = R.drawable.ic_download_file;
                title = context.getString(R.string.chat_clean_item_download_file);
                content = context.getString(R.string.chat_clean_item_download_file_clean);
                break;
            case 7:
                resId = R.drawable.ic_saved_image;
                title = context.getString(R.string.chat_clean_item_saved_image);
                content = context.getString(R.string.chat_clean_item_saved_image_clean);
                break;
            case 8:
                resId = R.drawable.ic_saved_video;
                title = context.getString(R.string.chat_clean_item_saved_video);
                content = context.getString(R.string.chat_clean_item_saved_video_clean);
                break;
            default:
                title = context.getString(R.string.chat_clean_item_image);
                content = context.getString(R.string.chat_clean_item_image_clean);
                break;
        }
        return new ChatCleanAdapter.ChatCleanListBean(result.getType(), resId, title, content);
    }

    /**
     * Linear search by the row's id, which holds the type passed to createItem.
     */
    private ChatCleanAdapter.ChatCleanListBean findItemByType(int type) {
        if (items.isEmpty()) return null;
        for (ChatCleanAdapter.ChatCleanListBean bean : items) {
            if (bean.id == type) {
                return bean;
            }
        }
        return null;
    }

    @Override protected void onCleared() {
        super.onCleared();
        // Releases the repository when the ViewModel's owner is finished for good.
        cacheManager.release();
    }

    /**
     * Source retention only, so the annotation does not survive compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface EventUpdate {

    }
}
