/*
 * Abstract holder for the fragment_media_list layout and a nullable StorageItem variable named
 * viewModel. The layout holds an app bar, a collapsing toolbar, title, summary and empty texts, a
 * select-all checkbox, a confirm button and the media list. A concrete subclass must fill the
 * views through the protected constructor and implement setViewModel. The inflate overloads obtain
 * that subclass through DataBindingUtil.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elsanor.rr.common.model.StorageItem;

import comyhj.rr.R;

public abstract class MediaListBinding extends ViewDataBinding {
    // views
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final CheckBox cbSelectAll;
    @NonNull
    public final RecyclerView recyclerMedia;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final TextView tvSummary;
    @NonNull
    public final TextView tvEmpty;
    // variables
    @Nullable
    @Bindable
    protected StorageItem viewModel;

    /**
     * viewModel stays null until setViewModel is called. Views are stored in parameter order,
     * which a subclass must match because tvTitle, tvSummary and tvEmpty share the TextView type.
     */
    protected MediaListBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull AppBarLayout appBar
        , @NonNull Button btnConfirm
        , @NonNull CheckBox cbSelectAll
        , @NonNull RecyclerView recyclerMedia
        , @NonNull TextView tvTitle
        , @NonNull CollapsingToolbarLayout collapsingToolbar
        , @NonNull TextView tvSummary
        , @NonNull TextView tvEmpty
        ) {
        // The base constructor runs before any field is assigned, and localFieldCount passes
        // through unchanged.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.btnConfirm = btnConfirm;
        this.cbSelectAll = cbSelectAll;
        this.recyclerMedia = recyclerMedia;
        this.tvTitle = tvTitle;
        this.collapsingToolbar = collapsingToolbar;
        this.tvSummary = tvSummary;
        this.tvEmpty = tvEmpty;
    }
    //region operators
    public abstract void setViewModel(@Nullable StorageItem viewModel);

    @NonNull
    public static MediaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. The four-argument overload accepts another.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MediaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The generic result is cast to MediaListBinding here, so a binding for
        // fragment_media_list that does not extend this type fails with ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_media_list, root, attachToRoot, bindingComponent);
    }

    //endregion
}
