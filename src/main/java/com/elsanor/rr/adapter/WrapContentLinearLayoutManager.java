/*
 * A LinearLayoutManager that keeps an IndexOutOfBoundsException during child layout from ending
 * the app.
 */
package com.elsanor.rr.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.analytics.CrashReporter;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Matches the superclass constructor used when the manager is named in a layout attribute.
     */
    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Catches an IndexOutOfBoundsException thrown while laying out children and
     * reports it instead of letting it crash the app.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When this throws, the rest of that layout pass is skipped, so the list may stay
            // partly laid out until the next pass.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
    }

}
