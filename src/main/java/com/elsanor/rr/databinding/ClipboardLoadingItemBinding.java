/*
 * Holds the check icon, content text and time text of one clip-list row as public final fields. A
 * concrete subclass sets them once through the protected constructor. Unlike the screen bindings
 * this base has no inflate method, so rows are built through DataBindingUtil or the subclass
 * constructor.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for clipboard_loading_recycle_item: the clip text, its time and its check icon.
 */
public abstract class ClipboardLoadingItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTime;

    protected ClipboardLoadingItemBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull ImageView ivCheck
        , @NonNull TextView tvContent
        , @NonNull TextView tvTime
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivCheck = ivCheck;
        this.tvContent = tvContent;
        this.tvTime = tvTime;
    }
}
