/*
 * Declares the views of the chat clean work layout, the animation and the size text, plus a
 * bindable WeChatCleanupViewModel slot that subclasses fill through setViewModel. The inflate
 * helpers hand the layout to DataBindingUtil, which builds the matching subclass.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elsanor.rr.wechat.WeChatCleanupViewModel;

import comyhj.rr.R;

/**
 * Abstract base for fragment_chat_clean_work: the cleaning animation and the size being cleaned.
 */
public abstract class ChatCleanBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final TextView tvSize;
    // variables
    @Nullable
    @Bindable
    protected WeChatCleanupViewModel viewModel;

    /**
     * The views arrive already found and cast by a subclass. The base only keeps them, and
     * viewModel stays null until setViewModel runs.
     */
    protected ChatCleanBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull LottieAnimationView lottieView
        , @NonNull TextView tvSize
        ) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass may
        // register.
        super(bindingComponent, root, localFieldCount);
        this.lottieView = lottieView;
        this.tvSize = tvSize;
    }
    //region operators
    public abstract void setViewModel(@Nullable WeChatCleanupViewModel viewModel);

    @NonNull
    public static ChatCleanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChatCleanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Unlike the three-argument form, this lets the caller choose the DataBindingComponent
        // passed to the created binding.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_chat_clean_work, root, attachToRoot, bindingComponent);
    }

    //endregion
}
