/*
 * Game-facing entry point. setData merges a JSON object's keys into the data map that WZSdkManager
 * keeps and SDKManager.getDataMap shares. loginEvent reports a login as a flow event through
 * MyRequestManager.
 */
package com.fenvevan.flowsdk;

import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.manager.WZSdkManager;
import com.fenvevan.flowsdk.network.MyRequestManager;
import com.fenvevan.flowsdk.params.SDKParams;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class WZSDK_Platform {

    private static final String TAG = "[WZSDK_Platform]";
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static WZSDK_Platform instance = new WZSDK_Platform();

    public static WZSDK_Platform getInstance() {
        return instance;
    }

    /**
     * Merges the JSON's keys into the SDK's data map; a game sets wappid, abcid and abrid, login
     * sets uid.
     */
    public void setData(String json) {
        try {
            // Text that is not a JSON object throws here, and the catch only logs it, leaving the
            // map unchanged.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A key that is already present is overwritten, and a JSON null is stored as
                // JSONObject.NULL rather than Java null.
                WZSdkManager.getInstance().getData().put(key, object.get(key));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.d(TAG + "setData err json:" + json);
        }
    }

    public void loginEvent(boolean isReg, String loginType, String uid) {
        HashMap<String, Object> map = new HashMap<>();
        // The flag is sent as an int: true becomes 1 and false becomes 0.
        map.put("is_reg", isReg ? 1 : 0);
        map.put("type", loginType);
        map.put("user_id", uid);
        MyRequestManager.getInstance().FlowEvent(SDKParams.Event.LOGIN_EVENT, map, null);
    }
}
