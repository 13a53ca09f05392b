/*
 * Holds the state of the similar-photo flow for one activity: the groups found, their checked
 * flags, the checked byte total, scan progress and the deletion outcome, each published through
 * LiveData. startScan forwards SimilarImageManager callbacks into these holders. The selection
 * methods change checked flags and recompute or adjust the total. deleteSelected removes the
 * checked files on an I/O thread and reports the outcome on the main thread. onCleared drops a
 * running deletion and releases the scanner.
 */
package com.elsanor.rr.similarphoto;

import android.app.Application;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.library.common.AppLogger;
import com.library.common.file.FileUtils;
import com.sdk.clean.similar.PhotoGroup;
import com.sdk.clean.similar.PhotoItem;
import com.sdk.clean.similar.SimilarImageManager;
import com.elsanor.rr.App;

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

public class SimilarPhotoViewModel extends AndroidViewModel {

    private static final String TAG = "e";

    private CompositeDisposable disposables;

    private MutableLiveData<List<PhotoGroup>> groups;
    private MutableLiveData<Boolean> scanning;
    private MutableLiveData<Boolean> hasResults;
    private MutableLiveData<String> statusText;

    public MutableLiveData<Integer> maxProgress;
    public MutableLiveData<Integer> progress;

    /**
     * Each groups emission carries this same list object; new groups are inserted at index 0, so
     * the newest group comes first.
     */
    private List<PhotoGroup> groupList;

    public MutableLiveData<Long> totalSize;
    public MutableLiveData<Boolean> selectionChanged;
    private MutableLiveData<Boolean> scanFinished;
    public MutableLiveData<Boolean> deleteFinished;


    /**
     * Sets up the live data holders and publishes the initial, empty group list.
     */
    public SimilarPhotoViewModel(@NonNull Application application) {
        super(application);

        disposables = new CompositeDisposable();

        groupList = new ArrayList<>();
        groups = new MutableLiveData<>();
        scanning = new MutableLiveData<>();
        hasResults = new MutableLiveData<>();
        statusText = new MutableLiveData<>();

        maxProgress = new MutableLiveData<>();
        progress = new MutableLiveData<>();

        totalSize = new MutableLiveData<>();
        selectionChanged = new MutableLiveData<>();
        scanFinished = new MutableLiveData<>();
        deleteFinished = new MutableLiveData<>();

        // Published at once, so the load fragment's adapter and observers get a non-null empty
        // list before any group is found.
        groups.setValue(groupList);

    }

