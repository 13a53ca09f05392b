/*
 * Finds groups of near-duplicate photos. It queries JPEG and PNG images that carry an EXIF
 * DateTime and sorts them by modification time. It splits them into runs of photos taken close
 * together, then compares photos within each run using 64-entry hashes from BitmapProcessor.
 * Hashes are read from an in-memory map mirrored from SharedPreferences and written back to those
 * preferences, and the preference listener keeps the map in sync. The scan runs on the RxJava io
 * scheduler, and every callback is posted through ThreadDispatcher.
 */
package com.sdk.clean.similar;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.library.common.thread.ThreadDispatcher;
import com.sdk.clean.CleanEnvironment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds near-duplicate photos by grouping them by modification time and comparing
 * perceptual hashes. Hashes are cached in SharedPreferences keyed by path.
 */
public class SimilarImageManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile SimilarImageManager instance;

    /** The pref listener fills this on the main thread while the scan thread reads it. */
    private Map<String, String> hashCache = new ConcurrentHashMap<>();
    /**
     * Supplies bitmap loading, scaling, hash bits, a definition value and the similarity test used
     * by findGroups.
     */
    private BitmapProcessor processor = new BitmapProcessor();
    /**
     * Labels each group with its first photo's time, to the minute.
     */
    private final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * Holds two string entries per image path: the hash digits under the path, and the definition
     * under the path plus "definition".
     */
    private SharedPreferences prefs =
            CleanEnvironment.appContext.getSharedPreferences("image_grayArray_list", Context.MODE_PRIVATE);
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    /**
     * Fills the cache before registering the listener, so hashes stored by earlier scans are hits
     * from the first call on.
     */
    private SimilarImageManager() {
        syncCacheFromPrefs();
        prefListener = (sp, key) -> syncCacheFromPrefs();
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    public static SimilarImageManager getInstance() {
        if (instance == null) {
            synchronized (SimilarImageManager.class) {
                if (instance == null) instance = new SimilarImageManager();
            }
        }
        return instance;
    }

    /**
     * After release, the next getInstance builds a new manager, which reloads the cache from the
     * preferences.
     */
    public void release() {
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        instance = null;
    }

    /**
     * Scans the image library and delivers groups of visually similar photos.
     */
    public void startScan(SimilarCallback callback) {
        // The observable emits no items and only completes; it serves to run runScan on an io
        // thread.
        Observable.create(emitter -> runScan(callback, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }

    /**
     * On an empty or failed query, only onFinished(false) is posted. Otherwise the order is
     * onTotalCount, then progress and group callbacks, then onFinished from findGroups, then a
     * final onProgress with the total.
     */
    private void runScan(SimilarCallback callback, ObservableEmitter emitter) throws Exception {
        List<PhotoItem> items = queryImages();
        if (items == null || items.isEmpty()) {
            ThreadDispatcher.post(() -> callback.onFinished(false));
            Log.d("jdoe", "onComplete no similar pics");
            emitter.onComplete();
            return;
        }

        ThreadDispatcher.post(() -> callback.onTotalCount(items.size()));

        LinkedHashMap<PhotoItem, List<PhotoItem>> buckets = buildDateBuckets(items);
        findGroups(buckets, callback);

        // Items outside any bucket are never counted in findGroups, so this brings progress up to
        // the total.
        ThreadDispatcher.post(() -> callback.onProgress(items.size()));
        emitter.onComplete();
    }

    /** Clusters buckets, pairwise compares items and delivers each group found. */
    private void findGroups(LinkedHashMap<PhotoItem, List<PhotoItem>> buckets, SimilarCallback callback) {
        // processed counts items across all buckets and starts at 1; reportProgress drops step 1.
        List<PhotoGroup> groups = new ArrayList<>();
        int processed = 0;

        for (Map.Entry<PhotoItem, List<PhotoItem>> entry : buckets.entrySet()) {
            List<PhotoItem> bucket = buckets.get(entry.getKey());
            // Marks bucket members already merged into an earlier group, so they neither seed nor
            // join another group.
            boolean[] takenFlags = new boolean[bucket.size()];

            for (int i = 0; i < bucket.size(); i++) {
                final int step = ++processed;
                String path = bucket.get(i).getPath();
                ThreadDispatcher.post(() -> reportProgress(step, callback, path));

                // Progress is still posted for taken items before they are skipped.
                if (takenFlags[i]) continue;

                PhotoItem seed = bucket.get(i);
                int[] baseHash = computeHash(seed);
                PhotoGroup group = new PhotoGroup();
                ArrayList<PhotoItem> members = new ArrayList<>();
                members.add(seed);

                // Comparison is chained: seed and baseHash move to each accepted photo, so with A
                // like B and B like C, all three join even if A is not like C. The bucket is in
                // ascending date order, so gapMs is zero or negative.
                int j = i + 1;
                while (j < bucket.size()) {
                    if (!takenFlags[j]) {
                        PhotoItem other = bucket.get(j);
                        int[] otherHash = computeHash(other);
                        long gapMs = seed.getDate() - other.getDate();
                        if (processor.isSimilar(baseHash, otherHash, gapMs)) {
                            takenFlags[j] = true;
                            baseHash = otherHash;
                            seed = other;
                            members.add(other);
                        }
                    }
                    j++;
                }

                // Only groups of two or more are kept. The loop ends with a largest-size member as
                // best; on a tie between the first two, the second wins, so sizes 5,5 pick the
                // second.
                if (members.size() >= 2) {
                    PhotoItem best = null;
                    for (int k = 0; k < members.size(); k++) {
                        PhotoItem current = members.get(k);
                        if (k + 1 < members.size()) {
                            PhotoItem next = members.get(k + 1);
                            if (best == null || next.getSize() > best.getSize()) best = next;
                            if (current.getSize() > best.getSize()) best = current;
                        }
                        try {
                            ExifInterface exif = new ExifInterface(current.getPath());
                            int orientation = exif.getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_UNDEFINED);
                            // Only rotations of 90, 180 and 270 are stored on the item. Other tags
                            // leave it unchanged, and read errors are only logged.
                            if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                                    || orientation == ExifInterface.ORIENTATION_ROTATE_180
                                    || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                current.setOrientation(orientation);
                            }
                        } catch (Exception e) {
                            Log.d("jdoe", "ExifInterface error: " + e);
                        }
                    }

                    group.setSamePics(members);
                    group.calculateSize();
                    group.setTimeName(dateFormat.format(new Date(members.get(0).getDate())));

                    // Exactly one member per group is flagged best and unchecked.
                    best.setChecked(false);
                    best.setBest(true);

                    groups.add(group);

                    List<PhotoItem> pics = group.getSamePics();
                    StringBuilder summary = new StringBuilder(group.getTimeName() + " size=" + pics.size() + "\n");
                    for (PhotoItem pic : pics) {
                        summary.append(pic.getPath()).append(" ").append(pic.getDate()).append("\n");
                    }
                    Log.d("jdoe", "onNext: " + summary);

                    ThreadDispatcher.post(() -> callback.onGroupFound(group));

                    // Pauses the scan thread after each group while the cache has entries: 400 ms
                    // for up to five members, otherwise 60 ms per member, so 8 members wait 480
                    // ms.
                    if (hashCache != null && hashCache.size() > 0) {
                        try {
                            if (members.size() <= 5) {
                                Thread.sleep(400);
                            } else {
                                Thread.sleep(members.size() * 60);
                            }
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        // Reports true when at least one group was delivered in any bucket.
        ThreadDispatcher.post(() -> callback.onFinished(!groups.isEmpty()));
    }

    /**
     * Step 1 is skipped, so the first item's path is never reported.
     */
    private static void reportProgress(int value, SimilarCallback callback, String path) {
        if (value > 1) {
            callback.onProgress(value);
            callback.onPhotoPath(path);
        }
    }

    /**
     * Returns null when the resolver gives no cursor, and an empty list on other failures before
     * any row. The query asks for newest first, but the list is re-sorted into ascending date.
     */
    private List<PhotoItem> queryImages() {
        List<PhotoItem> out = new ArrayList<>();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = CleanEnvironment.appContext.getContentResolver();
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED
        };
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = {"image/jpeg", "image/png"};
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";

        Cursor cursor = null;
        try {
            cursor = resolver.query(collection, projection, selection, selectionArgs, sortOrder);
            if (cursor == null) return null;
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String modified = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

                String dateTag = null;
                try {
                    dateTag = new ExifInterface(path).getAttribute(ExifInterface.TAG_DATETIME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Photos whose EXIF lacks DateTime, or cannot be read, are left out entirely.
                if (TextUtils.isEmpty(dateTag)) continue;

                PhotoItem item = new PhotoItem();
                item.setPath(path);
                item.setSize(size);
                try {
                    // DATE_MODIFIED is in seconds, so 90 becomes 90000 ms. If the value does not
                    // parse, the date stays unset, but the item is still added.
                    item.setDate(Long.valueOf(modified) * 1000L);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                out.add(item);
                // Sorting after each insertion keeps the list in ascending date order at every
                // step.
                Collections.sort(out, (first, second) -> compareByDate(first, second));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return out;
    }

    private static int compareByDate(PhotoItem first, PhotoItem second) {
        return Long.compare(first.getDate(), second.getDate());
    }

    /**
     * Splits the ascending list into runs where each photo is within 90000 ms (90 s) of the
     * previous one, keyed by the run's first photo. For times 0 s, 60 s, 120 s and 300 s, the
     * first three form one bucket and the lone 300 s photo forms none. items must be non-empty,
     * which runScan ensures.
     */
    private LinkedHashMap<PhotoItem, List<PhotoItem>> buildDateBuckets(List<PhotoItem> items) {
        LinkedHashMap<PhotoItem, List<PhotoItem>> buckets = new LinkedHashMap<>();
        PhotoItem anchor = items.get(0);
        long anchorDate = anchor.getDate();
        for (int i = 1; i < items.size(); i++) {
            PhotoItem photo = items.get(i);
            long photoDate = photo.getDate();
            if (Math.abs(anchorDate - photoDate) > 90000L) {
                anchor = photo;
                anchorDate = photoDate;
            } else {
                // Moving anchorDate to each added photo chains the gap, so a run can span far more
                // than 90 s.
                anchorDate = photoDate;
                if (buckets.containsKey(anchor)) {
                    buckets.get(anchor).add(photo);
                } else {
                    List<PhotoItem> bucket = new ArrayList<>();
                    bucket.add(anchor);
                    bucket.add(photo);
                    buckets.put(anchor, bucket);
                }
            }
        }
        return buckets;
    }

    /**
     * Checks the item's own hash, then the shared cache, then computes one from the bitmap.
     * Computed and cached hashes are both written back to the preferences and stored on the item.
     */
    private int[] computeHash(PhotoItem item) {
        int[] cached = item.getHash();
        if (cached != null && cached.length > 0) return cached;

        int[] hash = new int[64];
        double definition = 0;
        String path = item.getPath();

        // An empty path returns 64 zeros, and nothing is cached.
        if (TextUtils.isEmpty(path) || path.equals("")) return hash;

        if (hashCache.containsKey(path) && hashCache.containsKey(path + "definition")) {
            char[] chars = hashCache.get(path).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each stored character is one decimal digit. The array has 64 entries, so a
                // stored string longer than that would overflow it.
                hash[i] = Integer.parseInt("" + chars[i]);
            }
            try {
                definition = Double.parseDouble(hashCache.get(path + "definition"));
            } catch (Exception ignored) {
            }
        } else {
            Bitmap src = processor.loadBitmap(path);
            if (src == null) {
                // An unreadable image gets 64 threes. This hash is not stored anywhere, so it is
                // computed again on each call.
                for (int i = 0; i < hash.length; i++) hash[i] = 3;
                return hash;
            }
            Bitmap small = processor.scale(src);
            hash = processor.toHashBits(small);
            definition = processor.definitionOf(small);
        }

        StringBuilder sb = new StringBuilder();
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < hash.length; i++) sb.append(hash[i]);
        editor.putString(path, sb.toString());
        editor.putString(path + "definition", String.valueOf(definition));
        // commit writes synchronously and fires prefListener, whose sync copies the new keys into
        // hashCache for later lookups.
        editor.commit();

        item.setHash(hash);
        item.setDefinition(definition);
        return hash;
    }

    /**
     * Adds only keys not yet in the cache and never overwrites existing ones. The raw cast is
     * needed because getAll returns Map<String, ?>, and this class writes only strings.
     */
    private void syncCacheFromPrefs() {
        Map<String, ?> all = prefs.getAll();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            if (!hashCache.containsKey(e.getKey())) {
                ((Map) hashCache).put(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Receives scan results; runScan describes the order in which its methods are called.
     */
    public interface SimilarCallback {
        void onTotalCount(int total);

        void onGroupFound(PhotoGroup group);

        void onPhotoPath(String path);

        void onFinished(boolean hasGroups);

        void onProgress(int current);
    }
}
