/*
 * Gives typed access to the toolbar and the container view of the activity layout; a subclass
 * locates both and passes them to the protected constructor. This type defines no static inflate
 * methods.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for activity_we_chat_cleanup: the toolbar above the container of the WeChat cleanup
 * pages.
 */
public abstract class FrameActivityBinding extends ViewDataBinding {
    // views
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The two views have distinct types, so a swapped argument fails to compile.
     */
    protected FrameActivityBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull FrameLayout flContainer
        , @NonNull Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.flContainer = flContainer;
        this.toolbar = toolbar;
    }
}