    // Starts searching for similar pictures
    public void startScan() {
        scanning.setValue(true);

        // Start the scanner
        SimilarImageManager.getInstance().startScan(new SimilarImageManager.SimilarCallback() {
            // These callbacks use setValue, which LiveData accepts only on the main thread, so
            // SimilarImageManager must call them there.
            @Override
            public void onTotalCount(int totalCount) {
                AppLogger.log(TAG, "publishMax: max = " + totalCount);
                maxProgress.setValue(totalCount);
            }

            @Override
            public void onProgress(int current) {
                AppLogger.log(TAG, "publishProgress: progress = " + current);
                progress.setValue(current);
            }

            @Override
            public void onPhotoPath(String path) {
                AppLogger.log(TAG, "publishFilePath: filePath = " + path);
                statusText.setValue(path);
            }

            @Override
            public void onGroupFound(PhotoGroup group) {
                AppLogger.log(TAG, "onNext: similarPics = " + group.getSamePics().size());
                // Index 0 matches the load fragment, which reports an insertion at position 0 for
                // each emission.
                groupList.add(0, group);

                groups.setValue(groupList);
                // Recompute the selected size
                totalSize.setValue(totalSelectedSize());
            }

            @Override
            public void onFinished(boolean hasSimilarPicsDetected) {
                AppLogger.log(TAG, "onCompleted: hasSimilarPicsDetected = " + hasSimilarPicsDetected);
                scanFinished.setValue(hasSimilarPicsDetected);
                // scanning is set false before hasResults, and setValue notifies observers at
                // once, so the loading view hides before the result layout switches.
                scanning.setValue(false);
                hasResults.setValue(hasSimilarPicsDetected);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Drops the deletion subscription so that no callback reaches this cleared model; then the
        // scanner is released.
        disposables.clear();
        SimilarImageManager.getInstance().release();
    }

    public MutableLiveData<List<PhotoGroup>> getGroups() {
        return groups;
    }

    public MutableLiveData<Boolean> getScanning() {
        return scanning;
    }

    public MutableLiveData<Boolean> getHasResults() {
        return hasResults;
    }

    public MutableLiveData<String> getStatus() {
        return statusText;
    }

    public void selectAll(boolean select) {
        // After every flag is changed, the list is rebound and the total is recomputed. For
        // example, with pictures of 2 MB and 3 MB, true gives 5 MB and false gives 0.
        if (select) {
            checkAllPhotos();
        } else {
            clearSelection();
        }
        // Notify that the selection changed
        selectionChanged.setValue(true);
        // Notify selection size changed
        totalSize.setValue(totalSelectedSize());
    }

    private void clearSelection() {
        for (PhotoGroup photoGroup : groupList) {
            for (PhotoItem photoItem : photoGroup.getSamePics()) {
                photoItem.setChecked(false);
            }
        }
    }

    private void checkAllPhotos() {
        for (PhotoGroup photoGroup : groupList) {
            for (PhotoItem photoItem : photoGroup.getSamePics()) {
                photoItem.setChecked(true);
            }
        }
    }

    /**
     * Adjusts the total by one picture instead of summing again: from 5000 bytes, checking a
     * 1200-byte picture gives 6200 and unchecking it gives 3800. A value must already be present,
     * which onGroupFound sets for each group.
     */
    public void updateTotalSize(PhotoItem photo) {
        // Get the last value
        Long result = totalSize.getValue();
        // Update the new value
        result = photo.isChecked() ?  result + photo.getSize() :  result - photo.getSize();
        // Notify
        totalSize.setValue(result);
    }

    // Sums the sizes of all selected pictures
    private long totalSelectedSize() {
        // Only checked pictures count; for groups holding checked pictures of 100 and 250 bytes
        // the result is 350.
        long size = 0;
        for (PhotoGroup photoGroup : groupList) {
            List<PhotoItem> similarPicsList = photoGroup.getSamePics();
            for (PhotoItem photo : similarPicsList) {
                if (photo.isChecked()) {
                    size += photo.getSize();
                }
            }
        }
        return size;
    }

    public void deleteSelected() {
        // The checked pictures are collected here, before subscribing. deleteWorker then runs on
        // an I/O thread, and its results are handed to the main thread, where setValue is allowed.
        final List<PhotoItem> photoList = getSelectedPics();
        // Delete the pictures in a background thread using RxJava
        Observable.create(emitter -> deleteWorker(photoList, emitter))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Observer() {

            // The base class method is without type
            @Override
            public void onNext(Object photo) {
                onItemEmitted((PhotoItem) photo);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept in the composite so onCleared can dispose it.
                disposables.add(disposable);
            }

            public void onItemEmitted(PhotoItem photo) {

            }

            @Override
            public void onError(Throwable throwable) {
                // The delete page moves on after a failed deletion too.
                deleteFinished.setValue(false);
            }

            @Override
            public void onComplete() {
                // Reached after deleteWorker has gone through the whole list without throwing.
                deleteFinished.setValue(true);
            }
        });
    }

    private void deleteWorker(List<PhotoItem> photoList, ObservableEmitter emitter) throws Exception {
        for (PhotoItem photo : photoList) {
            // The checked flag is read again here, so a picture unchecked after the snapshot is
            // skipped.
            if(photo.isChecked()) {
                // Delete file
                FileUtils.deleteFile(photo.getPath());
                // The media store is updated for each deleted path so the gallery drops the
                // picture.
                scanMediaFile(photo.getPath());
                // This pauses 200 ms per deleted picture, so ten pictures take at least two
                // seconds.
                SystemClock.sleep(200);
                // Report the deleted picture
                emitter.onNext(photo);
            }
        }
        // Completion is signalled only after the loop; an exception thrown inside the loop goes to
        // onError instead.
        emitter.onComplete();
    }

    /**
     * Builds a new list on each call, in group order, holding only the checked pictures.
     */
    public List<PhotoItem> getSelectedPics() {
        List<PhotoItem> arrayList = new ArrayList<>();
        for (PhotoGroup photoGroup : groupList) {
            for (PhotoItem photo : photoGroup.getSamePics()) {
                if(photo.isChecked()) {
                    arrayList.add(photo);
                }
            }
        }
        return arrayList;
    }

    private void scanMediaFile(String path) {
        File file = new File(path);
        // MediaScannerConnection is used from API 19; on completion the returned URI is also
        // broadcast as a scan request. Older versions broadcast MEDIA_MOUNTED with the file's URI
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(App.getInstance(), new String[] { file.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(final String path, final Uri uri) {
                    final Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaIntent.setData(uri);
                    App.getInstance().sendBroadcast(mediaIntent);
                }
            });
        }
        else {
            App.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }
    }
}
