/*
 * Keeps one shared scanner that finds junk by category, stores the results per result tag and
 * deletes what the user checked. scanForTag moves scanState from idle to scanning and runs two or
 * five ScanMonitor sources on the io scheduler. Once every source has completed or failed on the
 * main thread, it sorts the stored list by order, hands it to every registered listener and marks
 * the scan done. cleanTag deletes the checked items of a stored list, adds their sizes to a
 * cumulative total in preferences, empties the list and sets the state back to idle, so the next
 * scan starts over.
 */
package com.sdk.clean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.common.AppLogger;
import com.library.common.file.FileUtils;
import com.library.common.prefs.PreferenceHelper;
import com.sdk.clean.event.CleanEvents;
import com.sdk.clean.model.CleanCategory;
import com.sdk.clean.model.JunkItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A lazily built singleton whose fields hold the state of the running scan and the results of
 * earlier ones, shared by every caller.
 */
public class CleanManager {

    private static final String logTag = "b";

    private static CleanManager instance;

    /**
     * Results of scans run without a result tag; getResultsForTag(null) returns this very list, so
     * sorting and clearing act on it in place.
     */
    private List<CleanCategory> results = new ArrayList<>();

    /**
     * Per-tag result lists, created empty the first time a tag is asked for and then reused by
     * scans, notifications and cleans for that tag.
     */
    private HashMap<String, List<CleanCategory>> resultsByTag = new HashMap<>();

    /**
     * Counts the sources that have completed or failed in the current scan; it is reset to zero
     * once it reaches the number of sources.
     */
    private int finishedCount = 0;

    /**
     * Goes from idle to scanning in scanForTag, from scanning to done when the last source
     * finishes, and back to idle only from cleanTag.
     */
    private int scanState = STATE_IDLE;

    /** The result tag of the scan that scanState is about. */
    private String scannedTag;

    /**
     * Listeners keyed by caller tag; they stay registered across scans until removeListener is
     * called, so each later scan notifies them too.
     */
    private final Map<String, ScanListener> listeners = new ConcurrentHashMap<>();

    /**
     * Read when the singleton is constructed, so CleanEnvironment.init must have run before the
     * first getInstance, or getPackageManager is called on a null context.
     */
    private Context context = CleanEnvironment.appContext;

    private PackageManager packageManager = context.getPackageManager();

    private long totalSize;

    private CleanManager() {
    }

    /**
     * Double-checked creation: the unlocked null test keeps later calls cheap, and the second test
     * inside the lock stops two threads that both saw null from building two instances.
     */
    public static CleanManager getInstance() {
        if (instance == null) {
            synchronized (CleanManager.class) {
                if (instance == null) {
                    instance = new CleanManager();
                }
            }
        }
        return instance;
    }

    public List<CleanCategory> getResults() {
        if (results == null) return new ArrayList<>();
        return results;
    }

    /**
     * Replaces the contents rather than the list object, so code already holding the list from
     * getResults or an earlier onResultsReady sees the new data.
     */
    public void setResults(List<CleanCategory> data) {
        results.clear();
        results.addAll(data);
    }

    private final static int STATE_IDLE = 1;

    private final static int STATE_SCANNING = 2;

    private final static int STATE_SCANDONE = 3;


    /**
     * A second listener for a tag that is already present is ignored, so the first one registered
     * keeps getting callbacks until it is removed.
     */
    private synchronized void addListener(@NonNull String tag, @NonNull ScanListener listener) {
        if (!listeners.containsKey(tag)) {
            listeners.put(tag, listener);
        }
    }

    public synchronized void removeListener(@NonNull String tag) {
        listeners.remove(tag);
    }

    public void scan(@NonNull String tag, @NonNull ScanListener listener) {
        scanForTag(tag, listener, null);
    }

