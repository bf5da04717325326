/*
 * Mutable holder for one full video load, with no logic of its own. It tracks both the load state
 * and how playback ended.
 */
package com.fenvevan.flowsdk.entity;

import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;

/**
 * A full video load: state 0 loading, 1 loaded, 2 failed; videoState 1 finished, 2 skipped, 3 error.
 */
public class MyFullVideoAd {

    private String id;
    private String uniId;
    /**
     * Starts at 0, so a new holder reads as loading.
     */
    private int state;
    private String msg;
    private boolean showed;
    /**
     * Starts at 0, which is none of the codes listed above, and keeps that value until set.
     */
    private int videoState;
    /**
     * The mediation full video ad, null until set.
     */
    private TTFullVideoAd fullVideoAd;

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

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public TTFullVideoAd getFullVideoAd() {
        return fullVideoAd;
    }

    public void setFullVideoAd(TTFullVideoAd fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }
}
