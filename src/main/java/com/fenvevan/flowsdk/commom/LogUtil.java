/*
 * Writes debug messages to logcat under the single fixed tag FlowSDK.
 */
package com.fenvevan.flowsdk.commom;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "FlowSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
