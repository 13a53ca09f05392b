/*
 * Declares typed fields for the four views of the boost progress layout, plus static inflate
 * helpers that return the binding for that layout. A subclass supplies the found views through the
 * protected constructor, and callers obtain an instance through inflate.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import comyhj.rr.R;

/**
 * Abstract base for boost_progress_fragment: the rocket, the container the app icons fly in, and
 * the progress texts.
 */
public abstract class BoostProgressBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView boostImage;
    @NonNull
    public final TextView boostingText;
    @NonNull
    public final RelativeLayout iconContainer;
    @NonNull
    public final TextView progressText;

    protected BoostProgressBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull ImageView boostImage
        , @NonNull TextView boostingText
        , @NonNull RelativeLayout iconContainer
        , @NonNull TextView progressText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.boostImage = boostImage;
        this.boostingText = boostingText;
        this.iconContainer = iconContainer;
        this.progressText = progressText;
    }
    //region operators
    @NonNull
    public static BoostProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so any binding adapters set as the default
        // apply to this layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BoostProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class registered for boost_progress_fragment and
        // returns it as BoostProgressBinding. With attachToRoot false, root only supplies layout
        // parameters.
        return DataBindingUtil.inflate(inflater, R.layout.boost_progress_fragment, root, attachToRoot, bindingComponent);
    }

    //endregion
}
