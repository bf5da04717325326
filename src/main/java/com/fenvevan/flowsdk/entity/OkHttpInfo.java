package com.fenvevan.flowsdk.entity;

/**
 * Request settings: time is the timeout in seconds, retryNum how often a failed request is sent
 * again.
 */
public class OkHttpInfo {

    private long time;
    private int retryNum;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getRetryNum() {
        return retryNum;
    }

    public void setRetryNum(int retryNum) {
        this.retryNum = retryNum;
    }
}
