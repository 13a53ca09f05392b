/*
 * Exposes the game list screen's views as public final fields set once by the protected
 * constructor. Code that shows the list, the spinner or the error text works on these references
 * directly, since no variable is declared for binding.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract base for activity_game_list: toolbar, game grid, loading spinner and error text.
 */
public abstract class RecyclerActivityBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ProgressBar pbLoad;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvError;

    /**
     * The parameters follow alphabetical field order, not layout order: spinner, list, toolbar,
     * then error text. A subclass must pass them that way.
     */
    protected RecyclerActivityBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull ProgressBar pbLoad
        , @NonNull RecyclerView recyclerView
        , @NonNull Toolbar toolbar
        , @NonNull TextView tvError
        ) {
        super(bindingComponent, root, localFieldCount);
        this.pbLoad = pbLoad;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.tvError = tvError;
    }
}
