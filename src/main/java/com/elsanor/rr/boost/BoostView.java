/*
 * Callbacks a boost screen implements to advance to its progress and result steps.
 */
package com.elsanor.rr.boost;

import com.elsanor.rr.util.BaseView;

public interface BoostView extends BaseView {
    void showProgressFragment();

    void showResultFragment();
}
