/*
 * Drives the media clean button from a WeChatCleanupViewModel. Its enabled state and background
 * follow viewModel.noneSelected, and its label is a formatted string built around
 * viewModel.totalSizeText. setViewModel and the two observable callbacks only set bits in
 * mDirtyFlags and ask for a rebind. executeBindings then takes and clears those bits under the
 * lock, re-registers the observables it reads, and updates only the parts whose bits were set. The
 * bits are 0x1 for noneSelected, 0x2 for totalSizeText, 0x4 for a new view model and 0x8 for a
 * full invalidate.
 */
package com.elsanor.rr.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.BR;
import com.elsanor.rr.wechat.WeChatCleanupViewModel;

import comyhj.rr.R;

public class ChatCleanMediaBinding extends MediaDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Root is slot 0 and btnClean (slot 1) is found by its binding tag rather than by this
        // table, so mapBindings needs 8 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvHint, 2);
        sViewsWithIds.put(R.id.recyclerMedia, 3);
        sViewsWithIds.put(R.id.viewBottom, 4);
        sViewsWithIds.put(R.id.ivSelectAll, 5);
        sViewsWithIds.put(R.id.tvSelect, 6);
        sViewsWithIds.put(R.id.llBannerRoot, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public ChatCleanMediaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ChatCleanMediaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves the two listener slots used by updateRegistration: 0
        // for noneSelected and 1 for totalSizeText.
        super(bindingComponent, root, 2
            , (AppCompatButton) bindings[1]
            , (AppCompatImageView) bindings[5]
            , (LinearLayout) bindings[7]
            , (RecyclerView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[6]
            , (View) bindings[4]
            );
        this.btnClean.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is part of both masks 0xd and 0xe, so a full invalidate recomputes both the
            // button state and its text.
            mDirtyFlags = 0x8L;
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
        // Bit 0x4 falls in both 0xd and 0xe, so a new model, or null, refreshes everything.
        // notifyPropertyChanged tells listeners on this binding that BR.viewModel changed.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. Returning true tells the
        // base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onTextChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onEnabledChanged(ObservableBoolean Enabled, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks the flag. Any other id returns false and triggers no rebind.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The same pattern for slot 1. Bit 0x2 lies only in mask 0xe, so a size text change redraws
     * the label but leaves the background and enabled state alone.
     */
    private boolean onTextChanged(ObservableField<String> Text, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults give the result for a null model: noneSelected reads as false, so the
        // button ends up enabled with the green ripple, and the size text argument stays null.
        boolean viewModelNoneSelected = false;
        ObservableField<String> viewModelTotalSizeText = null;
        WeChatCleanupViewModel viewModel = this.viewModel;
        String chatCleanDetail = null;
        int AppCompatButtonAndroidDrawableRes = 0;
        boolean btnCleanEnabled = false;
        Drawable btnCleanBackground = null;
        ObservableBoolean viewModelNoneSelected1 = null;
        String viewModelTotalSizeTextGet = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a change to noneSelected alone sets 0x1. 0x1 & 0xd is nonzero but 0x1 & 0xe
            // is zero, so only this block and its view update at the end run.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.noneSelected
                        viewModelNoneSelected1 = viewModel.noneSelected;
                    }
                // Registering on every pass moves the slot 0 listener to whatever observable the
                // current model holds. Passing null drops the listener on the previous one.
                updateRegistration(0, viewModelNoneSelected1);


                if (viewModelNoneSelected1 != null) {
                    // read viewModel.noneSelected.get()
                    viewModelNoneSelected = viewModelNoneSelected1.get();
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelNoneSelected) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    if(viewModelNoneSelected) {
                            AppCompatButtonAndroidDrawableRes = R.drawable.btn_gray_disable;
                    }
                    else {
                            AppCompatButtonAndroidDrawableRes = R.drawable.btn_green_ripple;
                    }

                // read viewModel.noneSelected ? @drawable/btn_gray_disable : @drawable/btn_green_ripple
                btnCleanBackground = getDrawableFromResource(btnClean, AppCompatButtonAndroidDrawableRes);

                // read !viewModel.noneSelected
                btnCleanEnabled = !viewModelNoneSelected;
            }
            if ((dirtyFlags & 0xeL) != 0) {


                if (viewModel != null) {
                    // read viewModel.totalSizeText
                    viewModelTotalSizeText = viewModel.totalSizeText;
                }
                // Same re-registration for slot 1, so later totalSizeText changes reach
                // onTextChanged.
                updateRegistration(1, viewModelTotalSizeText);


                if (viewModelTotalSizeText != null) {
                    // read viewModel.totalSizeText.get()
                    viewModelTotalSizeTextGet = viewModelTotalSizeText.get();
                }


                // read String.format(btnClean.getResources().getString(R.string.chat_clean_detail_delete), viewModel.totalSizeText.get())
                chatCleanDetail = String.format(btnClean.getResources().getString(R.string.chat_clean_detail_delete), viewModelTotalSizeTextGet);
            }
        }
        // Views are written only after all values are computed, and only for groups whose bits
        // were set when the pass began.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewBindingAdapter.setBackground(this.btnClean, btnCleanBackground);
            this.btnClean.setEnabled(btnCleanEnabled);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.btnClean, chatCleanDetail);
        }
    }
}
