package com.elsanor.rr.nc;

import com.elsanor.rr.util.ImageLoader;

/**
 * Implemented by NotificationCleanerActivity; both calls change what fl_container shows.
 */
public interface NotificationCleanerNavigator  extends ImageLoader {
    void showCleanProgress();

    void showResult();
}
