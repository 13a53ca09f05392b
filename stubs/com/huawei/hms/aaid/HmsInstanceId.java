// Stand-in for Huawei HMS's HmsInstanceId, a push sign-up service: there is no push service here, so it gives no token.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** Always empty: no token is issued. */
    public String getToken(String appId, String scope) {
        // Returns at once; the library's call blocks on the network and can throw ApiException.
        return "";
    }
}
