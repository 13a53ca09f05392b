/*
 * Gives typed access to the two views of the battery-saver progress layout. A concrete subclass
 * finds the views and passes them up through the protected constructor, and the static inflate
 * methods return that subclass typed as this base.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsanor.rr.view.RunningAppsView;

import comyhj.rr.R;

/**
 * Abstract base for battery_saver_progress_fragment: the view that shows the apps being hibernated
 * and the progress text under it.
 */
public abstract class FragmentBatterySaverProgressBinding extends ViewDataBinding {
    // views
    @NonNull
    public final RunningAppsView runningAppsView;
    @NonNull
    public final TextView tvProgress;

    /**
     * The views arrive already located, so the fields are final and set once; localFieldCount is
     * the number of observables the subclass will watch, and zero is a valid count.
     */
    protected FragmentBatterySaverProgressBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull RunningAppsView runningAppsView
        , @NonNull TextView tvProgress
        ) {
        super(bindingComponent, root, localFieldCount);
        this.runningAppsView = runningAppsView;
        this.tvProgress = tvProgress;
    }
    //region operators
    @NonNull
    public static FragmentBatterySaverProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component was set as the default, which may be null when none has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBatterySaverProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding class generated for this layout id; the result is
        // cast to this base, so the layout must produce a subclass of it.
        return DataBindingUtil.inflate(inflater, R.layout.battery_saver_progress_fragment, root, attachToRoot, bindingComponent);
    }

    //endregion
}
