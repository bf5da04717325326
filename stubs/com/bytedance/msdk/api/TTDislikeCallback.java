/*
 * Stand-in for the ad mediation SDK (com.bytedance.msdk), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.bytedance.msdk.api;

public interface TTDislikeCallback {
    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
