/*
 * A snapshot of one file found by the scan. Path, name, size and modification time are read once
 * in the constructor, so later changes to the file are not seen. Only its own package can create
 * one.
 */
package com.cleaner.scan.core;

import java.io.File;

/**
 * A file found by the scan, with its type (0 to 8, as listed in FileScanner).
 */
public class ScanItem {
    private final int type;
    private final String path;
    private final String name;
    private final long size;
    private final long time;

    ScanItem(int type, File file) {
        this.type = type;
        this.path = file.getPath();
        this.name = file.getName();
        // File.length gives 0 if the file vanished before this point.
        this.size = file.length();
        this.time = file.lastModified();
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    /** Last modified, ms since the epoch. */
    public long getTime() {
        return time;
    }
}
