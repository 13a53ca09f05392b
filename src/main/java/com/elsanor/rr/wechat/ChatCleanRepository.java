/*
 * Runs a file scan through the shared FileScanner, publishes its progress and results as LiveData,
 * and deletes files through the same scanner. Entries of type 0 only add to a running cleanable
 * total and to the set of selected paths. Every other entry is sorted into per-type lists of age
 * buckets that the detail pages show. cleanSelected deletes that selected set and lowers the total
 * as progress arrives, while cleanFiles deletes any given set and reports only its start and end.
 * LiveData.setValue requires the scanner callbacks to arrive on the main thread.
 */
package com.elsanor.rr.wechat;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cleaner.scan.core.CleanCallback;
import com.cleaner.scan.core.FileScanner;
import com.cleaner.scan.core.ScanCallback;
import com.cleaner.scan.core.ScanException;
import com.cleaner.scan.core.ScanItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.library.common.AppLogger;
import com.elsanor.rr.App;

import comyhj.rr.R;

import com.elsanor.rr.wechat.model.ChatCleanFileItem;
import com.elsanor.rr.wechat.model.ChatCleanGroupItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ChatCleanRepository {
    private FileScanner scanner = FileScanner.Holder.get();
    private MutableLiveData<Long> sizeData = new MutableLiveData<>();
    private MutableLiveData<String> pathData = new MutableLiveData<>();
    private MutableLiveData<ScanItem> scanResultData = new MutableLiveData<>();
    private MutableLiveData<Boolean> scanCompleteData = new MutableLiveData<>();
    private MutableLiveData<Boolean> cleanCompleteData = new MutableLiveData<>();
    private MutableLiveData<Integer> selectCleanDoneData = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasScanData = new MutableLiveData<>();
    /**
     * totalSize is what is still cleanable: it grows during the scan and falls as cleanSelected
     * frees space, while scannedSize keeps the scan's sum and never falls.
     */
    private long totalSize;
    private long scannedSize;

    /**
     * Holds -1 when no scan is running; otherwise it is the type of the most recently scanned
     * item.
     */
    private int currentType = -1;

    /**
     * Paths deleted by cleanSelected; the scan adds every type-0 path here, and the set is emptied
     * when that clean ends.
     */
    private Set<String> selectedFiles = new ArraySet<>();
    /**
     * For each scan type, the ordered age-bucket group items that the detail adapters show.
     */
    private Map<Integer, List<MultiItemEntity>> groupedItems = new ArrayMap<>();

    /**
     * Looks up a bucket's group item by its type plus bucket name, such as "2seven_in", across all
     * types at once.
     */
    private Map<String, ChatCleanGroupItem> detailItems = new ArrayMap<>();
    public void startScan() {
        scanner.scan(new ScanCallback() {
            @Override
            public void onScanItem(@NotNull ScanItem scanItem) {
                // Every item, whatever its type, updates the path being shown.
                pathData.setValue(scanItem.getName());

                currentType = scanItem.getType();
                if (scanItem.getType() == 0) {
                    // type 0 entries count toward the cleanable total and start out selected
                    totalSize += scanItem.getSize();
                    scannedSize += scanItem.getSize();
                    sizeData.setValue(totalSize);
                    selectedFiles.add(scanItem.getPath());
                } else {
                    scanResultData.setValue(scanItem);
                    addScanItem(scanItem);
                }
            }

            @Override
            public void onScanFinishType(int type) {
                AppLogger.log("onScanFinishType type = " + type);
                if (type == 0) {
                    // Only the first type-0 finish sets this; once it is set, later finishes leave
                    // the value alone.
                    if (hasScanData.getValue() == null) hasScanData.setValue(true);
                    // Posts 0 so observers get a size even when no type-0 item was found.
                    if (totalSize == 0) sizeData.setValue(0L);
                }
            }

            @Override
            public void onScanComplete() {
                AppLogger.log("ChatCleanRepository","onScanComplete");
                currentType = -1;
                scanCompleteData.setValue(true);
            }

            @Override
            public void onScanError(@NotNull ScanException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * size is handed to the scanner along with the selected set. totalSize drops by each progress
     * amount, so with 50 MB in total and two 10 MB progress reports, the posted size ends at 30
     * MB.
     */
    public void cleanSelected(long size) {
        scanner.clean(selectedFiles, size, new CleanCallback() {
            @Override
            public void onCleaning(long sizeCleaned) {
                totalSize -= sizeCleaned;
                sizeData.setValue(totalSize);
            }

            @Override
            public void onCleanComplete() {
                AppLogger.log("ChatCleanRepository","onCleanComplete");
                cleanCompleteData.setValue(true);
                // Cleared only after the completion is posted, so the set starts empty for the
                // next selection.
                selectedFiles.clear();
            }

            @Override
            public void onCleanError(@NotNull ScanException e) {
                e.printStackTrace();
                // The clean has ended all the same: what was freed is already counted.
                onCleanComplete();
            }
        });
    }

    public void cleanFiles(Set<String> files) {
        // 201 is posted before the scanner starts, and 202 is posted when it finishes or fails;
        // totalSize and selectedFiles are not touched.
        selectCleanDoneData.setValue(201);
        scanner.clean(files, new CleanCallback() {
            @Override
            public void onCleaning(long sizeCleaned) {
                AppLogger.log("ChatCleanRepository","onCleaning fileSize = " + sizeCleaned);
            }

            @Override
            public void onCleanComplete() {
                AppLogger.log("ChatCleanRepository","onCleanComplete");
                selectCleanDoneData.setValue(202);
            }

            @Override
            public void onCleanError(@NotNull ScanException e) {
                e.printStackTrace();
                // The clean has ended all the same, so the waiting page moves on.
                onCleanComplete();
            }
        });
    }


    /**
     * Files an item under its type's list in one of three age buckets and creates the bucket on
     * first use. Example: an item last changed 10 days ago gives a gap of 864000, which is more
     * than 604800 but not more than 2592000, so it lands in "seven_ago" with sort order 2.
     */
    private void addScanItem(@NonNull ScanItem item) {
        List<MultiItemEntity> group = groupedItems.get(item.getType());
        if (group == null) {
            group = new ArrayList<>();
            groupedItems.put(item.getType(), group);
        }

        // age in seconds: up to 7 days, up to 30 days, older
        long gap = (System.currentTimeMillis() - item.getTime()) / 1000;
        if (gap <= 604800L) {
            getOrCreateGroup(group, item.getType() + "seven_in", 1, "seven_in", App.getInstance().getString(R.string.chat_clean_detail_time_seven_in))
                    .addFile(new ChatCleanFileItem(item.getType(), item.getPath(), item.getSize(), item.getName(), "seven_in"));
        } else if (gap <= 2592000L) {
            getOrCreateGroup(group, item.getType() + "seven_ago", 2, "seven_ago", App.getInstance().getString(R.string.chat_clean_detail_time_seven_ago))
                    .addFile(new ChatCleanFileItem(item.getType(), item.getPath(), item.getSize(), item.getName(), "seven_ago"));
        } else {
            getOrCreateGroup(group, item.getType() + "month_ago", 3, "month_ago", App.getInstance().getString(R.string.chat_clean_detail_time_month_ago))
                    .addFile(new ChatCleanFileItem(item.getType(), item.getPath(), item.getSize(), item.getName(), "month_ago"));
        }
    }

    /**
     * Returns the bucket's group item and creates it only once per typeBucketKey. A new group is
     * appended to the type's list and the list is re-sorted by sortOrder, so the buckets read
     * recent, middle, old in any arrival order: if a month-old file comes before a recent one, the
     * list becomes [seven_in, month_ago].
     */
    private ChatCleanGroupItem getOrCreateGroup(List<MultiItemEntity> group, String typeBucketKey, int sortOrder, String key, String title) {
        ChatCleanGroupItem expandableItem = detailItems.get(typeBucketKey);
        if (expandableItem == null) {
            expandableItem = new ChatCleanGroupItem(sortOrder, key, title);
            detailItems.put(typeBucketKey, expandableItem);
            group.add(expandableItem);
            // The comparator casts every entry, so this list must hold only ChatCleanGroupItem
            // objects.
            Collections.sort(group, new Comparator<MultiItemEntity>() {
                @Override
                public int compare(MultiItemEntity o1, MultiItemEntity o2) {
                    return ((ChatCleanGroupItem)o1).sortOrder - ((ChatCleanGroupItem)o2).sortOrder;
                }
            });
        }
        return expandableItem;
    }

    /**
     * Only the map of groups is cleared, so lists already returned by getGroup keep their
     * contents.
     */
    public void release() {
        scanner.release();
        groupedItems.clear();
        selectedFiles.clear();
        detailItems.clear();
        selectedFiles = null;
        detailItems = null;
    }

    /**
     * Returns the stored list itself rather than a copy, or null when no item of that type was
     * scanned.
     */
    public List<MultiItemEntity> getGroup(int type) {
        return groupedItems.get(type);
    }

    public LiveData<Long> getSizeData() {
        return sizeData;
    }

    public LiveData<String> getPathData() {
        return pathData;
    }

    public LiveData<ScanItem> getScanResultData() {
        return scanResultData;
    }

    public LiveData<Boolean> getScanCompleteData() {
        return scanCompleteData;
    }

    public LiveData<Boolean> getCleanCompleteData() {
        return cleanCompleteData;
    }

    LiveData<Integer> getSelectCleanDoneData() {
        return selectCleanDoneData;
    }

    public LiveData<Boolean> getHasScanData() {
        return hasScanData;
    }

    /**
     * Boxed from the primitive field, so the result is never null.
     */
    public Long getScannedSize() {
        return scannedSize;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public int getCurrentType() {
        return currentType;
    }

    public Set<String> getSelectedFiles() {
        return selectedFiles;
    }

}
