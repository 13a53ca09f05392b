/*
 * Holder for an installed app's icon, label, package name and a selection flag. The name and
 * package getters return an empty string instead of null, and the setters store values unchecked.
 */
package com.elsanor.rr.model;

import android.graphics.drawable.Drawable;

public class InstalledApp {
    private Drawable icon;
    private String name;
    private String packageName;
    private boolean selected;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
