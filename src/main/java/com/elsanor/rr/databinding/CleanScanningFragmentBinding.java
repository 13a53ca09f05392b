/*
 * Finds the header, size and status texts, progress bar, expandable junk list and clean icon of
 * the clean scanning layout and passes them to FragmentCleanScanningBinding. It also accepts a
 * ScanViewModel through setViewModel, which sets no dirty bit and requests no rebind.
 * executeBindings therefore has nothing to write and just clears the flag left by invalidateAll.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsanor.rr.BR;
import com.elsanor.rr.clean.list.ScanViewModel;

import comyhj.rr.R;

/**
 * Binding for clean_scanning_fragment. The view model is only held; no view is bound to it.
 */
public class CleanScanningFragmentBinding extends FragmentCleanScanningBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 6 follow the layout's ids and slot 0 is the root FrameLayout, hence the 7
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutHeader, 1);
        sViewsWithIds.put(R.id.tvSize, 2);
        sViewsWithIds.put(R.id.tvStatus, 3);
        sViewsWithIds.put(R.id.pbScan, 4);
        sViewsWithIds.put(R.id.elvJunk, 5);
        sViewsWithIds.put(R.id.iv_clean, 6);
    }
    // views
    @NonNull
    private final FrameLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public CleanScanningFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CleanScanningFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the view types in the layout: elvJunk at slot 5 must be an
        // ExpandableListView and pbScan at slot 4 a ProgressBar.
        super(bindingComponent, root, 0
            , (ExpandableListView) bindings[5]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[1]
            , (ProgressBar) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Because the model is not observed, replacing it leaves hasPendingBindings unchanged.
     */
    @Override
    public void setViewModel(@Nullable ScanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs after each requestRebind and only resets the flag under the lock.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
