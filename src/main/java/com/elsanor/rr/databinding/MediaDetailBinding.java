/*
 * Abstract holder for the media detail layout: seven views and a nullable WeChatCleanupViewModel
 * variable. Subclasses fill the views through the constructor and implement setViewModel.
 * ChatCleanMediaBinding stores the model in the @Bindable viewModel field, where executeBindings
 * reads it. The static inflate overloads resolve fragment_media_detail through DataBindingUtil.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.wechat.WeChatCleanupViewModel;

import comyhj.rr.R;

public abstract class MediaDetailBinding extends ViewDataBinding {
    // views
    @NonNull
    public final AppCompatButton btnClean;
    @NonNull
    public final AppCompatImageView ivSelectAll;
    @NonNull
    public final LinearLayout llBannerRoot;
    @NonNull
    public final RecyclerView recyclerMedia;
    @NonNull
    public final AppCompatTextView tvHint;
    @NonNull
    public final AppCompatTextView tvSelect;
    @NonNull
    public final View viewBottom;
    // variables
    @Nullable
    @Bindable
    protected WeChatCleanupViewModel viewModel;

    /**
     * viewModel is not set here and stays null until setViewModel. ChatCleanMediaBinding passes
     * slots 1, 5, 7, 3, 2, 6, 4 in parameter order.
     */
    protected MediaDetailBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull AppCompatButton btnClean
        , @NonNull AppCompatImageView ivSelectAll
        , @NonNull LinearLayout llBannerRoot
        , @NonNull RecyclerView recyclerMedia
        , @NonNull AppCompatTextView tvHint
        , @NonNull AppCompatTextView tvSelect
        , @NonNull View viewBottom
        ) {
        // localFieldCount sizes the listener slots. ChatCleanMediaBinding passes 2.
        super(bindingComponent, root, localFieldCount);
        this.btnClean = btnClean;
        this.ivSelectAll = ivSelectAll;
        this.llBannerRoot = llBannerRoot;
        this.recyclerMedia = recyclerMedia;
        this.tvHint = tvHint;
        this.tvSelect = tvSelect;
        this.viewBottom = viewBottom;
    }
    //region operators
    public abstract void setViewModel(@Nullable WeChatCleanupViewModel viewModel);

    @NonNull
    public static MediaDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. The four-argument overload accepts another.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MediaDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The generic result is cast to MediaDetailBinding here, so a binding for
        // fragment_media_detail that does not extend this type fails with ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_media_detail, root, attachToRoot, bindingComponent);
    }

    //endregion
}
