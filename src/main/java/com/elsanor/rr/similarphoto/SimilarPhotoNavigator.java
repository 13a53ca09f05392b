package com.elsanor.rr.similarphoto;

import com.elsanor.rr.util.ImageLoader;

/**
 * Callbacks the fragments use to move the host activity on to its next screen.
 */
public interface SimilarPhotoNavigator extends ImageLoader {

    void showDeleteFragment();

    void showResultFragment();
}
