/*
 * Stand-in for the ad mediation SDK (com.bytedance.msdk), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.bytedance.msdk.api.interstitial;

public interface TTInterstitialAdListener {
    void onAdOpened();

    void onInterstitialShow();

    void onInterstitialAdClick();

    void onAdLeftApplication();

    void onInterstitialClosed();
}
