/*
 * Declares the check box and thumbnail of one media item as public final fields. It also declares
 * a bindable MediaFile variable that subclasses store through setMediaInfo. A subclass finds the
 * views and hands them in, check box first. The variable stays null until a file is set.
 */
package com.elsanor.rr.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sdk.clean.media.MediaFile;

/**
 * Abstract base for view_media_item: the thumbnail and check box of one media file.
 */
public abstract class MediaItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final CheckBox chbMedia;
    @NonNull
    public final ImageView thumbImg;
    // variables
    @Nullable
    @Bindable
    protected MediaFile mediaInfo;

    protected MediaItemBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull CheckBox chbMedia
        , @NonNull ImageView thumbImg
        ) {
        super(bindingComponent, root, localFieldCount);
        this.chbMedia = chbMedia;
        this.thumbImg = thumbImg;
    }
    //region operators
    public abstract void setMediaInfo(@Nullable MediaFile mediaInfo);

    //endregion
}
