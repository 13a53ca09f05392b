/*
 * Builds a four-column grid of app icons, one ImageView per DrainedApp. Each icon's fade and
 * shrink is scheduled so the whole list finishes within RUN_MS.
 */
package com.elsanor.rr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.sdk.clean.model.DrainedApp;

import java.util.List;

/**
 * The icons of the apps being hibernated; they dim one after another over the five seconds the
 * battery saver's run takes.
 */
public class RunningAppsView extends GridLayout {
    private static final long RUN_MS = 5000;

    public RunningAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
    }

    public void setRunningApps(List<DrainedApp> apps) {
        // Old icons are removed first, so a null or empty list leaves the grid empty.
        removeAllViews();
        if (apps == null || apps.isEmpty()) {
            return;
        }
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int margin = size / 4;
        // Example: 4 apps give 1250 ms steps; icon i starts at i×1250 ms and lasts 1250 ms, so the
        // last ends at 5000 ms. Integer division drops any remainder.
        long step = RUN_MS / apps.size();
        for (int i = 0; i < apps.size(); i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(apps.get(i).getIcon());
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            addView(icon, params);
            icon.animate().alpha(0.2f).scaleX(0.6f).scaleY(0.6f).setStartDelay(i * step).setDuration(step);
        }
    }

    /**
     * Stops the icons' animations.
     */
    public void release() {
        for (int i = 0; i < getChildCount(); i++) {
            // Cancelling leaves each icon at whatever alpha and scale it had reached.
            getChildAt(i).animate().cancel();
        }
    }
}
