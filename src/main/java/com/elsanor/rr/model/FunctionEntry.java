/*
 * Immutable value for one row of the home feature list: the activity class to open, string
 * resource ids for its title and description, a drawable id for its icon, and the source string
 * passed on with the launch.
 */
package com.elsanor.rr.model;

/**
 * A row of the home feature list: the screen it opens, its texts and icon, and the entry source.
 */
public class FunctionEntry {
    private final Class<?> activityClass;
    /**
     * titleRes, descRes and iconRes are resource ids to resolve against resources, not the text or
     * images themselves.
     */
    private final int titleRes;
    private final int descRes;
    private final int iconRes;
    private final String source;

    public FunctionEntry(Class<?> activityClass, int titleRes, int descRes, int iconRes, String source) {
        this.activityClass = activityClass;
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.iconRes = iconRes;
        this.source = source;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescRes() {
        return descRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getSource() {
        return source;
    }
}
