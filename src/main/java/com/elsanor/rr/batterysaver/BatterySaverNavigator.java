package com.elsanor.rr.batterysaver;

import com.elsanor.rr.util.ImageLoader;

public interface BatterySaverNavigator extends ImageLoader {
    void showProgressFragment();

    void showResultFragment();
}
