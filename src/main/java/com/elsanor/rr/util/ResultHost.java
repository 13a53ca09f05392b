package com.elsanor.rr.util;

import android.widget.ImageView;

/**
 * Shows a job's result page, taking over the shared view. Each implementation chooses how.
 */
public interface ResultHost {

    /**
     * show the result page
     *
     * @param sharedView view shared with the result page, or null
     * @param message    result message
     */
    void showResultPage(ImageView sharedView, String message);

}
