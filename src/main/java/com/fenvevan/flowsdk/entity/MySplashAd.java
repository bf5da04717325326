/*
 * Mutable holder for one splash load, with no logic of its own. It keeps the state, a message, the
 * shown flag, a gtdBd flag and the mediation splash ad.
 */
package com.fenvevan.flowsdk.entity;

import com.bytedance.msdk.api.splash.TTSplashAd;

/**
 * A splash load: state 0 loading, 1 loaded, 2 failed; showed when a show waits for it.
 */
public class MySplashAd {

    private String id;
    private String uniId;
    /**
     * codeId and key have setters but no getters, so this class only stores them.
     */
    private String codeId;
    private String key;
    /**
     * Starts at 0, so a new holder reads as loading.
     */
    private int state;
    private String msg;
    private boolean showed;
    /**
     * False until set, and this class gives the flag no meaning beyond storing it.
     */
    private boolean gtdBd;
    /**
     * The mediation splash ad, null until set.
     */
    private TTSplashAd myTTSplashAd;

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

    public void setCodeId(String codeId) {
        this.codeId = codeId;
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

    public boolean isGtdBd() {
        return gtdBd;
    }

    public void setGtdBd(boolean gtdBd) {
        this.gtdBd = gtdBd;
    }

    public TTSplashAd getMyTTSplashAd() {
        return myTTSplashAd;
    }

    public void setMyTTSplashAd(TTSplashAd myTTSplashAd) {
        this.myTTSplashAd = myTTSplashAd;
    }
}
