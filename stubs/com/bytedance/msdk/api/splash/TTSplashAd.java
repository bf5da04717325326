/*
 * Stand-in for the ad mediation SDK (com.bytedance.msdk), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;

public class TTSplashAd extends TTBaseAd {

    /** How long a shown splash stays before it dismisses itself. */
    private static final long SHOW_TIME = 3000L;

    private TTSplashAdListener listener;

    public TTSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    /** The stand-in answers well within any timeout, so onAdLoadTimeout never comes. */
    public void loadAd(AdSlot adSlot, PangleNetworkRequestInfo info, final TTSplashAdLoadCallback callback, int timeOut) {
        load(callback::onSplashAdLoadSuccess, callback::onSplashAdLoadFail);
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    /** Puts the splash's view into the container (onAdShow) and dismisses it SHOW_TIME later. */
    public void showAd(ViewGroup container) {
        ready = false;
        container.addView(makeView("Splash", () -> listener.onAdShow()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(() -> listener.onAdDismiss(), SHOW_TIME);
    }
}
