/*
 * Holds the about screen's views as final fields so the screen reaches them without lookups. The
 * concrete binding passes them in from its mapped views, and the ViewDataBinding base runs the
 * rebind cycle.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Abstract base for aboutus_activity. AboutUsBinding fills tvVersion; the screen sets up the
 * toolbar.
 */
public abstract class AboutBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView aboutusAppName;
    @NonNull
    public final TextView tvVersion;
    @NonNull
    public final AppBarLayout appbarlayout;
    @NonNull
    public final Toolbar toolbar;

    /**
     * localFieldCount is the number of observable fields the subclass watches; it is passed
     * straight to the base.
     */
    protected AboutBaseBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull TextView aboutusAppName
        , @NonNull TextView tvVersion
        , @NonNull AppBarLayout appbarlayout
        , @NonNull Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.aboutusAppName = aboutusAppName;
        this.tvVersion = tvVersion;
        this.appbarlayout = appbarlayout;
        this.toolbar = toolbar;
    }
}