    /**
     * Once a scan has finished, later calls for the same result tag answer from the stored results
     * without rescanning and without registering the listener; a call for another result tag scans
     * again. Only cleanTag sets the state back to idle.
     */
    public void scanForTag(@NonNull final String tag, @NonNull ScanListener listener, @Nullable final String resultTag) {
        // Fast path without the lock; the scanning case is checked again inside the synchronized
        // block, so only one caller can start a scan.
        int state = scanState;
        if (state == STATE_SCANNING) {
            addListener(tag, listener);
            AppLogger.log(logTag, "scanning return tag = " + tag);
            return;
        }
        // TextUtils.equals treats two nulls as equal, so an untagged call after a finished
        // untagged scan is answered at once.
        if (state == STATE_SCANDONE && TextUtils.equals(resultTag, scannedTag)) {
            AppLogger.log(logTag, "scan finished return result tag = " + tag);
            listener.onResultsReady(getResultsForTag(resultTag));
            return;
        }
        synchronized (this) {
            if (scanState == STATE_SCANNING) {
                addListener(tag, listener);
                AppLogger.log(logTag, "scanning return synchronized tag = " + tag);
                return;
            }
            addListener(tag, listener);
            scanState = STATE_SCANNING;
            scannedTag = resultTag;
        }
        AppLogger.log(logTag, "start scan");
        // The monitor is shared, so each new scan replaces its callback; progress and scanned
        // paths go to every listener registered at that moment.
        final ScanMonitor monitor = ScanMonitor.getInstance();
        monitor.setCallback(new ScanMonitor.ScanCallback() {
            @Override
            public void onProgress(long totalSize) {
                notifyProgress(totalSize);
            }

            @Override
            public void onPathScanned(String path) {
                notifyPathScanned(path);
            }
        });

        // Each source runs one ScanMonitor method and emits one category, then ends with either
        // onComplete or onError, so each source adds exactly one to finishedCount.
        Observable<CleanCategory> emsObserverTag = Observable.create(new ObservableOnSubscribe<CleanCategory>() {
            @Override
            public void subscribe(ObservableEmitter<CleanCategory> emitter) throws Exception {
                CleanCategory category = monitor.scanAppCaches(resultTag);
                emitter.onNext(category);
                emitter.onComplete();
            }
        });
        Observable<CleanCategory> emsObserverOtherCad = Observable.create(new ObservableOnSubscribe<CleanCategory>() {
            @Override
            public void subscribe(ObservableEmitter<CleanCategory> emitter) throws Exception {
                CleanCategory category = monitor.scanResidualFolders(resultTag);
                emitter.onNext(category);
                emitter.onComplete();
            }
        });

        Observable<CleanCategory> emsObserverResults = Observable.create(new ObservableOnSubscribe<CleanCategory>() {
            @Override
            public void subscribe(ObservableEmitter<CleanCategory> emitter) throws Exception {
                CleanCategory category = monitor.scanAdFolders();
                emitter.onNext(category);
                emitter.onComplete();
            }
        });
        Observable<CleanCategory> emsObserverSized = Observable.create(new ObservableOnSubscribe<CleanCategory>() {
            @Override
            public void subscribe(ObservableEmitter<CleanCategory> emitter) throws Exception {
                CleanCategory category = monitor.scanBigFiles();
                emitter.onNext(category);
                emitter.onComplete();
            }
        });
        Observable<CleanCategory> emsObserverAllResult = Observable.create(new ObservableOnSubscribe<CleanCategory>() {
            @Override
            public void subscribe(ObservableEmitter<CleanCategory> emitter) throws Exception {
                CleanCategory category = monitor.scanApks();
                emitter.onNext(category);
                emitter.onComplete();
            }
        });
        // With a result tag only the tag-specific sources are scanned
        final List<Observable> newOEmsS = new ArrayList<Observable>();
        // isNonEmpty treats null and the empty string alike, so an empty result tag scans all five
        // sources, yet its results are stored under the "" key rather than in the untagged list.
        if (isNonEmpty(resultTag)) {
            newOEmsS.add(emsObserverTag);
            newOEmsS.add(emsObserverOtherCad);
        } else {
            newOEmsS.add(emsObserverSized);
            newOEmsS.add(emsObserverTag);
            newOEmsS.add(emsObserverOtherCad);
            newOEmsS.add(emsObserverResults);
            newOEmsS.add(emsObserverAllResult);
        }

        // One observer is subscribed to every source; because of observeOn its callbacks all run
        // on the main thread, so updates to finishedCount from different sources do not
        // interleave.
        Observer<CleanCategory> observer = new Observer<CleanCategory>() {

            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CleanCategory category) {
                onItem(category);
            }

            public void onItem(CleanCategory category) {
                // Marks the category scanned before storing it; addResult drops categories with no
                // items, but listeners still get onItemFound for them.
                category.setScanned(true);
                addResult(category, resultTag);
                notifyItemFound(category);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed source counts toward completion like a finished one, so with a tag, one
                // failure and one success still reach two and end the scan with what the other
                // source found.
                finishedCount++;
                if (finishedCount == newOEmsS.size()) {
                    final List<CleanCategory> sortedItems = getResultsForTag(resultTag);
                    // Sorts the stored list itself, ascending by order, and passes that same list
                    // to listeners rather than a copy.
                    Collections.sort(sortedItems, new OrderComparator());
                    notifyResults(sortedItems);
                    finishedCount = 0;
                    scanState = STATE_SCANDONE;
                }

            }

            @Override
            public void onComplete() {
                // Without a tag there are five sources, so results go out on the fifth completion;
                // with a tag there are two, so they go out on the second.
                finishedCount++;
                if (finishedCount == newOEmsS.size()) {
                    final List<CleanCategory> sortedItems = getResultsForTag(resultTag);
                    Collections.sort(sortedItems, new OrderComparator());
                    notifyResults(sortedItems);
                    finishedCount = 0;
                    scanState = STATE_SCANDONE;
                }

            }
        };
        // subscribeOn gives each subscription its own io worker, so the sources run concurrently
        // and their onItemFound calls arrive in the order they finish, not in list order.
        for (Observable observable : newOEmsS) {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }


