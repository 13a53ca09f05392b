/*
 * Holds the app manager screen's views (loading bar, tab strip, toolbar and pager) and the view
 * model variable that the concrete binding reads when it rebinds. Callers hand the model in
 * through setViewModel, which the concrete binding implements. viewModel is protected so that
 * subclass can read it while binding.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.elsanor.rr.appmanager.AppManagerViewModel;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

/**
 * Abstract base for app_manager_activity: toolbar, tab strip and pager, and the view model whose
 * loading flag the layout shows.
 */
public abstract class TabPagerBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ProgressBar pbLoading;
    @NonNull
    public final QMUITabSegment tabSegment;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;
    // variables
    @Nullable
    @Bindable
    protected AppManagerViewModel viewModel;

    protected TabPagerBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull ProgressBar pbLoading
        , @NonNull QMUITabSegment tabSegment
        , @NonNull Toolbar toolbar
        , @NonNull ViewPager viewPager
        ) {
        // The four views arrive already found in the inflated layout, so every public view field
        // is non-null from construction on.
        super(bindingComponent, root, localFieldCount);
        this.pbLoading = pbLoading;
        this.tabSegment = tabSegment;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }
    //region operators
    public abstract void setViewModel(@Nullable AppManagerViewModel viewModel);

    //endregion
}
