/*
 * Keeps a running-app count text in step with an ObservableInt on BoostLoadingViewModel, and
 * passes the loading layout's other views to the superclass. Three dirty bits drive
 * executeBindings: 0x1 when the registered itemCount fires, 0x2 when setViewModel replaces the
 * model, and 0x4 from invalidateAll. executeBindings copies and clears the bits under the lock. It
 * then re-registers the listener on whichever itemCount the current model holds and writes that
 * value as text.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.BR;
import com.elsanor.rr.boost.loading.BoostLoadingViewModel;

import comyhj.rr.R;

/**
 * Binding for boost_loading_fragment. tvRunningCount shows viewModel.itemCount, the number of
 * running apps found, and follows it as the scan adds items.
 */
public class BoostLoadingFragmentBinding extends FragmentBoostLoadingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots start at 2 because slot 1 is tvRunningCount, which carries a binding expression
        // and is found by its binding tag rather than through this id table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.percentText, 3);
        sViewsWithIds.put(R.id.selectedSizeText, 4);
        sViewsWithIds.put(R.id.ll_running_apps, 5);
        sViewsWithIds.put(R.id.checkIcon, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.iv_boost, 8);
    }
    // views
    @NonNull
    private final FrameLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public BoostLoadingFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private BoostLoadingFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable-field slot, which updateRegistration uses as slot 0 for
        // viewModel.itemCount.
        super(bindingComponent, root, 1
            , (ImageView) bindings[8]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[3]
            , (RecyclerView) bindings[7]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        // Clears the binding tag on the text view once mapBindings has located it.
        this.tvRunningCount.setTag(null);
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only 0x4; because executeBindings masks with 0x7, this bit alone forces the
            // text to be recomputed.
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
    public void setViewModel(@Nullable BoostLoadingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelItemCountChange((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to BR._all, the id an ObservableInt reports when its value is set. Returning
     * true lets the base class schedule a rebind after bit 0x1 is set.
     */
    private boolean onViewModelItemCountChange(ObservableInt viewModelItemCount, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BoostLoadingViewModel viewModel = this.viewModel;
        ObservableInt viewModelItemCount = null;
        int viewModelItemCountGet = 0;
        String stringValueOfViewModelItemCountGet = null;

        // Example: with viewModel.itemCount at 5, the pass registers that ObservableInt in slot 0
        // and sets the text to "5". With a null model, slot 0 is unregistered and the text becomes
        // "0", the default of viewModelItemCountGet.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.itemCount
                viewModelItemCount = viewModel.itemCount;
            }
            updateRegistration(0, viewModelItemCount);
            if (viewModelItemCount != null) {
                // read viewModel.itemCount.get()
                viewModelItemCountGet = viewModelItemCount.get();
            }
            // read String.valueOf(viewModel.itemCount.get())
            stringValueOfViewModelItemCountGet = String.valueOf(viewModelItemCountGet);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.tvRunningCount, stringValueOfViewModelItemCountGet);
        }
    }
}
