/*
 * Keeps the icon, name, download and upload views of one traffic row as public final fields. A
 * concrete subclass locates them in the inflated row and sets them once through the protected
 * constructor.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for network_monitor_loading_recycle_item: app icon, name and its download and
 * upload traffic.
 */
public abstract class NetworkLoadingItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvDownload;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvUpload;

    /**
     * localFieldCount sizes the base class's table of observed fields; the subclass passes 0
     * because the row observes nothing.
     */
    protected NetworkLoadingItemBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull ImageView ivIcon
        , @NonNull TextView tvDownload
        , @NonNull TextView tvName
        , @NonNull TextView tvUpload
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivIcon = ivIcon;
        this.tvDownload = tvDownload;
        this.tvName = tvName;
        this.tvUpload = tvUpload;
    }
}
