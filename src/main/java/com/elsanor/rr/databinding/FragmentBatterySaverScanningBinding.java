/*
 * Gives typed access to fifteen views of the battery-saver scanning layout: a header, separate
 * scanning and result panes, a check-all row, an app list and a button. A concrete subclass
 * locates the views and hands them to the protected constructor once, and the fields never change
 * afterwards. No bindable variable is declared here, so nothing in this type pushes data into the
 * views.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import comyhj.rr.R;

/**
 * Abstract base for battery_saver_scanning_fragment: the battery header, the scanning and result
 * panes, the app list and the hibernate button.
 */
public abstract class FragmentBatterySaverScanningBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button btnFreeze;
    @NonNull
    public final LinearLayout checkAllLayout;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final ImageView ivBatteryHealth;
    @NonNull
    public final ImageView ivCheckAll;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * resultLayout and scanningLayout are separate panes, and nothing in this type switches
     * between them.
     */
    @NonNull
    public final LinearLayout resultLayout;
    @NonNull
    public final LinearLayout scanningLayout;
    @NonNull
    public final ProgressBar scanningProgress;
    @NonNull
    public final TextView tvBatteryStatus;
    @NonNull
    public final TextView tvConsumeHint;
    @NonNull
    public final TextView tvCurrent;
    @NonNull
    public final TextView tvSince;
    @NonNull
    public final TextView tvTemperature;
    @NonNull
    public final TextView tvVoltage;

    /**
     * Parameters follow the field order, and many share a type (four LinearLayouts, six TextViews,
     * two ImageViews), so a subclass that swaps two of one type still compiles but wires the wrong
     * view to the field.
     */
    protected FragmentBatterySaverScanningBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull Button btnFreeze
        , @NonNull LinearLayout checkAllLayout
        , @NonNull LinearLayout headerLayout
        , @NonNull ImageView ivBatteryHealth
        , @NonNull ImageView ivCheckAll
        , @NonNull RecyclerView recyclerView
        , @NonNull LinearLayout resultLayout
        , @NonNull LinearLayout scanningLayout
        , @NonNull ProgressBar scanningProgress
        , @NonNull TextView tvBatteryStatus
        , @NonNull TextView tvConsumeHint
        , @NonNull TextView tvCurrent
        , @NonNull TextView tvSince
        , @NonNull TextView tvTemperature
        , @NonNull TextView tvVoltage
        ) {
        super(bindingComponent, root, localFieldCount);
        this.btnFreeze = btnFreeze;
        this.checkAllLayout = checkAllLayout;
        this.headerLayout = headerLayout;
        this.ivBatteryHealth = ivBatteryHealth;
        this.ivCheckAll = ivCheckAll;
        this.recyclerView = recyclerView;
        this.resultLayout = resultLayout;
        this.scanningLayout = scanningLayout;
        this.scanningProgress = scanningProgress;
        this.tvBatteryStatus = tvBatteryStatus;
        this.tvConsumeHint = tvConsumeHint;
        this.tvCurrent = tvCurrent;
        this.tvSince = tvSince;
        this.tvTemperature = tvTemperature;
        this.tvVoltage = tvVoltage;
    }
    //region operators
    @NonNull
    public static FragmentBatterySaverScanningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBatterySaverScanningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The result is cast to this base, so battery_saver_scanning_fragment must generate a
        // subclass of it or the call fails at run time.
        return DataBindingUtil.inflate(inflater, R.layout.battery_saver_scanning_fragment, root, attachToRoot, bindingComponent);
    }

    //endregion
}
