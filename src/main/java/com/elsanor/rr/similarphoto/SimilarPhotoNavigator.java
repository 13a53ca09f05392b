/*
 * Callbacks through which the fragments switch the host activity's page.
 */
package com.elsanor.rr.similarphoto;

import com.elsanor.rr.util.ResultHost;

public interface SimilarPhotoNavigator extends ResultHost {

    void showDeleteFragment();

    void showResultFragment();
}
