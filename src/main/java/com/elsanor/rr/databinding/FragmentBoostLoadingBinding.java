/*
 * Gives typed access to the views of the boost loading layout and carries one bindable variable, a
 * BoostLoadingViewModel. The concrete subclass supplies the views through the protected
 * constructor. setViewModel is abstract, so how the model reaches the views is up to that
 * subclass. The protected viewModel field is where such a subclass can keep the model, and it may
 * hold null.
 */
package com.elsanor.rr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.boost.loading.BoostLoadingViewModel;

import comyhj.rr.R;

/**
 * Abstract base for boost_loading_fragment: the percent and size texts, the running apps row and
 * list, and the boost button.
 */
public abstract class FragmentBoostLoadingBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView boostButton;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView percentText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout runningAppsLayout;
    @NonNull
    public final TextView selectedSizeText;
    @NonNull
    public final TextView tvRunningCount;
    // variables
    @Nullable
    @Bindable
    protected BoostLoadingViewModel viewModel;

    /**
     * Eight view parameters come in field order with repeated types (two ImageViews, two
     * LinearLayouts, three TextViews): a swapped pair of one type compiles but binds the wrong
     * view.
     */
    protected FragmentBoostLoadingBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull ImageView boostButton
        , @NonNull ImageView checkIcon
        , @NonNull LinearLayout container
        , @NonNull TextView percentText
        , @NonNull RecyclerView recyclerView
        , @NonNull LinearLayout runningAppsLayout
        , @NonNull TextView selectedSizeText
        , @NonNull TextView tvRunningCount
        ) {
        // localFieldCount tells the base how many observables the subclass will register.
        super(bindingComponent, root, localFieldCount);
        this.boostButton = boostButton;
        this.checkIcon = checkIcon;
        this.container = container;
        this.percentText = percentText;
        this.recyclerView = recyclerView;
        this.runningAppsLayout = runningAppsLayout;
        this.selectedSizeText = selectedSizeText;
        this.tvRunningCount = tvRunningCount;
    }
    //region operators
    public abstract void setViewModel(@Nullable BoostLoadingViewModel viewModel);

    @NonNull
    public static FragmentBoostLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component, which may be null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBoostLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Returns the binding DataBindingUtil creates for boost_loading_fragment, typed as this
        // base; if the layout produced another class, the cast fails.
        return DataBindingUtil.inflate(inflater, R.layout.boost_loading_fragment, root, attachToRoot, bindingComponent);
    }

    //endregion
}
