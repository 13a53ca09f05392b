/*
 * Concrete binding for clipboard_loading_fragment, whose root is a FrameLayout. Its constructor
 * asks mapBindings for six slots, casts each to its view type and hands them to the base. It then
 * tags the root with this binding and calls invalidateAll to schedule the first pass. The layout
 * has no variables, so that pass only clears the dirty flag.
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
 * Binding for clipboard_loading_fragment.
 */
public class ClipboardLoadingFragmentBinding extends ClipboardLoadingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is reserved for the root, and the five views fill slots 1 to 5 in the order
        // below, which is why mapBindings is asked for 6. The private constructor then takes
        // btnDelete from 4, ivSelectAll from 1, layoutDelete from 3, layoutEmpty from 5 and
        // recyclerView from 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivSelectAll, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.layoutDelete, 3);
        sViewsWithIds.put(R.id.btnDelete, 4);
        sViewsWithIds.put(R.id.layoutEmpty, 5);
    }
    // views
    @NonNull
    private final FrameLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public ClipboardLoadingFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ClipboardLoadingFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[5]
            , (RecyclerView) bindings[2]
            );
        this.mRoot = (FrameLayout) bindings[0];
        // Clears the root's tag once mapping is done. setRootTag then stores this binding on the
        // root view, so a later lookup of that view through DataBindingUtil returns this instance.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (localFieldCount is 0), so no change ever asks for a
        // rebind.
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
