/*
 * Finds and deletes files in a chat app's folders on external storage. scan and clean both queue
 * work on one single-thread executor, so a clean queued after a scan starts only once that scan is
 * done. Each task captures the current generation, and both its loops and every posted callback
 * check it, which lets release silence old work without shutting the executor down. Results reach
 * the main thread through post, in posting order.
 */
package com.cleaner.scan.core;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Scans WeChat's folders on external storage and deletes files. Types: 0 cache and temporary
 * files, 1 chat images, 2 chat videos, 3 voice messages, 4 emoji, 5 favourites, 6 downloaded
 * files, 7 saved images, 8 saved videos. Work runs on one background thread; callbacks arrive on
 * the main thread, in order, until release.
 */
public class FileScanner {
    /**
     * Type 0 folders found directly under each storage root.
     */
    private static final String[] CACHE_DIRS = {"xlog", "crash", "CDNTemp", ".tmp", "wxacache"};
    /**
     * Type 0 folders found inside each account folder.
     */
    private static final String[] ACCOUNT_CACHE_DIRS = {"sns", "bizimg"};
    /** Per-account folder of types 1 to 5. */
    private static final String[] ACCOUNT_DIRS = {null, "image2", "video", "voice2", "emoji", "favorite"};

    /**
     * Every callback goes through this handler, so callbacks run on the main thread in the order
     * they were posted.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * With one thread, scan and clean tasks run strictly one after another. The thread is a
     * daemon, so it does not keep the runtime alive by itself.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "FileScanner");
        thread.setDaemon(true);
        return thread;
    });
    /** Raised by release; work and callbacks of an older generation stop. */
    private final AtomicInteger generation = new AtomicInteger();

    /**
     * INSTANCE is created when get first loads Holder, and class initialisation makes sure only
     * one is built.
     */
    public static class Holder {
        private static final FileScanner INSTANCE = new FileScanner();

        public static FileScanner get() {
            return INSTANCE;
        }
    }

    /**
     * Reports every file by type, type 0 first, each type closed by onScanFinishType.
     */
    public void scan(ScanCallback callback) {
        // Captured on the caller's thread, so a release between this call and the task starting
        // already cancels the task.
        int gen = generation.get();
        executor.execute(() -> {
            try {
                // Types run in order from 0 to 8, so all items of a type are posted before that
                // type's finish event.
                for (int type = 0; type <= 8; type++) {
                    for (File dir : dirsOf(type)) {
                        walk(dir, type, gen, callback);
                    }
                    // Copied into a final local so the lambda can capture it.
                    int finished = type;
                    post(gen, () -> callback.onScanFinishType(finished));
                }
                // After a release the loop still runs to the end, but each walk returns at once
                // and post drops everything.
                post(gen, callback::onScanComplete);
            } catch (Exception e) {
                // Any exception ends the whole scan; items posted before it have already gone out.
                post(gen, () -> callback.onScanError(new ScanException(e)));
            }
        });
    }

    public void clean(Set<String> paths, CleanCallback callback) {
        // A delay of 0 means no pause between files.
        clean(paths, 0, callback);
    }

    /**
     * Deletes the paths (folders with their content), reporting the bytes freed by each and
     * pausing delayPerFileMs after each.
     */
    public void clean(Set<String> paths, long delayPerFileMs, CleanCallback callback) {
        // Copied now, so later changes the caller makes to the set do not affect this run.
        List<String> list = new ArrayList<>(paths);
        int gen = generation.get();
        executor.execute(() -> {
            try {
                for (String path : list) {
                    // Checked before each path, so release stops the run between deletions; a
                    // deletion already under way runs to its end.
                    if (generation.get() != gen) {
                        return;
                    }
                    // A path that no longer exists frees 0 bytes and still produces onCleaning(0).
                    long freed = delete(new File(path));
                    post(gen, () -> callback.onCleaning(freed));
                    if (delayPerFileMs > 0) {
                        // Sleeps on the worker thread, which also delays any task queued behind
                        // this one.
                        SystemClock.sleep(delayPerFileMs);
                    }
                }
                post(gen, callback::onCleanComplete);
            } catch (Exception e) {
                post(gen, () -> callback.onCleanError(new ScanException(e)));
            }
        });
    }

