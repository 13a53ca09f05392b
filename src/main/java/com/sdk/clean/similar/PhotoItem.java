/*
 * Stores one photo's path, size, modification time, 64-bit hash array and sharpness for the
 * similar-photo scan, along with checked and best flags. setHash keeps the given array itself, so
 * later changes to that array show here.
 */
package com.sdk.clean.similar;

/**
 * A photo in the similar-photo scan. Photos start checked for deletion; the best of a group is
 * unchecked and flagged.
 */
public class PhotoItem {
    private String path;
    private long size;
    private long date;
    /**
     * Values of 0 or 1, as toHashBits produces them; null until set.
     */
    private int[] hash;
    private double definition;
    private int orientation;
    /**
     * True by default, so every photo is marked for deletion until the best one is picked and
     * cleared.
     */
    private boolean checked = true;
    private boolean best;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Modification time in ms. */
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int[] getHash() {
        return hash;
    }

    public void setHash(int[] hash) {
        this.hash = hash;
    }

    /** Sharpness, from BitmapProcessor.definitionOf. */
    public void setDefinition(double definition) {
        this.definition = definition;
    }

    /** An EXIF orientation of 90, 180 or 270 degrees. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isBest() {
        return best;
    }

    public void setBest(boolean best) {
        this.best = best;
    }
}
