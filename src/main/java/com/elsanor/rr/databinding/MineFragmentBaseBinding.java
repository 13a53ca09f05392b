/*
 * Holds the four TextViews of the mine screen as public final fields, so code holding the binding
 * reaches them without view lookups. A concrete subclass finds the views in the inflated layout
 * and passes them up through the protected constructor. The constructor stores them once and never
 * replaces them.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for fragment_mine: the days-installed count and the share, settings and feedback
 * entries.
 */
public abstract class MineFragmentBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView feedbackItem;
    @NonNull
    public final TextView installDaysText;
    @NonNull
    public final TextView settingsItem;
    @NonNull
    public final TextView shareItem;

    /**
     * localFieldCount tells ViewDataBinding how many observable fields to track; the subclass
     * passes 0 because this layout observes nothing.
     */
    protected MineFragmentBaseBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull TextView feedbackItem
        , @NonNull TextView installDaysText
        , @NonNull TextView settingsItem
        , @NonNull TextView shareItem
        ) {
        super(bindingComponent, root, localFieldCount);
        this.feedbackItem = feedbackItem;
        this.installDaysText = installDaysText;
        this.settingsItem = settingsItem;
        this.shareItem = shareItem;
    }
}
