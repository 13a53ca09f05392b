/*
 * Exposes the icon, description and title views of a feature row as public final fields. They are
 * assigned once in the constructor from views a subclass has already found. The parameter order is
 * icon, description, title, so subclasses must pass the views in that order.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for main_content_list_function_recycler_item: icon, title and description of one
 * feature row.
 */
public abstract class MainFunctionItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvTitle;

    protected MainFunctionItemBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull ImageView ivIcon
        , @NonNull TextView tvDesc
        , @NonNull TextView tvTitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivIcon = ivIcon;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }
}
