/*
 * Gives typed access to the views of the clean scanning layout and carries one bindable variable,
 * a ScanViewModel. The protected viewModel field is null until a subclass sets it. setViewModel is
 * abstract, so how the model reaches the views is up to the concrete subclass.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsanor.rr.clean.list.ScanViewModel;

import comyhj.rr.R;

/**
 * Abstract base for clean_scanning_fragment: the size header with scan progress, the junk list and
 * the clean button.
 */
public abstract class FragmentCleanScanningBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ExpandableListView elvJunk;
    @NonNull
    public final ImageView ivClean;
    @NonNull
    public final LinearLayout layoutHeader;
    @NonNull
    public final ProgressBar pbScan;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final TextView tvStatus;
    // variables
    @Nullable
    @Bindable
    protected ScanViewModel viewModel;

    /**
     * tvSize and tvStatus share a type and are matched by position only, so a subclass that swaps
     * them still compiles.
     */
    protected FragmentCleanScanningBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull ExpandableListView elvJunk
        , @NonNull ImageView ivClean
        , @NonNull LinearLayout layoutHeader
        , @NonNull ProgressBar pbScan
        , @NonNull TextView tvSize
        , @NonNull TextView tvStatus
        ) {
        // localFieldCount is the number of observables the subclass will register with the base.
        super(bindingComponent, root, localFieldCount);
        this.elvJunk = elvJunk;
        this.ivClean = ivClean;
        this.layoutHeader = layoutHeader;
        this.pbScan = pbScan;
        this.tvSize = tvSize;
        this.tvStatus = tvStatus;
    }
    //region operators
    public abstract void setViewModel(@Nullable ScanViewModel viewModel);

    @NonNull
    public static FragmentCleanScanningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCleanScanningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Returns the binding DataBindingUtil creates for clean_scanning_fragment; it must extend
        // this base or the cast fails.
        return DataBindingUtil.inflate(inflater, R.layout.clean_scanning_fragment, root, attachToRoot, bindingComponent);
    }

    //endregion
}
