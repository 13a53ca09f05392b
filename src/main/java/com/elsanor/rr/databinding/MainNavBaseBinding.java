/*
 * Exposes the bottom navigation and tab container of main_activity as public final fields. A
 * subclass locates both views and passes them bottom navigation first. The constructor forwards
 * the observed-field count to ViewDataBinding before assigning them.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Abstract base for main_activity: the tab container and the bottom navigation.
 */
public abstract class MainNavBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final BottomNavigationView bottomNavigation;
    @NonNull
    public final FrameLayout frameContainer;

    protected MainNavBaseBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull BottomNavigationView bottomNavigation
        , @NonNull FrameLayout frameContainer
        ) {
        // Java requires super to be called first. The fields are final and set exactly once here.
        super(bindingComponent, root, localFieldCount);
        this.bottomNavigation = bottomNavigation;
        this.frameContainer = frameContainer;
    }
}
