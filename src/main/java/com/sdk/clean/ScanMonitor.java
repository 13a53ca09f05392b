/*
 * A lazily created singleton runs five independent junk scans, each building one CleanCategory on
 * the calling thread. App caches and leftovers come from walking external storage against
 * CleanDataLoader's installed-package set, ad folders come from fixed names, and big files and
 * apks come from a MediaStore query. Every find passes through addItem, which sizes the files,
 * adds the item and its bytes to the category and reports them. sizeOf and report pass each path
 * they touch to the one ScanCallback.
 */
package com.sdk.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.sdk.clean.loader.CleanDataLoader;
import com.sdk.clean.model.CleanCategory;
import com.sdk.clean.model.JunkItem;

import java.io.File;
import java.util.Set;

/**
 * The five junk sources of a scan. Each walks storage on the calling thread and returns its
 * category (never null), reporting every folder it enters and the bytes it finds as it goes.
 */
public class ScanMonitor {
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes, the lower bound for a big file.
     */
    private static final long BIG_FILE_SIZE = 50L * 1024 * 1024;
    /** Folders that ad libraries fill with downloads and caches, under external storage. */
    private static final String[] AD_DIRS = {"ad", "ads", "adcache", ".adcache", "GDTDOWNLOAD", "ByteDownload", "tencent/ams"};

    private static ScanMonitor instance;
    /**
     * Volatile, so a callback set from another thread reaches a running scan; readers copy it to a
     * local first, so a concurrent set to null cannot land between the check and the call.
     */
    private volatile ScanCallback callback;

