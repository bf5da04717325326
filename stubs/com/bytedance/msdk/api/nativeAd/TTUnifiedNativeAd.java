/*
 * Stand-in for the ad mediation SDK (com.bytedance.msdk), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;

import java.util.Collections;

/** Loads one native ad for its unit. */
public class TTUnifiedNativeAd extends TTBaseAd {

    public TTUnifiedNativeAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(AdSlot adSlot, final TTNativeAdLoadCallback callback) {
        load(() -> callback.onAdLoaded(Collections.singletonList(new TTNativeAd(activity, adUnitId))),
                callback::onAdLoadedFial);
    }
}
