/*
 * Turns the inflated intro layout into a binding. mapBindings fills an eight-slot array using the
 * static id table. The private constructor hands the seven views it finds to the base class in the
 * base's parameter order, keeps the LinearLayout root, tags the root with this binding and asks
 * for a first pass. The only mutable state is the dirty-flag word, shared under the instance lock
 * by invalidateAll, hasPendingBindings and executeBindings.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import comyhj.rr.R;

/**
 * Binding for notification_cleaner_intro_activity.
 */
public class NotificationCleanerIntroActivityBindingImpl extends NotificationCleanerIntroActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven ids take slots 1 to 7 and slot 0 is the root, which gives the array size of 8
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.ivIcon1, 2);
        sViewsWithIds.put(R.id.ivIcon2, 3);
        sViewsWithIds.put(R.id.ivIcon3, 4);
        sViewsWithIds.put(R.id.ivIcon4, 5);
        sViewsWithIds.put(R.id.stepView, 6);
        sViewsWithIds.put(R.id.btn_start, 7);
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public NotificationCleanerIntroActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NotificationCleanerIntroActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes btnStart first, so it comes from slot 7. iv_close comes next from slot 1,
        // the four icons from slots 2 to 5, and stepView last from slot 6.
        super(bindingComponent, root, 0
            , (Button) bindings[7]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (View) bindings[6]
            );
        this.mRoot = (LinearLayout) bindings[0];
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
