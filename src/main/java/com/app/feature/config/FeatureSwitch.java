/*
 * Decides per device whether a clean-up feature is offered, based on whether the package in
 * WECHAT_PACKAGE can be looked up. One shared instance is reached through Holder.
 */
package com.app.feature.config;

import com.library.common.app.PackageHelper;

/** Features turned on or off by the device they run on. */
public final class FeatureSwitch {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * The instance is created when Holder is first loaded, so getInstance needs no locking.
     */
    public static final class Holder {
        private static final FeatureSwitch INSTANCE = new FeatureSwitch();

        public static FeatureSwitch getInstance() {
            return INSTANCE;
        }
    }

    /** The WeChat clean-up is offered where WeChat is installed. */
    public boolean isWeChatCleanEnabled() {
        // The package is looked up again on every call; nothing is cached here.
        return PackageHelper.getApplicationInfo(WECHAT_PACKAGE) != null;
    }
}
