/*
 * Carries one running app for the boost list: label, icon, package, a size and a checked flag that
 * starts true, so every app is selected until the user clears it.
 */
package com.sdk.clean.model;

import android.graphics.drawable.Drawable;

/**
 * A running app that a boost can stop. Starts checked; count is the number of its processes seen.
 */
public class CleanItem {
    private String label;
    private Drawable icon;
    private String packageName;
    /**
     * Stays 0 until setSize fills it; nothing here derives it from the processes counted.
     */
    private long size;
    private boolean checked = true;
    private int count = 1;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
