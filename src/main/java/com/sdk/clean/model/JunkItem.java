/*
 * Describes one deletable junk entry: its title, package, total size and the files to delete, and
 * for apk entries also the install state, version and icon. The files list is created empty and
 * handed out live, so callers add to it through getFiles.
 */
package com.sdk.clean.model;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One junk entry: an app's cache, a leftover folder, an ad folder, an apk or a big file. Apk and
 * big-file entries carry their MediaStore id. Entries start checked.
 */
public class JunkItem {
    /** apkType values. */
    public static final int APK_INSTALLED = 0, APK_UNINSTALLED = 1, APK_DAMAGED = 2;

    /**
     * MediaStore row id for apk and big-file entries; it stays 0 unless set.
     */
    private long id;
    private String title;
    private String packageName;
    /**
     * Kept apart from files; nothing here adds up the file lengths, so the scanner must set it.
     */
    private long size;
    private List<File> files = new ArrayList<>();
    private boolean checked = true;
    /**
     * One of APK_INSTALLED, APK_UNINSTALLED or APK_DAMAGED; it defaults to 0, which reads as
     * APK_INSTALLED.
     */
    private int apkType;
    private String versionName;
    private Drawable apkIcon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public List<File> getFiles() {
        return files;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getApkType() {
        return apkType;
    }

    public void setApkType(int apkType) {
        this.apkType = apkType;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Drawable getApkIcon() {
        return apkIcon;
    }

    public void setApkIcon(Drawable apkIcon) {
        this.apkIcon = apkIcon;
    }
}