    public static synchronized ScanMonitor getInstance() {
        if (instance == null) {
            instance = new ScanMonitor();
        }
        return instance;
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    /**
     * app_cache: the caches of installed apps on external storage, plus this app's own cache; with
     * a tag, only the cache of the package it names.
     */
    public CleanCategory scanAppCaches(String resultTag) {
        Context context = CleanEnvironment.appContext;
        PackageManager pm = context.getPackageManager();
        CleanCategory category = new CleanCategory("app_cache");
        // Apps installed since the last load have caches too.
        CleanDataLoader.load();
        for (String pkg : CleanDataLoader.getInstalledPackages()) {
            if (resultTag != null && !resultTag.equals(pkg)) {
                continue;
            }
            File external = new File(root(), "Android/data/" + pkg + "/cache");
            // For this app, the internal cache directory joins its external cache in one item, and
            // addItem keeps only the folders that hold bytes.
            JunkItem item = pkg.equals(context.getPackageName())
                    ? addItem(category, null, pkg, external, context.getCacheDir()) : addItem(category, null, pkg, external);
            // null means no bytes were found, so there is no item to title.
            if (item == null) {
                continue;
            }
            try {
                // The app label replaces the null title addItem set; a package that has vanished
                // since the load keeps its name as title.
                item.setTitle(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString());
            } catch (PackageManager.NameNotFoundException e) {
                item.setTitle(pkg);
            }
        }
        return category;
    }

    /**
     * redisual: folders under Android/data and Android/obb left by apps no longer installed; with
     * a tag, only the folders of the package it names.
     */
    public CleanCategory scanResidualFolders(String resultTag) {
        CleanCategory category = new CleanCategory("redisual");
        CleanDataLoader.load();
        Set<String> installed = CleanDataLoader.getInstalledPackages();
        for (String parent : new String[]{"Android/data", "Android/obb"}) {
            // listFiles gives null when the parent is missing or unreadable, and that parent is
            // then skipped.
            File[] dirs = new File(root(), parent).listFiles(File::isDirectory);
            if (dirs == null) {
                continue;
            }
            for (File dir : dirs) {
                String name = dir.getName();
                // A package left in both Android/data and Android/obb yields two items, one per
                // folder.
                if (installed.contains(name) || name.startsWith(".") || (resultTag != null && !resultTag.equals(name))) {
                    continue;
                }
                addItem(category, name, name, dir);
            }
        }
        return category;
    }

    /**
     * ad: the folders ad libraries leave on external storage.
     */
    public CleanCategory scanAdFolders() {
        CleanCategory category = new CleanCategory("ad");
        for (String name : AD_DIRS) {
            File dir = new File(root(), name);
            if (dir.isDirectory()) {
                // The folder name is the title; there is no package.
                addItem(category, name, null, dir);
            }
        }
        return category;
    }

    /**
     * big_file: files of 50 MB and more known to the MediaStore, apks aside. They start unchecked.
     */
    public CleanCategory scanBigFiles() {
        CleanCategory category = new CleanCategory("big_file");
        addMediaItems(category, MediaStore.Files.FileColumns.SIZE + ">=? and " + MediaStore.Files.FileColumns.DATA + " not like ?",
                new String[]{String.valueOf(BIG_FILE_SIZE), "%.apk"});
        return category;
    }

    /**
     * apk: apk files known to the MediaStore, each marked installed, not installed or damaged.
     */
    public CleanCategory scanApks() {
        CleanCategory category = new CleanCategory("apk");
        addMediaItems(category, MediaStore.Files.FileColumns.DATA + " like ?", new String[]{"%.apk"});
        return category;
    }

    private void addMediaItems(CleanCategory category, String selection, String[] args) {
        boolean apk = "apk".equals(category.getType());
        PackageManager pm = CleanEnvironment.appContext.getPackageManager();
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA};
        try (Cursor cursor = CleanEnvironment.appContext.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection, selection, args, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Columns follow the projection: 0 is _ID, 1 is the file path.
                String path = cursor.getString(1);
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                report(path);
                JunkItem item = addItem(category, new File(path).getName(), null, new File(path));
                if (item == null) {
                    continue;
                }
                // The MediaStore row id is kept on the item alongside its file.
                item.setId(cursor.getLong(0));
                if (apk) {
                    describeApk(item, path, pm);
                } else {
                    item.setChecked(false);
                }
            }
        } catch (Exception e) {
            // An error ends the walk, and the category keeps the items found so far.
            e.printStackTrace();
        }
    }

    private void describeApk(JunkItem item, String path, PackageManager pm) {
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        // An archive the package manager cannot read is marked damaged and keeps its file name as
        // title.
        if (info == null || info.applicationInfo == null) {
            item.setApkType(JunkItem.APK_DAMAGED);
            return;
        }
        ApplicationInfo app = info.applicationInfo;
        // Pointing both source paths at the archive lets loadLabel and loadIcon read its
        // resources.
        app.sourceDir = app.publicSourceDir = path;
        item.setTitle(app.loadLabel(pm).toString());
        item.setPackageName(info.packageName);
        item.setVersionName(info.versionName == null ? "" : info.versionName);
        item.setApkIcon(app.loadIcon(pm));
        // Installed status comes from the set of the last load; scanApks does not reload it.
        item.setApkType(CleanDataLoader.getInstalledPackages().contains(info.packageName)
                ? JunkItem.APK_INSTALLED : JunkItem.APK_UNINSTALLED);
    }

    /**
     * Adds an item of the files that hold any bytes to the category and reports its size; null
     * (and nothing added) when all are empty or missing.
     */
    private JunkItem addItem(CleanCategory category, String title, String pkg, File... files) {
        JunkItem item = new JunkItem();
        long size = 0;
        for (File file : files) {
            long s = sizeOf(file);
            // Empty or missing files are left out; e.g. an empty external cache next to a
            // 4096-byte internal one gives an item of one file and 4096 bytes.
            if (s > 0) {
                item.getFiles().add(file);
                size += s;
            }
        }
        if (size == 0) {
            return null;
        }
        item.setTitle(title);
        item.setPackageName(pkg);
        item.setSize(size);
        category.getItems().add(item);
        category.setSize(category.getSize() + size);
        ScanCallback cb = callback;
        if (cb != null) {
            // onProgress gets this item's bytes alone, not a running total.
            cb.onProgress(size);
        }
        return item;
    }

    private long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        // A file counts its length, and a directory the sum beneath it; anything that cannot be
        // listed counts 0.
        if (file.isFile()) {
            return file.length();
        }
        File[] children = file.listFiles();
        if (children == null) {
            return 0;
        }
        // Each listable directory, even an empty one, is reported before its contents.
        report(file.getPath());
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private void report(String path) {
        ScanCallback cb = callback;
        if (cb != null) {
            cb.onPathScanned(path);
        }
    }

    private static File root() {
        return Environment.getExternalStorageDirectory();
    }

    public interface ScanCallback {
        /** Bytes found since the last call. */
        void onProgress(long totalSize);

        void onPathScanned(String path);
    }
}
