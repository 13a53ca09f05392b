/*
 * Exposes the views of clipboard_loading_fragment as public final fields: the RecyclerView of
 * clips, the select-all icon, the delete bar with its button, and the empty pane. Callers get an
 * instance through the static inflate methods, which let DataBindingUtil construct the concrete
 * subclass. That subclass assigns every field once in the protected constructor, and the fields
 * never change afterwards.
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
 * Abstract base for clipboard_loading_fragment: the clip list with its select-all icon, the delete
 * bar and the empty pane.
 */
public abstract class ClipboardLoadingBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button btnDelete;
    @NonNull
    public final ImageView ivSelectAll;
    @NonNull
    public final LinearLayout layoutDelete;
    @NonNull
    public final LinearLayout layoutEmpty;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Takes the views in alphabetical order of field name, not layout order. layoutDelete and
     * layoutEmpty are adjacent LinearLayout parameters, so swapping them at a call site gives no
     * type error.
     */
    protected ClipboardLoadingBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull Button btnDelete
        , @NonNull ImageView ivSelectAll
        , @NonNull LinearLayout layoutDelete
        , @NonNull LinearLayout layoutEmpty
        , @NonNull RecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.btnDelete = btnDelete;
        this.ivSelectAll = ivSelectAll;
        this.layoutDelete = layoutDelete;
        this.layoutEmpty = layoutEmpty;
        this.recyclerView = recyclerView;
    }
    //region operators
    @NonNull
    public static ClipboardLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component registered with DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ClipboardLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout id alone decides which concrete class DataBindingUtil builds, and the result
        // is returned typed as this base.
        return DataBindingUtil.inflate(inflater, R.layout.clipboard_loading_fragment, root, attachToRoot, bindingComponent);
    }

    //endregion
}
