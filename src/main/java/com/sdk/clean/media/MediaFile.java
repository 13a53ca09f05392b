/*
 * Holds one video's path and size as read from the MediaStore, with a checked flag that a
 * selection screen can toggle; path and size are fixed once the object is built.
 */
package com.sdk.clean.media;

/**
 * A video file found in the MediaStore.
 */
public class MediaFile {
    private final String path;
    private final long size;
    private boolean checked;

    public MediaFile(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
