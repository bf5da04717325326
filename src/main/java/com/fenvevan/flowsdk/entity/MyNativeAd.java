/*
 * Mutable holder for one native ad: its render state, the position and callback for a pending
 * show, and the mediation ad object. It only stores values, and whoever loads and shows the ad
 * reads and writes them.
 */
package com.fenvevan.flowsdk.entity;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.fenvevan.flowsdk.api.WSDKCallback;

/**
 * A native ad: nativeState 0 loading, 1 rendered, 2 failed; where and to whom a waiting show goes.
 */
public class MyNativeAd {

    private String id;
    private String uniId;
    /**
     * Opaque string stored as given, which this class does not interpret.
     */
    private String key;
    /**
     * Starts at 0, so a new holder reads as still loading.
     */
    private int nativeState;
    private String msg;
    /**
     * False on a new holder, so the ad reads as not yet shown.
     */
    private boolean showed;
    private int x;
    private int y;
    /**
     * Null until set, and the holder never calls it itself.
     */
    private WSDKCallback callback;
    /**
     * The mediation native ad object, null until set.
     */
    private TTNativeAd mTTAdNative;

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

    public int getNativeState() {
        return nativeState;
    }

    public void setNativeState(int nativeState) {
        this.nativeState = nativeState;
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

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public WSDKCallback getCallback() {
        return callback;
    }

    public void setCallback(WSDKCallback callback) {
        this.callback = callback;
    }

    public TTNativeAd getmTTAdNative() {
        return mTTAdNative;
    }

    public void setmTTAdNative(TTNativeAd mTTAdNative) {
        this.mTTAdNative = mTTAdNative;
    }
}
