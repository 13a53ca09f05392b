/*
 * Lets the battery saver fragments move their host activity to the next page.
 */
package com.elsanor.rr.batterysaver;

import com.elsanor.rr.util.ResultHost;

public interface BatterySaverNavigator extends ResultHost {
    void showProgressFragment();

    void showResultFragment();
}
