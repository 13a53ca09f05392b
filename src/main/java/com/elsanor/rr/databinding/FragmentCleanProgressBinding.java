/*
 * Gives typed access to the three views of the clean progress layout: a CleanFlipView and two
 * TextViews. A concrete subclass finds them and passes them through the protected constructor. The
 * static inflate methods build the layout and return that subclass typed as this base. No bindable
 * variable is declared, so this type pushes no data into the views.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsanor.rr.view.CleanFlipView;

import comyhj.rr.R;

/**
 * Abstract base for clean_progress_fragment: the bin animation and the cleaned size texts.
 */
public abstract class FragmentCleanProgressBinding extends ViewDataBinding {
    // views
    @NonNull
    public final CleanFlipView flipView;
    @NonNull
    public final TextView sizeLabel;
    @NonNull
    public final TextView sizeText;

    /**
     * sizeLabel and sizeText share a type and are matched by position only; swapping them compiles
     * but wires the wrong view to each field.
     */
    protected FragmentCleanProgressBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull CleanFlipView flipView
        , @NonNull TextView sizeLabel
        , @NonNull TextView sizeText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.flipView = flipView;
        this.sizeLabel = sizeLabel;
        this.sizeText = sizeText;
    }
    //region operators
    @NonNull
    public static FragmentCleanProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCleanProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The result is cast to this base, so clean_progress_fragment must generate a subclass of
        // it.
        return DataBindingUtil.inflate(inflater, R.layout.clean_progress_fragment, root, attachToRoot, bindingComponent);
    }

    //endregion
}
