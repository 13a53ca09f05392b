/*
 * Binds the inflated loading-fragment layout to typed fields in one step. mapBindings walks the
 * root and fills a three-slot array from the static id table. The private constructor copies slot
 * 2 to loadingView, slot 1 to recyclerView and slot 0 to the FrameLayout root. There is no
 * abstract base here, so the public view fields are declared in this class. A single dirty-flag
 * word under the instance lock tracks whether a pass is due.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import comyhj.rr.R;

/**
 * Binding for network_monitor_loading_fragment: the per-app traffic list and its loading spinner.
 */
public class NetworkMonitorLoadingFragmentBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.loadingView, 2);
    }
    // views
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final FrameLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public NetworkMonitorLoadingFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NetworkMonitorLoadingFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 observed fields, onFieldChange below never has a change to handle.
        super(bindingComponent, root, 0);
        this.loadingView = (ProgressBar) bindings[2];
        this.recyclerView = (RecyclerView) bindings[1];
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
            // The flag starts at -1, and the constructor's invalidateAll sets it to 1. So this
            // returns true from construction until the first executeBindings sets it to 0.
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
            // Reading and zeroing under one lock means an invalidateAll from another thread lands
            // either before the read or after the clear. Its request is therefore never silently
            // lost.
            mDirtyFlags = 0;
        }
    }
}
