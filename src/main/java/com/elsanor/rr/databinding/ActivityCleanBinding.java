/*
 * Gives the junk clean screen typed access to its toolbar and to the FrameLayout in which its
 * pages replace one another; a concrete binding fills both from the inflated layout.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for clean_activity: the toolbar above the container of the junk clean pages.
 */
public abstract class ActivityCleanBinding extends ViewDataBinding {
    // views
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The views arrive already found, and this only stores them.
     */
    protected ActivityCleanBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull FrameLayout flContainer
        , @NonNull Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.flContainer = flContainer;
        this.toolbar = toolbar;
    }
}
