/*
 * Abstract holder for the fragment_empty layout's hint image, hint text and ad container, exposed
 * as public final fields that the constructor sets once. The static inflate overloads go through
 * DataBindingUtil, which creates the concrete binding for that layout.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import comyhj.rr.R;

public abstract class EmptyFragmentBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView imgHint;
    @NonNull
    public final LinearLayout llAdContainer;
    @NonNull
    public final TextView tvHint;

    protected EmptyFragmentBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull ImageView imgHint
        , @NonNull LinearLayout llAdContainer
        , @NonNull TextView tvHint
        ) {
        // localFieldCount is forwarded so the base class sizes its listener slots.
        // EmptyHintBinding passes 0.
        super(bindingComponent, root, localFieldCount);
        this.imgHint = imgHint;
        this.llAdContainer = llAdContainer;
        this.tvHint = tvHint;
    }
    //region operators

    @NonNull
    public static EmptyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. To supply a different one, call the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmptyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The generic result is cast to EmptyFragmentBinding here, so a binding for fragment_empty
        // that does not extend this type fails with ClassCastException at this call.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_empty, root, attachToRoot, bindingComponent);
    }

    //endregion
}
