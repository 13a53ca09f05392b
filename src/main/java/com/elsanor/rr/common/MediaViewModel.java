/*
 * Holds the scan, selection and deletion state shared by the media activity's fragments. startScan
 * branches on the scan config's type: type 1 hashes photos and groups duplicates, any other type
 * loads media files. Both run on background threads, replace the summary with new totals and post
 * their list through a LiveData on the main thread. Fragments then toggle checked flags and the
 * summary's selected count, and deleteSelected removes each checked file, notifies the media
 * scanner and posts a message with the count. setScanConfig must be called before any method that
 * reads the type.
 */
package com.elsanor.rr.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.library.common.file.FileUtils;
import com.sdk.clean.model.DuplicateItem;
import com.sdk.clean.media.MediaFile;
import com.sdk.clean.media.FileOpener;
import com.sdk.clean.similar.BitmapLoader;
import com.sdk.clean.similar.DuplicateScanner;
import com.sdk.clean.similar.ImageHasher;
import com.elsanor.rr.common.model.ScanAction;
import com.elsanor.rr.common.model.StorageItem;
import com.elsanor.rr.util.SingleLiveEvent;

import comyhj.rr.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaViewModel extends AndroidViewModel {

    private Context appContext;
    private ScanAction scanConfig;
    /**
     * Total size, label and selected count for the current results; a finished scan assigns a new
     * instance, so getSummary must be read again afterwards to reach the current one.
     */
    private StorageItem summary = new StorageItem();

    //图片 视频结果数据源
    private MutableLiveData<List<MediaFile>> mediaListLiveData = new SingleLiveEvent<>();
    /**
     * Cleared and refilled rather than replaced, so the reference returned by getMediaList is the
     * one later scans update; duplicateGroups works the same way.
     */
    private List<MediaFile> mediaList = new ArrayList<>();
    private MutableLiveData<List<DuplicateItem>> duplicateGroupsLiveData = new SingleLiveEvent<>();
    private List<DuplicateItem> duplicateGroups = new ArrayList<>();

    private final SingleLiveEvent<String> messageEvent = new SingleLiveEvent<>();
    /**
     * Indices 0 to 3 are read by emitDuplicateScanProgress, so the array resource needs at least
     * four entries.
     */
    private String[] progressMessages;
    private CompositeDisposable disposables = new CompositeDisposable();

    public MediaViewModel(@NonNull Application application) {
        super(application);

        appContext = application;
        progressMessages = appContext.getResources().getStringArray(R.array.scan_picture_progress);
    }

    public void setScanConfig(ScanAction scanConfig) {
        this.scanConfig = scanConfig;
    }

    public ScanAction getScanConfig() {
        return scanConfig;
    }

    public StorageItem getSummary() {
        return summary;
    }

    public void startScan() {
        // scanConfig must be set first; with none set this throws.
        if (scanConfig.getType() == 1) {
            scanDuplicatesInBackground();
        } else {
            loadMediaList();
        }
    }

    private void scanDuplicatesInBackground() {
        // The emitter runs on a new thread; observeOn moves every progress string and the final
        // LiveData post to the main thread, where setValue must be called.
        Observable.create(emitter -> {
            emitDuplicateScanProgress(emitter);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Every value the emitter sends is a String, so this cast holds.
                        updateProgress((String) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The scan page moves on with what was found before the error.
                        duplicateGroupsLiveData.setValue(duplicateGroups);
                    }

                    @Override
                    public void onComplete() {
                        duplicateGroupsLiveData.setValue(duplicateGroups);
                    }

                    public void updateProgress(String progress) {
                        // Stores the text on the ScanAction that the scan fragment binds to its
                        // layout.
                        scanConfig.setScanProgress(progress);
                    }
                });
    }

    /**
     * 扫描重复图片 及 更新进度
     */
    private void emitDuplicateScanProgress(ObservableEmitter emitter) throws Exception {
        // Example with three photos: messages 0, then 1 with "...", then "1/3", "2/3", "3/3" after
        // message 1, then message 2 before grouping and message 3 at the end.
        emitter.onNext(progressMessages[0]);
        List<DuplicateItem> list = DuplicateScanner.scan();
        emitter.onNext(progressMessages[1] + "...");
        int count = list.size();
        int index = 0;

        for (DuplicateItem item : list) {
            index++;
            emitter.onNext(progressMessages[1] + ": " + index + "/" + count);
            // Hashing runs once per file on the worker thread, filling every item before
            // findDuplicates compares them.
            item.setHash(ImageHasher.perceptualHash(item.getPath()));
        }
        emitter.onNext(progressMessages[2]);


        List<DuplicateItem> groupList = BitmapLoader.findDuplicates(list);
        // A null result keeps the previous groups and summary; an empty one clears the groups and
        // sets a zero total.
        if (groupList != null) {
            // A new scan's groups replace the earlier ones.
            duplicateGroups.clear();
            duplicateGroups.addAll(groupList);

            // Summed as long, since the sizes of many photos can exceed the int range.
            long size = 0;
            for (DuplicateItem item : groupList) {
                size += item.getSize();
            }
            summary = new StorageItem(size, appContext.getString(R.string.total_pictures_count, duplicateGroups.size()));
        }
        emitter.onNext(progressMessages[3]);
        emitter.onComplete();
    }

    private void loadMediaList() {
        // Runs scanMediaFiles on a new thread and hands the list to appendMediaResults on the main
        // thread; on error only the stack trace is printed and mediaListLiveData gets no value.
        disposables.add(Observable.fromCallable(() -> {
            return scanMediaFiles();
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> appendMediaResults(list), e -> logError(e)));
    }

    /**
     * 扫描视频文件
     */
    private List<MediaFile> scanMediaFiles() throws Exception {
        List<MediaFile> list = FileOpener.loadAll();
        long size = 0;
        for (MediaFile item : list) {
            size += item.getSize();
        }

        // Assigned on the worker thread before the list is returned, so observers of the posted
        // list read the new totals.
        this.summary = new StorageItem(size, appContext.getString(R.string.total_media_count, list.size()));

        // Holds the worker two more seconds before returning, so the scan page stays up at least
        // that long even for a fast load.
        SystemClock.sleep(2000);
        return list;
    }

    /**
     * 添加视频扫描结果
     */
    private void appendMediaResults(List list) throws Exception {
        // A null result still posts the current list, which leads observers to the empty page. A
        // new scan's results replace the earlier ones.
        if (list != null) {
            mediaList.clear();
            mediaList.addAll(list);
        }
        mediaListLiveData.setValue(mediaList);
    }

    private static void logError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    public List<MediaFile> getMediaList() {
        return mediaList;
    }

    public LiveData<List<MediaFile>> getMediaListLiveData() {

        return mediaListLiveData;
    }

    public List<DuplicateItem> getDuplicateGroups() {
        return duplicateGroups;
    }

    public LiveData<List<DuplicateItem>> getDuplicateGroupsLiveData() {
        return duplicateGroupsLiveData;
    }

    public SingleLiveEvent<String> getMessageEvent() {
        return messageEvent;
    }


    public void updateSummarySelection(boolean isChecked) {
        // Per-item toggle; the summary adjusts its own selected count, which the list fragment
        // reads right after this call.
        summary.adjustSelectedCount(isChecked);
    }

    /**
     * 全选或取消，设置相应数据
     */
    public void setItemsSelected(boolean selected) {
        // Example: with 5 duplicate groups, true checks all 5 and sets the count to 5, false
        // unchecks them and sets 0; the media branch does the same over mediaList.
        if (scanConfig.getType() == 1) {
            for (DuplicateItem item : duplicateGroups) {
                item.setChecked(selected);
            }
            if (selected) {
                summary.setSelectedCount(duplicateGroups.size());
            } else {
                summary.setSelectedCount(0);
            }
        } else {
            for (MediaFile item : mediaList) {
                item.setChecked(selected);
            }
            if (selected) {
                summary.setSelectedCount(mediaList.size());
            } else {
                summary.setSelectedCount(0);
            }
        }
    }

    /**
     * 显示"删除中"到"扫描结果页面"流程
     */
    public void deleteSelected() {
        // Uses the same type test as startScan, so it deletes from the list that scan filled.
        if (scanConfig.getType() == 1) {
            deleteDuplicateItems();
        } else {
            deleteMediaItems();
        }
    }

    /**
     * 真正删除视频文件
     */
    private void deleteMediaItems() {
        // Deletion runs on the io scheduler; the observer runs on the main thread, where index
        // counts the items already deleted.
        Observable.create(emitter -> {
            emitMediaDeletions(emitter);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    int index = 0;

                    @Override
                    public void onNext(Object o) {
                        // Each emitted item has already been deleted, so the count grows by one
                        // per item.
                        onItemDeleted((MediaFile) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The delete page moves on after a failed deletion too.
                        messageEvent.postValue("delete failed:" + index);
                    }

                    @Override
                    public void onComplete() {
                        messageEvent.postValue("delete success:" + index);
                    }

                    public void onItemDeleted(MediaFile mediaFile) {
                        index++;
                    }
                });
    }

    /**
     * 删除文件，并刷新数据
     */
    private void emitMediaDeletions(ObservableEmitter emitter) throws Exception {
        // Only checked items are deleted, in list order. A throw from FileUtils.delete or the
        // scanner call ends the loop and reaches onError: a failure on the third checked file
        // posts "delete failed:2".
        for (MediaFile item : mediaList) {
            if (item.isChecked()) {
                FileUtils.delete(item.getPath());
                notifyMediaScanner(item.getPath());
                // Paces deletion at 200 ms per file, so ten checked files take at least two
                // seconds and the deleting page stays up that long.
                SystemClock.sleep(200);
                emitter.onNext(item);
            }
        }
        emitter.onComplete();
    }

    private void deleteDuplicateItems() {
        Observable.create(emitter -> {
            emitDuplicateDeletions(emitter);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {

                    int index = 0;

                    @Override
                    public void onNext(Object o) {
                        onItemDeleted((DuplicateItem) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The delete page moves on after a failed deletion too.
                        messageEvent.postValue("delete failed:" + index);
                    }

                    @Override
                    public void onComplete() {
                        messageEvent.postValue("delete success:" + index);
                    }

                    public void onItemDeleted(DuplicateItem duplicateItem) {
                        index++;
                    }
                });
    }

    private void emitDuplicateDeletions(ObservableEmitter emitter) throws Exception {

        // Same flow as emitMediaDeletions, over the duplicate groups; a throw here also ends the
        // loop and reaches onError with the count so far.
        for (DuplicateItem item : duplicateGroups) {
            if (item.isChecked()) {
                FileUtils.delete(item.getPath());
                notifyMediaScanner(item.getPath());
                SystemClock.sleep(200);
                emitter.onNext(item);
            }
        }
        emitter.onComplete();
    }

    /**
     * 通知多媒体数据库更新
     *
     * @param path 删除的文件路径
     */
    private void notifyMediaScanner(String path) {
        File file = new File(path);
        // On KitKat and later the path is scanned directly and the resulting uri is broadcast once
        // that scan completes; older versions broadcast a media-mounted intent for the file
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(appContext, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    appContext.sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }
    }
}
