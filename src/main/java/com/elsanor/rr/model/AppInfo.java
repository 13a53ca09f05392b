/*
 * Mutable holder for one installed app, filled through setters by the code that scans packages and
 * read by the app list and the detail dialog. Every field starts at its Java default. For example,
 * an app whose size was never measured reports pkgSize 0, which the detail dialog shows as a dash.
 */
package com.elsanor.rr.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the app manager lists it.
 */
public class AppInfo {
    private String appName;
    private String packname;
    private String version;
    /**
     * The icon Drawable is held by reference, so each instance keeps its app's icon in memory
     * while it lives.
     */
    private Drawable appIcon;
    private String cacheDir;
    private int uid;
    private boolean userApp;
    private boolean inRom;
    /**
     * Formatted as a date by the detail dialog through TimeFormatter.formatDate.
     */
    private long lastUpdateTime;
    /**
     * 0 means not yet measured; the detail dialog prints a dash for it rather than a size.
     */
    private long pkgSize;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public void setInRom(boolean inRom) {
        this.inRom = inRom;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }
}
