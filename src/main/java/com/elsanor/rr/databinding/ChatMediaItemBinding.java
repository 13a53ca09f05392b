/*
 * Binds one chat media item by finding its thumbnail, selection icon and size text in a four-slot
 * mapBindings pass and exposing them as public fields. Nothing is bound to data, so the dirty flag
 * goes from -1 to 0x1 in the constructor and to 0 on the first executeBindings.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import comyhj.rr.R;

/**
 * Binding for item_detail_media: thumbnail, check icon and size of one chat media file.
 */
public class ChatMediaItemBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the FrameLayout root, and ivMedia, ivSelect and tvSize take slots 1 to 3,
        // which gives the array size 4 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivMedia, 1);
        sViewsWithIds.put(R.id.ivSelect, 2);
        sViewsWithIds.put(R.id.tvSize, 3);
    }
    // views
    @NonNull
    public final ImageView ivMedia;
    @NonNull
    public final AppCompatImageView ivSelect;
    @NonNull
    public final TextView tvSize;
    @NonNull
    private final FrameLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public ChatMediaItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ChatMediaItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.ivMedia = (ImageView) bindings[1];
        // The layout's ivSelect view must be an AppCompatImageView, not just an ImageView, or this
        // cast throws.
        this.ivSelect = (AppCompatImageView) bindings[2];
        this.tvSize = (TextView) bindings[3];
        this.mRoot = (FrameLayout) bindings[0];
        // Clears the root's tag, which has already been used to map it; setRootTag then records
        // this binding on the root view.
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
     * No observable field is registered, so every call returns false.
     */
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
