/*
 * Exposes the toolbar and content FrameLayout of clipboard_manager_content_activity as public
 * final fields. A concrete subclass assigns them once through the protected constructor. The base
 * has no inflate method and no variables, so view lookup lives entirely in the subclass.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for clipboard_manager_content_activity: the toolbar above the container of the
 * clipboard content page.
 */
public abstract class ClipboardManagerContentBinding extends ViewDataBinding {
    // views
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final Toolbar toolbar;

    protected ClipboardManagerContentBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull FrameLayout flContainer
        , @NonNull Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.flContainer = flContainer;
        this.toolbar = toolbar;
    }
}
