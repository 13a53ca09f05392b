/*
 * Immutable value for one home grid cell: the activity class to start, a drawable id and a string
 * resource id for its look, and the source string the caller passes along when it opens the
 * screen.
 */
package com.elsanor.rr.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * A cell of the home grid: the screen it opens, its icon and name, and the entry source passed on.
 */
public class ActionItem {
    private final Class<?> activityClass;
    private final int iconRes;
    /**
     * A string resource id, so callers resolve it with getString before showing it.
     */
    private final int name;
    private final String source;

    public ActionItem(Class<?> activityClass, @DrawableRes int iconRes, @StringRes int name, String source) {
        this.activityClass = activityClass;
        this.iconRes = iconRes;
        this.name = name;
        this.source = source;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getName() {
        return name;
    }

    public String getSource() {
        return source;
    }
}