    private void notifyResults(final List<CleanCategory> sortedItems) {
        // Iterating the ConcurrentHashMap does not fail if a listener is added or removed while
        // the loop runs.
        for (Map.Entry<String, ScanListener> entry : listeners.entrySet()) {
            entry.getValue().onResultsReady(sortedItems);
        }
    }

    private void notifyItemFound(CleanCategory category) {
        for (Map.Entry<String, ScanListener> entry : listeners.entrySet()) {
            entry.getValue().onItemFound(category);
        }
    }

    private void notifyPathScanned(String path) {
        for (Map.Entry<String, ScanListener> entry : listeners.entrySet()) {
            entry.getValue().onPathScanned(path);
        }
    }

    private void notifyProgress(long totalSize) {
        for (Map.Entry<String, ScanListener> entry : listeners.entrySet()) {
            entry.getValue().onProgress(totalSize);
        }
    }

    private boolean isNonEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public interface ScanListener {

        void onItemFound(CleanCategory category);

        void onResultsReady(List<CleanCategory> results);

        void onPathScanned(String currentPath);

        void onProgress(long totalSize);
    }

    /**
     * Reads the time cleanTag stored for the same tag, with a null tag giving the same key ending
     * in "null" on both sides. With no stored time the default of 0 makes the gap huge, so it
     * returns true. The abs counts a clock set backwards as elapsed time. For example, a clean 90
     * s ago gives 90000, which is not above 120000, so it returns false.
     */
    public boolean isScanDue(String tag) {
        final long lastScanTime = PreferenceHelper.getInstance().getLong("last_clean_scan_time" + tag, 0L);
        long timePassed = Math.abs(System.currentTimeMillis() - lastScanTime);
        return timePassed > 2 * 60 * 1000;
    }

    /**
     * Returns the live list, never a copy, so callers' sorts, adds and clears change the stored
     * results; a tag not seen before gets a new empty list that is stored before it is returned.
     */
    private List<CleanCategory> getResultsForTag(String tag) {
        if (tag == null) {
            return results;
        }
        if (resultsByTag.containsKey(tag)) {
            List<CleanCategory> tagResult = resultsByTag.get(tag);
            if (tagResult == null) return new ArrayList<>();
            return tagResult;
        } else {
            List<CleanCategory> tagResult = new ArrayList<>();
            resultsByTag.put(tag, tagResult);
            return tagResult;
        }
    }

    private void addResult(CleanCategory category, String tag) {
        List<CleanCategory> results = getResultsForTag(tag);
        synchronized (results) {
            // Categories that are null or have no items are never stored, so an empty source
            // leaves the list untouched.
            if (category == null || category.getItems() == null || category.getItems().isEmpty()) {
                return;
            }
            // A category equal to one already stored replaces it and moves to the end, so a list
            // never holds two equal categories.
            if (results.contains(category)) {
                results.remove(category);
            }
            results.add(category);
        }
    }

    public void clean(CleanEvents.CleanListener listener) {
        cleanTag(null, listener);
    }

