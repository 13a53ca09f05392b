/*
 * Binds the media list screen to a StorageItem. setViewModel stores the item, sets bit 0x1 and
 * requests a rebind. executeBindings then reads the item and writes into the two text views.
 * mapBindings fills nine slots: six views are found by id, and slots 1 and 2 hold the text views
 * that carry bound expressions. mDirtyFlags uses two bits, 0x1 for a new view model and 0x2 for
 * invalidateAll, and either one triggers the text update.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.BR;
import com.elsanor.rr.common.model.StorageItem;
import com.elsanor.rr.util.FileSizeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import comyhj.rr.R;

/**
 * Binding for fragment_media_list. tvTitle shows the formatted total size of the StorageItem and
 * tvSummary its summary text; both are read again whenever a new item is set.
 */
public class MediaSelectBinding extends MediaListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots start at 3 because slots 1 and 2 belong to the two bound text views, which
        // mapBindings finds by their binding tags instead of by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 3);
        sViewsWithIds.put(R.id.collapsingToolbar, 4);
        sViewsWithIds.put(R.id.recyclerMedia, 5);
        sViewsWithIds.put(R.id.tvEmpty, 6);
        sViewsWithIds.put(R.id.cbSelectAll, 7);
        sViewsWithIds.put(R.id.btnConfirm, 8);
    }
    // views
    @NonNull
    private final CoordinatorLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public MediaSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MediaSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in its own parameter order, not slot order, so the
        // slot numbers in these casts are what tie each view to its field.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[3]
            , (Button) bindings[8]
            , (CheckBox) bindings[7]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[1]
            , (CollapsingToolbarLayout) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            );
        // mapBindings used these tags to find the two views; clearing them leaves each view's
        // plain tag free.
        this.tvTitle.setTag(null);
        this.tvSummary.setTag(null);
        this.mRoot = (CoordinatorLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the invalidate-all bit and 0x1 is reserved for setViewModel, so both can be
            // pending at once as 0x3.
            mDirtyFlags = 0x2L;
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
    public void setViewModel(@Nullable StorageItem viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // OR keeps any pending invalidate-all bit. For example, after the constructor's 0x2,
            // setting an item before the rebind runs leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told of the change first; the views change only when executeBindings runs.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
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
        StorageItem viewModel = this.viewModel;
        long viewModelTotalBytes = 0;
        String fileSizeUtilsFormatSizeViewModelTotalBytes = null;
        String viewModelSummaryText = null;

        // The 0x3 mask accepts either bit, so both a new item and a full invalidation recompute
        // the texts.
        if ((dirtyFlags & 0x3L) != 0) {
            // With no item, totalBytes stays 0 and the summary stays null. The title then shows
            // FileSizeUtils.formatSize(0), and the summary is set from null.
            if (viewModel != null) {
                // read viewModel.getTotalBytes()
                viewModelTotalBytes = viewModel.getTotalBytes();
                // read viewModel.getSummaryText()
                viewModelSummaryText = viewModel.getSummaryText();
            }
            // read FileSizeUtils.formatSize(viewModel.getTotalBytes())
            fileSizeUtilsFormatSizeViewModelTotalBytes = FileSizeUtils.formatSize(viewModelTotalBytes);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, fileSizeUtilsFormatSizeViewModelTotalBytes);
            TextViewBindingAdapter.setText(this.tvSummary, viewModelSummaryText);
        }
    }
}
