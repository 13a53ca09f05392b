/*
 * Binds a clean category row from view_item_chat_clean. Five views are exposed as public final
 * fields, and one bindable variable, item, holds a ChatCleanAdapter.ChatCleanListBean. Callers set
 * the item through the abstract setItem, which the concrete subclass turns into a dirty bit and a
 * rebind that pushes the item's text into the views.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsanor.rr.wechat.adapter.ChatCleanAdapter;

/**
 * Abstract base for view_item_chat_clean: one clean category row and its item.
 */
public abstract class FileItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView ivFile;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final TextView tvTitle;
    // variables
    @Nullable
    @Bindable
    protected ChatCleanAdapter.ChatCleanListBean item;

    protected FileItemBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull ImageView ivFile
        , @NonNull LinearLayout rootLayout
        , @NonNull TextView tvDesc
        , @NonNull TextView tvSize
        , @NonNull TextView tvTitle
        ) {
        // The subclass passes 0 as localFieldCount, so item is read on each rebind rather than
        // observed for its own changes.
        super(bindingComponent, root, localFieldCount);
        this.ivFile = ivFile;
        this.rootLayout = rootLayout;
        this.tvDesc = tvDesc;
        this.tvSize = tvSize;
        this.tvTitle = tvTitle;
    }
    //region operators
    public abstract void setItem(@Nullable ChatCleanAdapter.ChatCleanListBean item);

    //endregion
}
