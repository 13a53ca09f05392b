/*
 * Holds the three views of clipboard_content_fragment as public final fields: a delete button and
 * two text views. The static inflate methods are how callers get an instance. They pass the layout
 * id to DataBindingUtil, which builds the concrete subclass, and that subclass fills these fields
 * once through the protected constructor.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import comyhj.rr.R;

/**
 * Abstract base for clipboard_content_fragment: the time and text of one clip and its delete
 * button.
 */
public abstract class ClipboardContentBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button btnDelete;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTime;

    /**
     * Subclasses pass views they have already found in the inflated tree, and nothing is looked up
     * here. tvContent and tvTime are both TextView, so passing them in the wrong order compiles
     * but swaps the two fields.
     */
    protected ClipboardContentBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull Button btnDelete
        , @NonNull TextView tvContent
        , @NonNull TextView tvTime
        ) {
        super(bindingComponent, root, localFieldCount);
        this.btnDelete = btnDelete;
        this.tvContent = tvContent;
        this.tvTime = tvTime;
    }
    //region operators
    @NonNull
    public static ClipboardContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component was last set as the default through DataBindingUtil, which may
        // be null; the overload below accepts a null component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ClipboardContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The return type is inferred by DataBindingUtil.inflate, so the result is only this type
        // while the clipboard_content_fragment layout maps to a subclass of it.
        return DataBindingUtil.inflate(inflater, R.layout.clipboard_content_fragment, root, attachToRoot, bindingComponent);
    }

    //endregion
}