    /**
     * Works on an io thread over the live stored list for the tag; it does not look at scanState,
     * so calling it during a scan deletes and clears whatever has been stored so far.
     */
    public void cleanTag(final String tag, final CleanEvents.CleanListener listener) {
        Observable<CleanCategory> emsObservable = Observable.create(new ObservableOnSubscribe<CleanCategory>() {
            @Override
            public void subscribe(ObservableEmitter<CleanCategory> emitter) {
                // Starts from the cumulative total saved by earlier cleans and adds the sizes of
                // the checked items cleaned now; for example, a stored 1000 and checked items of
                // 200 and 300 save 1500.
                long currentTotalSize = getTotalCleanSize();
                final List<CleanCategory> resultList = getResultsForTag(tag);
                Iterator<CleanCategory> categoryIterator = resultList.iterator();
                while (categoryIterator.hasNext()) {
                    CleanCategory category = categoryIterator.next();
                    List<JunkItem> items = category.getItems();
                    String tag = category.getType();
                    // The type picks the deletion method: file paths for "app_cache", "ad" and
                    // "redisual", MediaStore rows for "apk" and "big_file". Any other type deletes
                    // nothing, yet its checked sizes are still counted and it is still emitted.
                    switch (tag) {
                        case "app_cache":
                        case "ad":
                        case "redisual":
                            deleteFiles(items);
                            break;
                        case "apk":
                            deleteMediaItems(items);
                            break;
                        case "big_file":
                            deleteItems(items);
                            break;
                        default:
                    }
                    for (JunkItem item : items) {
                        if (item.isChecked()) {
                            currentTotalSize += item.getSize();
                        }
                    }
                    emitter.onNext(category);
                }
                saveTotalCleanSize(currentTotalSize);
                // The key uses the method's tag parameter, because the tag declared inside the
                // loop is out of scope here.
                PreferenceHelper.getInstance().putLong("last_clean_scan_time" + tag, System.currentTimeMillis());
                // Emptying the list and going idle before onComplete makes the next scanForTag for
                // this tag scan afresh instead of answering from the done state.
                resultList.clear();
                scanState = STATE_IDLE;
                SystemClock.sleep(100);
                emitter.onComplete();
            }
        });
        Observer<CleanCategory> observer = new Observer<CleanCategory>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CleanCategory category) {
                onItem(category);
            }

            public void onItem(CleanCategory category) {
                if (listener != null) {
                    listener.onItem(category);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed clean leaves no stored results behind, so the next scan starts afresh.
                e.printStackTrace();
                getResultsForTag(tag).clear();
                scanState = STATE_IDLE;
            }

            @Override
            public void onComplete() {
                // A null listener is allowed; the deletions and stored totals still happen without
                // it.
                if (listener != null) {
                    listener.onComplete();
                }
            }
        };

        emsObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private long getTotalCleanSize() {
        // Falls back to 1 when no total has been saved, so the first clean adds to 1 rather than
        // 0.
        return PreferenceHelper.getInstance().getLong("key_total_clean_size", 1L);
    }

    private void deleteFiles(List<JunkItem> items) {
        if (items == null) return;
        for (JunkItem item : items) {
            if (item.isChecked()) {
                for (File file : item.getFiles()) {
                    // Anything that is not a regular file, directories included, is passed to
                    // deleteDirectory.
                    if (file.isFile()) {
                        FileUtils.deleteFile(file.getAbsolutePath());
                    } else {
                        FileUtils.deleteDirectory(file.getAbsolutePath());
                    }
                }
            }
        }
    }

    private void deleteMediaItems(List<JunkItem> items) {
        if (items == null) return;
        // Removes the item's row from the external files table by its id, then deletes only the
        // first of its files from storage.
        Uri tableUri = MediaStore.Files.getContentUri("external");
        for (JunkItem item : items) {
            // Unchecked items and items with no files are skipped, so their MediaStore rows stay.
            if (item.isChecked() && item.getFiles() != null && item.getFiles().size() > 0) {
                CleanEnvironment.appContext.getContentResolver().delete(tableUri, "_id=?", new String[]{item.getId() + ""});
                FileUtils.deleteFile(item.getFiles().get(0));
            }
        }
    }

    /**
     * Big files are removed the same way as apks: through MediaStore, plus the first file.
     */
    private void deleteItems(List<JunkItem> items) {
        deleteMediaItems(items);
    }

    private void saveTotalCleanSize(long totalSize) {
        PreferenceHelper.getInstance().putLong("key_total_clean_size", totalSize);
    }

    /**
     * This in-memory size is separate from the cumulative total in preferences, and neither scan
     * nor clean changes it.
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    private class OrderComparator implements Comparator<CleanCategory> {
        @Override
        public int compare(CleanCategory o1, CleanCategory o2) {
            return compareItems(o1, o2);
        }

        public int compareItems(CleanCategory s1, CleanCategory s2) {
            // Sorts ascending by order; Integer.compare avoids the overflow that subtracting
            // extreme values could cause.
            return Integer.compare(s1.getOrder(), s2.getOrder());
        }
    }
}
