package com.elsanor.rr.util;

import android.widget.ImageView;

/**
 * Loads an image from a URL into a view. Each implementation chooses how.
 */
public interface ImageLoader {

    /**
     * load image
     *
     * @param imageView target ImageView
     * @param imgUrl    image url
     */
    void load(ImageView imageView, String imgUrl);

}
