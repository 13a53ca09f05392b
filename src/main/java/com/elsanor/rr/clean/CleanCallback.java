package com.elsanor.rr.clean;

import com.elsanor.rr.util.ImageLoader;

/**
 * The host activity must implement this, because CleanProgressFragment casts its context to it.
 */
public interface CleanCallback extends ImageLoader {

    void onCleanStart();

    void onCleanFinished();

}
