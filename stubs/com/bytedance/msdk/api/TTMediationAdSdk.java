/*
 * Stand-in for the ad mediation SDK (com.bytedance.msdk), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.bytedance.msdk.api;

import android.content.Context;
import android.text.TextUtils;

public class TTMediationAdSdk {

    private static TTAdConfig config;

    public static void initialize(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Why a load of this unit fails, or null when it can load. */
    static AdError check(String adUnitId) {
        if (config == null || TextUtils.isEmpty(config.appId)) {
            return new AdError(40001, "TTMediationAdSdk is not initialised");
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return new AdError(40002, "ad unit id is empty");
        }
        return null;
    }
}
