/*
 * Stand-in for the ad mediation SDK (com.bytedance.msdk), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.bytedance.msdk.api;

public class AdError {

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
