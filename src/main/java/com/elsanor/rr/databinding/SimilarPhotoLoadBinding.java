/*
 * Exposes all fourteen views of the similar photo list page as public final fields set once by the
 * protected constructor. Its static inflate methods create the concrete binding for
 * similar_photo_load_fragment through DataBindingUtil. With no bound variable, the code that
 * inflates this binding updates the views itself.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import comyhj.rr.R;

/**
 * Abstract base for similar_photo_load_fragment: the collapsing size header, the photo list, the
 * empty pane, the delete bar and the deleting spinner.
 */
public abstract class SimilarPhotoLoadBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button btnCleanJunk;
    @NonNull
    public final Button btnDelete;
    @NonNull
    public final FrameLayout emptyContainer;
    @NonNull
    public final ImageView ivSelectAll;
    @NonNull
    public final LinearLayout layoutBottom;
    @NonNull
    public final LinearLayout layoutEmpty;
    @NonNull
    public final LinearLayout layoutHeader;
    /**
     * loadingView and progressBar are both ProgressBar instances, but in the concrete binding
     * loadingView comes from slot 14 and progressBar from slot 6, so they are distinct views.
     */
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final TextView tvSizeUnit;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvTitle;

    /**
     * The parameters run in alphabetical field order, not layout order, so a subclass must reorder
     * what it maps. The fourteen views follow the local field count.
     */
    protected SimilarPhotoLoadBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull Button btnCleanJunk
        , @NonNull Button btnDelete
        , @NonNull FrameLayout emptyContainer
        , @NonNull ImageView ivSelectAll
        , @NonNull LinearLayout layoutBottom
        , @NonNull LinearLayout layoutEmpty
        , @NonNull LinearLayout layoutHeader
        , @NonNull ProgressBar loadingView
        , @NonNull ProgressBar progressBar
        , @NonNull RecyclerView recyclerView
        , @NonNull TextView tvSize
        , @NonNull TextView tvSizeUnit
        , @NonNull TextView tvStatus
        , @NonNull TextView tvTitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.btnCleanJunk = btnCleanJunk;
        this.btnDelete = btnDelete;
        this.emptyContainer = emptyContainer;
        this.ivSelectAll = ivSelectAll;
        this.layoutBottom = layoutBottom;
        this.layoutEmpty = layoutEmpty;
        this.layoutHeader = layoutHeader;
        this.loadingView = loadingView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.tvSize = tvSize;
        this.tvSizeUnit = tvSizeUnit;
        this.tvStatus = tvStatus;
        this.tvTitle = tvTitle;
    }
    //region operators
    @NonNull
    public static SimilarPhotoLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which is null unless the app has set
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SimilarPhotoLoadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil creates the binding linked to this layout and returns it typed as
        // SimilarPhotoLoadBinding. With attachToRoot true, the inflated root view is added to
        // root.
        return DataBindingUtil.inflate(inflater, R.layout.similar_photo_load_fragment, root, attachToRoot, bindingComponent);
    }

    //endregion
}
