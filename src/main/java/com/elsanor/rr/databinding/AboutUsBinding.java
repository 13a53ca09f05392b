/*
 * Binds the about screen's view tree so that one text view shows the app's version name. The
 * constructor collects the views into a five-slot array with mapBindings and passes four of them
 * to the AboutBaseBinding constructor. It then calls invalidateAll, which sets bit 0x1 and
 * requests a rebind. executeBindings later reads and clears that bit and writes
 * PackageHelper.getVersionName() into tvVersion. No observable is registered, so the text is
 * rewritten only after another invalidateAll.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.library.common.app.PackageHelper;

import comyhj.rr.R;

public class AboutUsBinding extends AboutBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Root is slot 0, and slot 1 (tvVersion) has no entry in this table, so mapBindings fills
        // it from that view's binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbarlayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.aboutus_app_name, 4);
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public AboutUsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AboutUsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (AppBarLayout) bindings[2]
            , (Toolbar) bindings[3]
            );
        // Clears the binding tag that mapBindings matched to put this view in slot 1.
        this.tvVersion.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of OR-ing because 0x1 is the only flag this binding uses.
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
        // The local field count passed up is 0, so no observable is ever registered and no change
        // can require a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock keeps any flag set during the writes
            // below for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            TextViewBindingAdapter.setText(this.tvVersion, PackageHelper.getVersionName());
        }
    }
}
