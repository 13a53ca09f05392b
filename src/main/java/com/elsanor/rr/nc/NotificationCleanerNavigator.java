/*
 * Host contract for switching the cleaner screen to progress or result; extends ResultHost.
 */
package com.elsanor.rr.nc;

import com.elsanor.rr.util.ResultHost;

public interface NotificationCleanerNavigator  extends ResultHost {
    void showCleanProgress();

    void showResult();
}
