/*
 * Shows the view model's sizeWithUnit text in tvSize and keeps it current. Bit 0x1 marks a change
 * in that observable, 0x2 a new model and 0x4 a full invalidate. Any of them makes executeBindings
 * reread the field, re-register its listener and rewrite the text. With only one bound view, the
 * read step and the write step share the same mask 0x7.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.elsanor.rr.BR;
import com.elsanor.rr.wechat.WeChatCleanupViewModel;

import comyhj.rr.R;

/**
 * Binding for fragment_chat_clean_work. tvSize shows viewModel.sizeWithUnit.
 */
public class FragmentChatCleanWorkBinding extends ChatCleanBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the animation view is found by id, in slot 2; slot 0 is the root and slot 1 is the
        // TextView mapBindings finds by its tag.
        sViewsWithIds.put(R.id.lottieView, 2);
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public FragmentChatCleanWorkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count, covering slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentChatCleanWorkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One watched observable, local id 0, which is the id used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 1
            , (LottieAnimationView) bindings[2]
            , (TextView) bindings[1]
            );
        this.tvSize.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Sets 0x4 so the first pass writes tvSize even if no model is ever set, which gives it
        // null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public void setViewModel(@Nullable WeChatCleanupViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x2 falls inside 0x7, so a new model, including null, rereads sizeWithUnit and moves
            // the listener to the new field. With null the listener is dropped and tvSize gets
            // null text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelSizeWithUnitChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelSizeWithUnitChange(ObservableField<String> viewModelSizeWithUnit, int fieldId) {
        // Only BR._all, the id ObservableField.set notifies with, counts; other ids leave the
        // flags alone and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears under the lock, so a change made while tvSize is being written
            // is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WeChatCleanupViewModel viewModel = this.viewModel;
        ObservableField<String> viewModelSizeWithUnit = null;
        String viewModelSizeWithUnitGet = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.sizeWithUnit
                viewModelSizeWithUnit = viewModel.sizeWithUnit;
            }
            updateRegistration(0, viewModelSizeWithUnit);
            if (viewModelSizeWithUnit != null) {
                // read viewModel.sizeWithUnit.get()
                viewModelSizeWithUnitGet = viewModelSizeWithUnit.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.tvSize, viewModelSizeWithUnitGet);
        }
    }
}
