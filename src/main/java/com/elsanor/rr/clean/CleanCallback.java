/*
 * Host contract through which clean pages report when cleaning starts and finishes.
 */
package com.elsanor.rr.clean;

import com.elsanor.rr.util.ResultHost;

public interface CleanCallback extends ResultHost {

    void onCleanStart();

    void onCleanFinished();

}
