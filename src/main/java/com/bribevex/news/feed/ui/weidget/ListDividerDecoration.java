/*
 * Draws one divider under each visible child of a vertical RecyclerView, inset by the left and
 * right margins given to setMargins. Any other orientation, a missing drawable or a missing layout
 * manager falls back to the base class's own drawing.
 */
package com.bribevex.news.feed.ui.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A DividerItemDecoration whose dividers in a vertical list keep a left and a right margin.
 */
public class ListDividerDecoration extends DividerItemDecoration {

    /**
     * Kept here so onDraw can tell the vertical case apart.
     */
    private final int orientation;
    /**
     * Reused for every child, so drawing a frame allocates no rectangles.
     */
    private final Rect bounds = new Rect();
    private int marginLeft;
    private int marginRight;

    public ListDividerDecoration(Context context, int orientation) {
        super(context, orientation);
        this.orientation = orientation;
    }

    /**
     * Values are pixels and both default to 0, which draws edge to edge inside the padding. They
     * take effect at the next draw.
     */
    public void setMargins(int left, int right) {
        marginLeft = left;
        marginRight = right;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Drawable divider = getDrawable();
        if (orientation != VERTICAL || divider == null || parent.getLayoutManager() == null) {
            super.onDraw(c, parent, state);
            return;
        }
        // Example: width 1080, no padding and margins of 48 and 48 give a divider running from x
        // 48 to x 1032.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding the translation makes the divider move with a child while it is being
            // animated.
            int bottom = bounds.bottom + Math.round(child.getTranslationY());
            // The divider lies inside the bottom edge of the decorated bounds and is as tall as
            // its intrinsic height.
            divider.setBounds(left, bottom - divider.getIntrinsicHeight(), right, bottom);
            divider.draw(c);
        }
    }
}