    /**
     * Stops running work and drops its pending callbacks; the scanner can be used again.
     */
    public void release() {
        // Only raises the counter. Queued tasks still run but see the new value, and a scan or
        // clean started afterwards captures the new generation and reports normally.
        generation.incrementAndGet();
    }

    /**
     * Builds one type's folder list across both storage roots. Many of these folders may not
     * exist, and walk treats a missing folder as holding nothing.
     */
    private List<File> dirsOf(int type) {
        List<File> dirs = new ArrayList<>();
        File ext = Environment.getExternalStorageDirectory();
        for (File root : new File[]{new File(ext, "tencent/MicroMsg"), new File(ext, "Android/data/com.tencent.mm/MicroMsg")}) {
            if (type == 0) {
                for (String name : CACHE_DIRS) {
                    dirs.add(new File(root, name));
                }
                for (File account : accounts(root)) {
                    for (String name : ACCOUNT_CACHE_DIRS) {
                        dirs.add(new File(account, name));
                    }
                }
            } else if (type <= 5) {
                for (File account : accounts(root)) {
                    dirs.add(new File(account, ACCOUNT_DIRS[type]));
                }
            } else {
                // Type 6 uses Download. Types 7 and 8 share WeiXin and are split later by isVideo.
                dirs.add(new File(root, type == 6 ? "Download" : "WeiXin"));
            }
        }
        if (type == 0) {
            // This folder lies outside both roots, so it is added once, after the loop.
            dirs.add(new File(ext, "Android/data/com.tencent.mm/cache"));
        }
        if (type >= 7) {
            // Types 7 and 8 also both cover this Pictures folder.
            dirs.add(new File(ext, "Pictures/WeiXin"));
        }
        return dirs;
    }

    /** Account folders, named by a 32-digit hex id. */
    private static File[] accounts(File root) {
        // matches tests the whole name, so only names made of exactly 32 lowercase hex characters
        // count.
        File[] dirs = root.listFiles(f -> f.isDirectory() && f.getName().matches("[0-9a-f]{32}"));
        // listFiles returns null for a missing or unreadable root; an empty array lets callers
        // loop without a check.
        return dirs == null ? new File[0] : dirs;
    }

    private void walk(File file, int type, int gen, ScanCallback callback) {
        // Checked at every node, so a release also cuts a deep walk short.
        if (generation.get() != gen) {
            return;
        }
        // Non-null only for readable directories. Directories recurse; a file, or a missing path,
        // reaches the else branch.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                walk(child, type, gen, callback);
            }
        } else if (file.isFile() && !file.getName().startsWith(".") && (type < 7 || (type == 8) == isVideo(file))) {
            // Size and time are read now on the worker thread, not when the callback runs.
            ScanItem item = new ScanItem(type, file);
            post(gen, () -> callback.onScanItem(item));
        }
    }

    private static boolean isVideo(File file) {
        // The name is lowercased first, so case is ignored, and the extension must end the name.
        return file.getName().toLowerCase().matches(".*\\.(mp4|3gp|mov|mkv|avi|webm)");
    }

    /** Deletes a file or a folder tree; the bytes of the files removed. */
    private static long delete(File file) {
        // Depth first: children go before their folder, because a folder can only be deleted once
        // it is empty.
        long freed = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                freed += delete(child);
            }
        }
        // Read before deleting, and a folder itself counts 0. Example: a folder holding files of
        // 100 and 200 bytes returns 300; if the 200-byte file fails to delete, it returns 100.
        long length = file.isFile() ? file.length() : 0;
        return file.delete() ? freed + length : freed;
    }

    private void post(int gen, Runnable runnable) {
        main.post(() -> {
            // Tested when the runnable runs on the main thread, so callbacks queued before a
            // release are dropped too.
            if (generation.get() == gen) {
                runnable.run();
            }
        });
    }
}
