/*
 * Exposes the notification cleaner settings views as public final fields that the protected
 * constructor sets once. No variable is declared, so no data reaches these views through binding
 * and callers work on them directly.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract base for notification_cleaner_settings_activity: toolbar, app list and loading spinner.
 */
public abstract class NotificationCleanerSettingsBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The subclass passes the views it found in the layout. The base is set up with the root and
     * local field count first, then each view is stored as given.
     */
    protected NotificationCleanerSettingsBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull ProgressBar loadingView
        , @NonNull RecyclerView recyclerView
        , @NonNull Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
