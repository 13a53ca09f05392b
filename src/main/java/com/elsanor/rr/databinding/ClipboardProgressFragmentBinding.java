/*
 * Exposes the single Lottie view of clipboard_progress_fragment as a public final field. The
 * static inflate methods ask DataBindingUtil to build the concrete subclass for that layout id,
 * and the subclass assigns the field once through the protected constructor.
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
 * Abstract base for clipboard_progress_fragment: the Lottie view played while clips are deleted.
 */
public abstract class ClipboardProgressFragmentBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LottieAnimationView animationView;

    protected ClipboardProgressFragmentBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull LottieAnimationView animationView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
    }
    //region operators
    @NonNull
    public static ClipboardProgressFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * bindingComponent may be null. The layout id clipboard_progress_fragment determines the class
     * returned, and the root argument is handed straight to DataBindingUtil.inflate along with
     * attachToRoot.
     */
    @NonNull
    public static ClipboardProgressFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.clipboard_progress_fragment, root, attachToRoot, bindingComponent);
    }

    //endregion
}
