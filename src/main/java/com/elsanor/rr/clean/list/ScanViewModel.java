/*
 * Runs a scan through CleanManager and turns its callbacks into live events for the scanning page.
 * The cached category list in JunkCache is edited in place as categories arrive and replaced by
 * the final results, while JunkCache.totalSize tracks scanned bytes and this model's totalSize
 * tracks the bytes of checked items. The scanFile, selected and finish events carry no data: they
 * signal a list redraw, a non-zero selection and an empty selection. The scan listener is
 * registered under a key built from TAG and hashCode, and is removed with any queued main-thread
 * work in onCleared.
 */
package com.elsanor.rr.clean.list;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.library.common.AppLogger;
import com.sdk.clean.CleanManager;
import com.sdk.clean.model.CleanCategory;
import com.sdk.clean.model.JunkItem;
import com.elsanor.rr.util.SingleLiveEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanViewModel extends AndroidViewModel {
    private final static String TAG = "b";

    /**
     * Set only when results arrive; the page uses it to enable selection and to ignore late path
     * events.
     */
    private boolean scanFinished;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Bytes of the currently checked items, separate from the scanned total kept in JunkCache.
     */
    private long totalSize;

    private SingleLiveEvent<String> scanFile = new SingleLiveEvent<>();
    private SingleLiveEvent<List<CleanCategory>> scanResult = new SingleLiveEvent<>();
    private SingleLiveEvent<String> scanPath = new SingleLiveEvent<>();
    private SingleLiveEvent<Long> size = new SingleLiveEvent<>();
    private SingleLiveEvent<String> selected = new SingleLiveEvent<>();
    private SingleLiveEvent<String> finish = new SingleLiveEvent<>();

    public ScanViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        AppLogger.info(TAG, "onCleared");
        // The key must match the one passed to scan so the same listener is removed.
        CleanManager.getInstance().removeListener(TAG + hashCode());
        disposables.dispose();
    }

    /**
     * Returns the cached list if it has entries; otherwise it seeds five placeholder categories
     * into that cached list, so the adapter and onItemFound share one object.
     */
    List<CleanCategory> getDefaultJunkList() {
        List<CleanCategory> data = JunkCache.getInstance().getJunkList();
        if (data != null && !data.isEmpty()) {
            return data;
        }

        if (data != null) {
            data.add(new CleanCategory("app_cache"));
            data.add(new CleanCategory("redisual"));
            data.add(new CleanCategory("ad"));
            data.add(new CleanCategory("apk"));
            data.add(new CleanCategory("big_file"));
        }

        return data;
    }

    long getTotalSize() {
        return totalSize;
    }

    List<CleanCategory> getJunkList() {
        return JunkCache.getInstance().getJunkList();
    }

    void saveSelectedTotal() {
        CleanManager.getInstance().setTotalSize(totalSize);
    }

    void setResults(List<CleanCategory> data) {
        CleanManager.getInstance().setResults(data);
    }

    long getCachedTotal() {
        return JunkCache.getInstance().totalSize;
    }

    void startScan() {
        AppLogger.info(TAG, "scan hashCode = " + hashCode());

        // Asks the page to redraw the list as the scan begins.
        scanFile.setValue(null);
        // The running total counts this scan only, not the one before a clean.
        JunkCache.getInstance().totalSize = 0;
        CleanManager.getInstance().scan(TAG + hashCode(), new CleanManager.ScanListener() {
            @Override
            public void onItemFound(CleanCategory data) {
                // The class lock keeps item callbacks from editing the cached list at the same
                // time.
                synchronized (ScanViewModel.class) {
                    AppLogger.debug(TAG, "onNext: " + (data != null ? data.getType() + ":" + data.getSize() : "data = null!"));

                    //为了防止并发修改list，克隆使用
                    ArrayList<CleanCategory> groups = (ArrayList<CleanCategory>) ((ArrayList<CleanCategory>) JunkCache.getInstance().getJunkList()).clone();

                    for (int i = 0, size = groups.size(); i < size; i++) {
                        CleanCategory group = groups.get(i);
                        if (data != null && TextUtils.equals(group.getType(), data.getType())) {
                            // A category that arrives with size 0 is removed from the list;
                            // otherwise the cached entry keeps its identity and takes the new
                            // size, description and items, so the adapter's reference stays valid.
                            if (data.getSize() == 0) {
                                JunkCache.getInstance().getJunkList().remove(i);
                            } else {
                                CleanCategory cacheJunk = JunkCache.getInstance().getJunkList().get(i);
                                cacheJunk.setScanned(true);
                                //扫描结果,应该替换
                                cacheJunk.setSize(data.getSize());
                                cacheJunk.setDesc(data.getDesc());
                                cacheJunk.setItems(data.getItems());
                            }

                            //扫描到一个就更新一次
                            scanFile.setValue(null);
                        }
                    }
                }
            }

            @Override
            public void onResultsReady(List<CleanCategory> list) {
                AppLogger.debug(TAG, "onComplete: list=" + (list != null ? list.size() : 0));
                // A null or empty result leaves the cache and totals as they were but is still
                // published and still marks the scan finished.
                if (list != null && !list.isEmpty()) {
                    // 赋值给缓存
                    JunkCache.getInstance().setJunkList(list);
                    //累计选中的所有项的大小
                    // Counted afresh: a page recreated after the scan gets the results again.
                    totalSize = 0;
                    // Sums the checked items of the new results into the freshly zeroed selected
                    // total.
                    accumulateSelected(JunkCache.getInstance().getJunkList());
                    // Recomputed from category sizes, replacing the running sum built by
                    // onProgress; increments still queued for the main thread are dropped.
                    disposables.clear();
                    JunkCache.getInstance().totalSize = 0;
                    // Example: categories of 100, 0 and 250 bytes give a cached total of 350.
                    for (CleanCategory junk : list) {
                        JunkCache.getInstance().totalSize += junk.getSize();
                    }
                }
                scanResult.setValue(list);
                setScanFinished(true);
            }

            @Override
            public void onProgress(long l) {
                AppLogger.debug(TAG, "publishSize: size=" + l);
                // Each increment is moved to the main thread before it touches the cached total;
                // keeping the subscription in disposables lets onResultsReady drop increments not
                // yet applied.
                disposables.add(Observable.just(l)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                                       @Override
                                       public void accept(Long s) throws Exception {
                                           JunkCache.getInstance().totalSize += s;
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // 忽略异常
                                    }
                                }));
            }

            @Override
            public void onPathScanned(String path) {
                // Each path is moved to the main thread before it is set on the event, and errors
                // are ignored.
                disposables.add(Observable.just(path)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> setScanPath(data), throwable -> ignoreError(throwable)));
            }

            private void setScanPath(String path) throws Exception {
                scanPath.setValue(path);
            }

            private void ignoreError(Throwable throwable) throws Exception {
                // 忽略异常
            }
        });
    }

    //top into bottom
    void updateSelectedTotal(List<JunkItem> children, int groupState) {
        if (children == null) {
            return;
        }

        //更新选中的大小
        if (groupState == 0) {
            for (JunkItem item : children) {
                totalSize -= item.getSize();
            }
        } else {
            for (JunkItem item : children) {
                if (!item.isChecked()) {
                    totalSize += item.getSize();
                }
            }
        }

        //更新选中后全部的大小
        size.setValue(totalSize);

        // A zero total signals that nothing is selected; any other total signals a selection.
        if (totalSize == 0) {
            //全部取消选中
            finish.setValue(null);
        } else {
            selected.setValue(null);
        }
    }

    //bottom into top
    void toggleItem(JunkItem item) {
        if (item.isChecked()) {
            totalSize += item.getSize();
        } else {
            totalSize -= item.getSize();
        }

        //更新选中后全部的大小
        size.setValue(totalSize);
        //重新绘制列表
        scanFile.setValue(null);

        if (totalSize == 0) {
            //全部取消选中
            finish.setValue(null);
        } else {
            selected.setValue(null);
        }
    }

    /**
     * Sets the flags after the totals are updated: groupState 0 unchecks every child, and any
     * other state checks the unchecked ones.
     */
    void setItemsChecked(List<JunkItem> children, int groupState) {
        if (children == null) {
            return;
        }

        if (groupState == 0) {
            for (JunkItem item : children) {
                item.setChecked(false);
            }
        } else {
            for (JunkItem item : children) {
                if (!item.isChecked()) {
                    item.setChecked(true);
                }
            }
        }
        scanFile.setValue(null);
    }

    boolean isScanFinished() {
        return scanFinished;
    }

    private void setScanFinished(boolean scanFinished) {
        this.scanFinished = scanFinished;
    }

    /**
     * Adds to totalSize rather than resetting it, so the caller zeroes it first; each group's item
     * list is iterated directly and must not be null.
     */
    private void accumulateSelected(List<CleanCategory> groups) {
        Iterator<CleanCategory> iterator = groups.iterator();
        while (iterator.hasNext()) {
            CleanCategory group = iterator.next();
            for (JunkItem child : group.getItems()) {
                if (child.isChecked()) {
                    totalSize += child.getSize();
                }
            }
        }
    }

    SingleLiveEvent<String> getScanFileLiveData() {
        return scanFile;
    }

    SingleLiveEvent<List<CleanCategory>> getScanResultLiveData() {
        return scanResult;
    }

    SingleLiveEvent<String> getScanPathLiveData() {
        return scanPath;
    }

    SingleLiveEvent<Long> getSizeLiveData() {
        return size;
    }

    SingleLiveEvent<String> getSelectedLiveData() {
        return selected;
    }

    SingleLiveEvent<String> getFinishLiveData() {
        return finish;
    }
}
