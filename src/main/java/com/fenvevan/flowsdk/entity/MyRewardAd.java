/*
 * Mutable holder for one reward video load, with no logic of its own. Besides the usual state,
 * message and shown flag, it keeps a load time, the playback outcome and three string fields.
 */
package com.fenvevan.flowsdk.entity;

import com.bytedance.msdk.api.reward.TTRewardAd;

/**
 * A reward video load: state 0 loading, 1 loaded, 2 failed; videoState 0 error, 1 rewarded, 2 skipped, -1 not yet played.
 */
public class MyRewardAd {

    private String id;
    private String uniId;
    private String key;
    private String pname;
    /**
     * Starts at 0, so a new holder reads as loading.
     */
    private int state;
    private String msg;
    /**
     * False on a new holder.
     */
    private boolean showed;
    /**
     * 0 until set. The unit is whatever the caller stores, since this class never reads a clock.
     */
    private long loadTime;
    /**
     * Set to -1 rather than left at Java's default 0, because 0 already means error in this
     * field's codes.
     */
    private int videoState = -1;
    /**
     * runion, rcode and recpm are plain strings, stored as given and null until set, and nothing
     * here parses them.
     */
    private String runion;
    private String rcode;
    private String recpm;
    /**
     * The mediation reward ad, null until set.
     */
    private TTRewardAd rewardAd;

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

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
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

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public String getRunion() {
        return runion;
    }

    public void setRunion(String runion) {
        this.runion = runion;
    }

    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    public String getRecpm() {
        return recpm;
    }

    public void setRecpm(String recpm) {
        this.recpm = recpm;
    }

    public TTRewardAd getRewardAd() {
        return rewardAd;
    }

    public void setRewardAd(TTRewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }
}
