/*
 * Builds the loading-fragment binding from an inflated FrameLayout root. mapBindings fills an
 * eight-slot array from the static id table: the seven ids take slots 1 to 7 and the root takes
 * slot 0. The private constructor passes those seven views to the parent class, which holds them.
 * The lock-guarded dirty flag records only whether a pass is pending.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import comyhj.rr.R;

/**
 * Binding for notification_cleaner_loading_fragment.
 */
public class NotificationCleanerLoadingFragmentBinding extends FragmentNotificationCleanerLoadingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentLayout, 1);
        sViewsWithIds.put(R.id.selectAllButton, 2);
        sViewsWithIds.put(R.id.selectAllCheckbox, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.cleanButton, 5);
        sViewsWithIds.put(R.id.emptyLayout, 6);
        sViewsWithIds.put(R.id.loadingLayout, 7);
    }
    // views
    @NonNull
    private final FrameLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public NotificationCleanerLoadingFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NotificationCleanerLoadingFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go up in the parent's parameter order, not slot order: cleanButton (5),
        // contentLayout (1), emptyLayout (6), loadingLayout (7), recyclerView (4), selectAllButton
        // (2), selectAllCheckbox (3). selectAllButton is cast to LinearLayout and
        // selectAllCheckbox to ImageView. The layout must use those types under those ids, or the
        // cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[7]
            , (RecyclerView) bindings[4]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[3]
            );
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction (flag -1, then 1) until the first executeBindings
            // zeroes the flag. A later invalidateAll makes it true again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
