/*
 * Builds the media item binding from a FrameLayout root. mapBindings returns the root, thumbnail
 * and check box in three slots. The private constructor passes slot 2 and then slot 1 to match the
 * base class's check-box-first order. setMediaInfo only stores the file without touching
 * mDirtyFlags, so executeBindings has nothing new to apply and just clears the flag that
 * invalidateAll set.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsanor.rr.BR;
import com.sdk.clean.media.MediaFile;

import comyhj.rr.R;

/**
 * Binding for view_media_item. The media file is only held; the adapter fills the views.
 */
public class MediaItemBindingImpl extends MediaItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // thumbImg is slot 1 and chbMedia is slot 2. mapBindings is told 3 slots to cover them
        // plus the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.thumbImg, 1);
        sViewsWithIds.put(R.id.chbMedia, 2);
    }
    // views
    @NonNull
    private final FrameLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public MediaItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MediaItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[2]
            , (ImageView) bindings[1]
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

    @Override
    public void setMediaInfo(@Nullable MediaFile mediaInfo) {
        // No dirty bit is set, no change is announced and no rebind is requested, so no view is
        // updated. Passing null just clears the field.
        this.mediaInfo = mediaInfo;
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
