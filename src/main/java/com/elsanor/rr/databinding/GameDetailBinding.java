/*
 * Holds the three views as public final fields so callers reach them without lookups. A subclass
 * finds the views in the inflated tree and passes them to the constructor, which also forwards the
 * count of observed fields to ViewDataBinding.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for activity_game_detail: the back and reload buttons and the container that takes
 * the game page.
 */
public abstract class GameDetailBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final ImageView btnReload;
    @NonNull
    public final FrameLayout webContainer;

    protected GameDetailBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull ImageView btnBack
        , @NonNull ImageView btnReload
        , @NonNull FrameLayout webContainer
        ) {
        // localFieldCount is the number of observable objects the base class tracks; the subclass
        // shown here passes 0.
        super(bindingComponent, root, localFieldCount);
        this.btnBack = btnBack;
        this.btnReload = btnReload;
        this.webContainer = webContainer;
    }
}
