/*
 * Mutable holder for one banner load with no logic of its own. Other code sets its fields and
 * reads them back through plain accessors.
 */
package com.fenvevan.flowsdk.entity;

import com.bytedance.msdk.api.banner.TTBannerViewAd;

/**
 * A page banner: state 0 loading, 1 loaded, 2 failed; showed while the page lists it.
 */
public class MyBannerAd {

    private String id;
    private String uniId;
    private String key;
    /**
     * An int field starts at 0, so a new holder reads as loading until state is set.
     */
    private int state;
    private String msg;
    /**
     * False until set, so a new banner counts as not yet shown.
     */
    private boolean showed;
    /**
     * The mediation banner ad itself, null until a setter stores it.
     */
    private TTBannerViewAd mTTBannerViewAd;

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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public TTBannerViewAd getmTTBannerViewAd() {
        return mTTBannerViewAd;
    }

    public void setmTTBannerViewAd(TTBannerViewAd mTTBannerViewAd) {
        this.mTTBannerViewAd = mTTBannerViewAd;
    }
}
