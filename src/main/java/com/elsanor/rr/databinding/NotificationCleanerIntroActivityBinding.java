/*
 * Stores the intro screen's seven views as public final fields for the code that animates and
 * handles them. A concrete subclass finds each view in the inflated layout and passes it to the
 * protected constructor, which assigns the fields once and never replaces them.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for notification_cleaner_intro_activity: the four icons the intro animates, the
 * step height they move by, and the start and close buttons.
 */
public abstract class NotificationCleanerIntroActivityBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button btnStart;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivIcon1;
    @NonNull
    public final ImageView ivIcon2;
    @NonNull
    public final ImageView ivIcon3;
    @NonNull
    public final ImageView ivIcon4;
    /**
     * Typed as plain View, so the layout may use any view class under this id without the cast
     * failing.
     */
    @NonNull
    public final View stepView;

    /**
     * localFieldCount sizes the base's observed-field table; the subclass passes 0.
     */
    protected NotificationCleanerIntroActivityBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull Button btnStart
        , @NonNull ImageView ivClose
        , @NonNull ImageView ivIcon1
        , @NonNull ImageView ivIcon2
        , @NonNull ImageView ivIcon3
        , @NonNull ImageView ivIcon4
        , @NonNull View stepView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.btnStart = btnStart;
        this.ivClose = ivClose;
        this.ivIcon1 = ivIcon1;
        this.ivIcon2 = ivIcon2;
        this.ivIcon3 = ivIcon3;
        this.ivIcon4 = ivIcon4;
        this.stepView = stepView;
    }
}
