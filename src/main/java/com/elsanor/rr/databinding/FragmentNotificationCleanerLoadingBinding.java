/*
 * Gives typed access to the views of the notification cleaner loading layout: a list with a
 * select-all row and a clean button, plus separate empty, loading and content panes. A concrete
 * subclass passes the located views through the protected constructor, and the inflate methods
 * return it typed as this base. No bindable variable is declared, and nothing here switches
 * between the three panes.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import comyhj.rr.R;

/**
 * Abstract base for notification_cleaner_loading_fragment: the notification list with its select-
 * all row and clean button, and the empty and loading panes.
 */
public abstract class FragmentNotificationCleanerLoadingBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button cleanButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Typed as a LinearLayout, not a Button, so a click listener set through this field acts on
     * the whole row.
     */
    @NonNull
    public final LinearLayout selectAllButton;
    @NonNull
    public final ImageView selectAllCheckbox;

    /**
     * Three panes and the select-all row are all LinearLayouts matched only by position, so a swap
     * among them compiles but wires the wrong view.
     */
    protected FragmentNotificationCleanerLoadingBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull Button cleanButton
        , @NonNull LinearLayout contentLayout
        , @NonNull LinearLayout emptyLayout
        , @NonNull LinearLayout loadingLayout
        , @NonNull RecyclerView recyclerView
        , @NonNull LinearLayout selectAllButton
        , @NonNull ImageView selectAllCheckbox
        ) {
        super(bindingComponent, root, localFieldCount);
        this.cleanButton = cleanButton;
        this.contentLayout = contentLayout;
        this.emptyLayout = emptyLayout;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.selectAllButton = selectAllButton;
        this.selectAllCheckbox = selectAllCheckbox;
    }
    //region operators
    @NonNull
    public static FragmentNotificationCleanerLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNotificationCleanerLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The result is cast to this base, so notification_cleaner_loading_fragment must generate
        // a subclass of it.
        return DataBindingUtil.inflate(inflater, R.layout.notification_cleaner_loading_fragment, root, attachToRoot, bindingComponent);
    }

    //endregion
}
