/*
 * Holds the splash layout's one bound view, splashContent, for a concrete binding to fill; it
 * declares no variables, so binding it only means keeping that view reference.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for splash_activity. splashContent stays invisible until the splash shows it.
 */
public abstract class SplashActivityBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView splashContent;

    /**
     * localFieldCount is the number of observed fields the subclass tracks; the subclass finds the
     * view in the inflated layout before calling this.
     */
    protected SplashActivityBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull TextView splashContent
        ) {
        super(bindingComponent, root, localFieldCount);
        this.splashContent = splashContent;
    }
}
