/*
 * Mutable holder for one interstitial load, with no logic of its own. It keeps the load state, a
 * message, whether the ad was shown and the mediation ad object.
 */
package com.fenvevan.flowsdk.entity;

import com.bytedance.msdk.api.interstitial.TTInterstitialAd;

/**
 * An interstitial load: state 0 loading, 1 loaded, 2 failed.
 */
public class MyChapingAd {

    private String id;
    private String uniId;
    /**
     * Defaults to 0, so a new holder reads as loading.
     */
    private int state;
    /**
     * Free text kept alongside the state. This class gives it no value of its own, so it is null
     * until set.
     */
    private String msg;
    private boolean showed;
    private TTInterstitialAd myInterstitialAd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUniId() {
        return uniId;
    }

    public void setUniId(String uniId) {
        this.uniId = uniId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public TTInterstitialAd getMyInterstitialAd() {
        return myInterstitialAd;
    }

    public void setMyInterstitialAd(TTInterstitialAd myInterstitialAd) {
        this.myInterstitialAd = myInterstitialAd;
    }
}
