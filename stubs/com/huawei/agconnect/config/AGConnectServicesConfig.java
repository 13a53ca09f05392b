// Stand-in for Huawei AppGallery Connect's AGConnectServicesConfig: the app ships no agconnect-services.json, so it holds no values.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    /** The value at path, such as "client/app_id"; null, as there is no configuration. */
    public String getString(String path) {
        return null;
    }
}
