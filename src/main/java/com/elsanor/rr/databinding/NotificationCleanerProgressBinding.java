/*
 * Exposes the progress screen's Lottie view and offers static inflate methods that build the
 * binding straight from the layout resource. DataBindingUtil.inflate inflates
 * notification_cleaner_progress_fragment and returns the binding registered for that layout, which
 * the return type expects to be a subclass of this class. The three-argument form only supplies
 * the default binding component.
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
 * Abstract base for notification_cleaner_progress_fragment: the Lottie view played while
 * notifications are cleared.
 */
public abstract class NotificationCleanerProgressBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LottieAnimationView progressView;

    protected NotificationCleanerProgressBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull LottieAnimationView progressView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.progressView = progressView;
    }
    //region operators
    @NonNull
    public static NotificationCleanerProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NotificationCleanerProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.notification_cleaner_progress_fragment, root, attachToRoot, bindingComponent);
    }

    //endregion
}
