/*
 * Maps similar_photo_load_fragment onto its abstract base in two steps. The public constructor has
 * mapBindings fill a fifteen-slot array, with the root at 0 and fourteen keyed views at 1 to 14.
 * The private constructor then hands those views to the base in its alphabetical order and keeps
 * the CoordinatorLayout root for itself. mDirtyFlags, under the object lock, is the only shared
 * state: invalidateAll sets it, hasPendingBindings tests it and executeBindings clears it.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import comyhj.rr.R;

/**
 * Binding for similar_photo_load_fragment.
 */
public class SimilarPhotoLoadFragmentBinding extends SimilarPhotoLoadBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutHeader, 1);
        sViewsWithIds.put(R.id.tvSize, 2);
        sViewsWithIds.put(R.id.tvSizeUnit, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.tvStatus, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.layoutEmpty, 8);
        sViewsWithIds.put(R.id.emptyContainer, 9);
        sViewsWithIds.put(R.id.btnCleanJunk, 10);
        sViewsWithIds.put(R.id.layoutBottom, 11);
        sViewsWithIds.put(R.id.ivSelectAll, 12);
        sViewsWithIds.put(R.id.btnDelete, 13);
        // Fourteen keys plus the root in slot 0 give the 15 passed to mapBindings. Adding a view
        // means a new slot here, a larger count and a new cast below.
        sViewsWithIds.put(R.id.loadingView, 14);
    }
    // views
    @NonNull
    private final CoordinatorLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public SimilarPhotoLoadFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SimilarPhotoLoadFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // As an example of the reordering, btnCleanJunk is first in the base but sits in slot 10,
        // while tvTitle is last but sits in slot 4. Each cast must match the key list above: a
        // view of another type throws ClassCastException, and one of the same type is silently
        // swapped.
        super(bindingComponent, root, 0
            , (Button) bindings[10]
            , (Button) bindings[13]
            , (FrameLayout) bindings[9]
            , (ImageView) bindings[12]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[1]
            , (ProgressBar) bindings[14]
            , (ProgressBar) bindings[6]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        this.mRoot = (CoordinatorLayout) bindings[0];
        // The root's tag has served mapBindings and is cleared before setRootTag links the root
        // and this binding.
        this.mRoot.setTag(null);
        setRootTag(root);
        // Replaces the starting -1 with 0x1 and queues the first pass.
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
            // Returns true from construction until a pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no variables or observables, so nothing triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // A pass only clears the flags, so the views keep whatever other code has set on them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
