/*
 * Builds the list item binding from an inflated view in two steps. The public constructor maps the
 * tree into a three-slot array, and the private one hands the check box and thumbnail to the base
 * and keeps the root. mDirtyFlags, guarded by the object lock, is shared by invalidateAll,
 * hasPendingBindings and executeBindings, which only set, read and clear it.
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
import com.sdk.clean.model.DuplicateItem;

import comyhj.rr.R;

/**
 * Binding for view_picture_item. The photo is only held; the adapter fills the views.
 */
public class PictureItemBindingImpl extends PictureItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The root takes slot 0, thumbImg slot 1 and chbPicture slot 2. The private constructor
        // casts by these indexes, so the two must stay in step.
        sViewsWithIds.put(R.id.thumbImg, 1);
        sViewsWithIds.put(R.id.chbPicture, 2);
    }
    // views
    @NonNull
    private final FrameLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public PictureItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PictureItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[2]
            , (ImageView) bindings[1]
            );
        this.mRoot = (FrameLayout) bindings[0];
        // mapBindings is done with the root's tag, so it is cleared before setRootTag attaches
        // this binding to the root.
        this.mRoot.setTag(null);
        setRootTag(root);
        // Turns the starting -1 into 0x1 and schedules the first pass.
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
    public void setPictureInfo(@Nullable DuplicateItem pictureInfo) {
        // Only stores the item. No dirty bit is set and no rebind is requested, so nothing on
        // screen changes as a result of this call.
        this.pictureInfo = pictureInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing is observed and every change report returns
        // false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock is all a pass does, which makes
            // hasPendingBindings return false afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
