/*
 * Keeps tvProgress in step with the ScanAction's scan progress text. setViewModel and the change
 * callbacks only set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes and clears those bits, reads getScanProgress once, and writes the
 * text. The view model must go through setViewModel so its listener is registered in slot 0;
 * assigning the field alone would leave its changes unobserved.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elsanor.rr.BR;
import com.elsanor.rr.common.model.ScanAction;

import comyhj.rr.R;

/**
 * Binding for scan_fragment. tvProgress shows viewModel.scanProgress. The ScanAction itself is
 * observed in slot 0: a change of every property (0x1) or of scanProgress (0x2) rewrites the text,
 * as does a new view model (0x1) or a full invalidation (0x4).
 */
public class ScanFragmentBindingImpl extends ScanFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // tvProgress has no key here, yet it is read from slot 1, reached through its tag like the
        // root. That is why its tag is cleared in the constructor.
        sViewsWithIds.put(R.id.imgScan, 2);
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public ScanFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ScanFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observer slot that setViewModel registers
        // into.
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            );
        this.tvProgress.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is set only here, which tells a full invalidation apart from view model changes.
            // Any of the three bits makes the next pass rewrite the text.
            mDirtyFlags = 0x4L;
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
    public void setViewModel(@Nullable ScanAction viewModel) {
        // Registering first moves the listener from the old view model to the new one, or drops it
        // when the argument is null, before the field changes.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Marks the text stale even when the same object is set again.
            mDirtyFlags |= 0x1L;
        }
        // Reports the viewModel property to listeners of this binding, then queues a pass.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot, so every other id returns false and requests
                // nothing.
                return onViewModelChange((ScanAction) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChange(ScanAction viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.scanProgress) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other properties of the ScanAction do not affect this layout, so their changes return
        // false and no rebind is queued.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Only the copy taken here is used, so bits set afterwards by another thread survive
            // for the next pass.
            mDirtyFlags = 0;
        }
        ScanAction viewModel = this.viewModel;
        String viewModelScanProgress = null;

        // For example, a new view model followed by a progress change leaves 0x1 | 0x2 = 0x3.
        // Since 0x3 & 0x7 is non-zero, the text is read and set; flags of 0 skip both steps.
        if ((dirtyFlags & 0x7L) != 0) {
            // With no view model the string stays null, and null is what gets passed to setText.
            if (viewModel != null) {
                // read viewModel.scanProgress
                viewModelScanProgress = viewModel.getScanProgress();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.tvProgress, viewModelScanProgress);
        }
    }
}
