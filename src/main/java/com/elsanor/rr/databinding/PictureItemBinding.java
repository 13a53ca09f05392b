/*
 * Declares the thumbnail and check box of one list item as public final views, plus a bindable
 * DuplicateItem that subclasses store through setPictureInfo. The views are set once by the
 * protected constructor, while the item can be replaced or set to null later.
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

import com.sdk.clean.model.DuplicateItem;

/**
 * Abstract base for view_picture_item: the thumbnail and check box of one duplicate photo.
 */
public abstract class PictureItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final CheckBox chbPicture;
    @NonNull
    public final ImageView thumbImg;
    // variables
    @Nullable
    @Bindable
    protected DuplicateItem pictureInfo;

    /**
     * The check box comes before the thumbnail here, so a subclass must pass them in that order.
     */
    protected PictureItemBinding(DataBindingComponent bindingComponent, @NonNull View root
        , int localFieldCount
        , @NonNull CheckBox chbPicture
        , @NonNull ImageView thumbImg
        ) {
        super(bindingComponent, root, localFieldCount);
        this.chbPicture = chbPicture;
        this.thumbImg = thumbImg;
    }
    //region operators
    public abstract void setPictureInfo(@Nullable DuplicateItem pictureInfo);

    //endregion
}
