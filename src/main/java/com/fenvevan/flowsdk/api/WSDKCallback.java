package com.fenvevan.flowsdk.api;

import org.json.JSONObject;

/**
 * The game's callback: every SDK result arrives as onFinished(ret, json) with "ret" and "msg".
 */
public interface WSDKCallback {
    void onFinished(int ret, JSONObject data);
}
