/*
 * Exposes the settings screen's QMUIGroupListView and toolbar as public final fields set once by
 * the protected constructor. No variable is bound, so nothing is written to these views by
 * binding.
 */
package com.elsanor.rr.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * Abstract base for settings_activity: the toolbar and the grouped list the screen fills.
 */
public abstract class SettingsActivityBinding extends ViewDataBinding {
    // views
    @NonNull
    public final QMUIGroupListView groupListView;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The group list comes before the toolbar, and subclasses pass them in that order.
     */
    protected SettingsActivityBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull QMUIGroupListView groupListView
        , @NonNull Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.groupListView = groupListView;
        this.toolbar = toolbar;
    }
}
