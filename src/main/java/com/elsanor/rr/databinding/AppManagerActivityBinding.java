/*
 * Binds app_manager_activity to an AppManagerViewModel. setViewModel and changes to the observed
 * loading flag set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the lock, re-reads the flag, moves the observer and sets pbLoading's
 * visibility. The toolbar, tabs and pager are only looked up, never bound.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.elsanor.rr.BR;
import com.elsanor.rr.appmanager.AppManagerViewModel;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import comyhj.rr.R;

/**
 * Binding for app_manager_activity. pbLoading is visible while viewModel.loading is true.
 */
public class AppManagerActivityBinding extends TabPagerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array; slots 0 and 1, the root and pbLoading, are
        // filled by mapBindings from the layout's tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tabSegment, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public AppManagerActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root, pbLoading and the three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AppManagerActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 watches viewModel.loading.
        super(bindingComponent, root, 1
            , (ProgressBar) bindings[1]
            , (QMUITabSegment) bindings[3]
            , (Toolbar) bindings[2]
            , (ViewPager) bindings[4]
            );
        this.pbLoading.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 marks a full rebind, one bit past the 0x1 loading bit and the 0x2 view model
            // bit, so the 0x7 mask in executeBindings still covers it.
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
    public void setViewModel(@Nullable AppManagerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x2 marks the view model as changed; observers of this binding's viewModel property
            // are told as well.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelLoadingChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelLoadingChange(ObservableBoolean viewModelLoading, int fieldId) {
        // Only a whole-object change (BR._all), the id ObservableBoolean.set sends, marks the flag
        // dirty; any other field id is ignored.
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
            // Taken and cleared under the lock, so a change that arrives during binding sets fresh
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppManagerViewModel viewModel = this.viewModel;
        ObservableBoolean viewModelLoading = null;
        boolean viewModelLoadingGet = false;
        int pbLoadingVisibility = 0;

        // Any of the three bits causes the flag to be re-read.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.loading
                viewModelLoading = viewModel.loading;
            }
            // Moves the observer to the current loading field, or drops it when the view model is
            // null, so a replaced view model's flag no longer triggers rebinds.
            updateRegistration(0, viewModelLoading);
            if (viewModelLoading != null) {
                // read viewModel.loading.get()
                viewModelLoadingGet = viewModelLoading.get();
            }
            // read viewModel.loading.get() ? View.VISIBLE : View.GONE
            pbLoadingVisibility = viewModelLoadingGet ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.pbLoading.setVisibility(pbLoadingVisibility);
        }
    }
}
