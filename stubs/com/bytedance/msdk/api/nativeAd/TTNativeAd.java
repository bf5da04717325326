/*
 * Stand-in for the ad mediation SDK (com.bytedance.msdk), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.TTBaseAd;
import com.bytedance.msdk.api.TTDislikeCallback;

/** render() readies the express view; onAdShow comes when that view reaches a window. */
public class TTNativeAd extends TTBaseAd {

    private TTNativeExpressAdListener listener;
    private View expressView;

    TTNativeAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setTTNativeAdListener(TTNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void render() {
        post(() -> {
            expressView = makeView("Native ad", () -> listener.onAdShow());
            listener.onRenderSuccess(300f, 150f);
        }, LOAD_TIME);
    }

    public View getExpressView() {
        return expressView;
    }

    /** The stand-in's ads offer no dislike dialog. */
    public boolean hasDislike() {
        return false;
    }

    public void setDislikeCallback(Activity activity, TTDislikeCallback callback) {
    }
}
