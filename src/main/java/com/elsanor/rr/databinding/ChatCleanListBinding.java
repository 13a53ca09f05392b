/*
 * Declares the thirteen views of the chat clean list layout and a bindable WeChatCleanupViewModel
 * that subclasses accept through setViewModel. A subclass constructor passes the found views in a
 * fixed parameter order, and the base only keeps them. Callers create the binding with inflate,
 * which inflates fragment_chat_clean_list through DataBindingUtil with either the default or a
 * given DataBindingComponent.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.wechat.WeChatCleanupViewModel;

import comyhj.rr.R;

/**
 * Abstract base for fragment_chat_clean_list: the scanned size header with the current path, the
 * scan progress, the category list and the clean button.
 */
public abstract class ChatCleanListBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button btnClean;
    @NonNull
    public final ImageView ivInfo;
    @NonNull
    public final LinearLayout layoutLoading;
    @NonNull
    public final LinearLayout llAdContainer;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerList;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvPath;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final TextView tvUnit;
    @NonNull
    public final TextView viewCleanDone;
    @NonNull
    public final LinearLayout viewProgressText;
    @NonNull
    public final LinearLayout viewScanning;
    // variables
    @Nullable
    @Bindable
    protected WeChatCleanupViewModel viewModel;

    /**
     * The parameters are in alphabetical order of field name, and many share a type: five
     * TextViews and four LinearLayouts. A subclass that passes them out of order still compiles
     * but binds fields to the wrong views.
     */
    protected ChatCleanListBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull Button btnClean
        , @NonNull ImageView ivInfo
        , @NonNull LinearLayout layoutLoading
        , @NonNull LinearLayout llAdContainer
        , @NonNull ProgressBar progressBar
        , @NonNull RecyclerView recyclerList
        , @NonNull TextView tvHint
        , @NonNull TextView tvPath
        , @NonNull TextView tvSize
        , @NonNull TextView tvUnit
        , @NonNull TextView viewCleanDone
        , @NonNull LinearLayout viewProgressText
        , @NonNull LinearLayout viewScanning
        ) {
        // localFieldCount is handed to ViewDataBinding and sets how many observable-field slots
        // the subclass may register.
        super(bindingComponent, root, localFieldCount);
        this.btnClean = btnClean;
        this.ivInfo = ivInfo;
        this.layoutLoading = layoutLoading;
        this.llAdContainer = llAdContainer;
        this.progressBar = progressBar;
        this.recyclerList = recyclerList;
        this.tvHint = tvHint;
        this.tvPath = tvPath;
        this.tvSize = tvSize;
        this.tvUnit = tvUnit;
        this.viewCleanDone = viewCleanDone;
        this.viewProgressText = viewProgressText;
        this.viewScanning = viewScanning;
    }
    //region operators
    public abstract void setViewModel(@Nullable WeChatCleanupViewModel viewModel);

    @NonNull
    public static ChatCleanListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChatCleanListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true, the inflated view is added to root; with false, root is used
        // only for layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_chat_clean_list, root, attachToRoot, bindingComponent);
    }

    //endregion
}
