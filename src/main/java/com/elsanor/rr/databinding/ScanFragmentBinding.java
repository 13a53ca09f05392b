/*
 * Declares the scan screen's image and progress text plus a bindable ScanAction. Its static
 * inflate methods build the concrete binding for scan_fragment through DataBindingUtil. Callers
 * inflate first, then hand the ScanAction to setViewModel, which ScanFragmentBindingImpl
 * implements to feed the progress text.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsanor.rr.common.model.ScanAction;

import comyhj.rr.R;

/**
 * Abstract base for scan_fragment: the scan artwork and the progress text bound to the ScanAction.
 */
public abstract class ScanFragmentBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView imgScan;
    @NonNull
    public final TextView tvProgress;
    // variables
    @Nullable
    @Bindable
    protected ScanAction viewModel;

    /**
     * imgScan comes before tvProgress. The local field count lets a subclass reserve observer
     * slots; ScanFragmentBindingImpl reserves one, for the view model.
     */
    protected ScanFragmentBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull ImageView imgScan
        , @NonNull TextView tvProgress
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imgScan = imgScan;
        this.tvProgress = tvProgress;
    }
    //region operators
    public abstract void setViewModel(@Nullable ScanAction viewModel);

    /**
     * Uses the app-wide default DataBindingComponent, which is null when none has been set.
     */
    @NonNull
    public static ScanFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ScanFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The generic return of DataBindingUtil.inflate gives the ScanFragmentBinding type here.
        // When attachToRoot is false, adding the root view to a parent is left to the caller.
        return DataBindingUtil.inflate(inflater, R.layout.scan_fragment, root, attachToRoot, bindingComponent);
    }

    //endregion
}
