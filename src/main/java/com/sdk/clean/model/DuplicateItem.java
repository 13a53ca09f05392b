/*
 * Holds one candidate picture for the duplicate scan: its fixed path and size, a hash filled in
 * later by setHash, and a selection flag that starts unchecked.
 */
package com.sdk.clean.model;

/**
 * An image in the duplicate-picture scan, with its perceptual hash (hex).
 */
public class DuplicateItem {
    private final String path;
    private final long size;
    /**
     * Null until set; BitmapLoader.findDuplicates skips items whose hash is null or empty.
     */
    private String hash;
    private boolean checked;

    public DuplicateItem(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
