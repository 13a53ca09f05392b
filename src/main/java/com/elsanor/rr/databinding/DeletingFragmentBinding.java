/*
 * Exposes the one Lottie view of the fragment_deleteing layout as a public final field. The static
 * inflate methods hand that layout id to DataBindingUtil, which builds the concrete subclass. The
 * subclass then sets animationView through the protected constructor.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import comyhj.rr.R;

/**
 * Abstract base for fragment_deleteing. The Lottie view with id lavDeleting is exposed as
 * animationView; the screens drive its progress themselves.
 */
public abstract class DeletingFragmentBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LottieAnimationView animationView;

    protected DeletingFragmentBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull LottieAnimationView animationView
        ) {
        // localFieldCount comes from the subclass and tells the base how many observable fields it
        // may track.
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
    }
    //region operators
    @NonNull
    public static DeletingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DeletingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout name fragment_deleteing is used exactly as it is declared, since the R.layout
        // constant has to match it. attachToRoot behaves as in LayoutInflater.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_deleteing, root, attachToRoot, bindingComponent);
    }

    //endregion
}
