/*
 * Records one battery-draining app as an immutable package, name, icon and usage ratio, plus a
 * mutable checked flag that starts true, so the app is selected by default.
 */
package com.sdk.clean.model;

import android.graphics.drawable.Drawable;

/**
 * An app that used battery since the last charge. usageRatio is its share of the battery capacity
 * (0..1). Starts checked.
 */
public class DrainedApp {
    private final String packageName;
    private final String appName;
    private final Drawable icon;
    /**
     * A fraction, not a percent: 0.25 means a quarter of the battery capacity, so multiply by 100
     * for display.
     */
    private final double usageRatio;
    private boolean checked = true;

    public DrainedApp(String packageName, String appName, Drawable icon, double usageRatio) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.usageRatio = usageRatio;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public double getUsageRatio() {
        return usageRatio;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
