package com.fenvevan.flowsdk.manager;

import android.app.Activity;
import android.os.Build;

import java.util.HashMap;

import org.json.JSONObject;

public class SDKManager {

    private static SDKManager instance = new SDKManager();

    public static SDKManager getInstance() {
        return instance;
    }

    /**
     * The same map as WZSdkManager.getData(), so the uid that login stores is the one that events
     * and ads send.
     */
    public HashMap<String, Object> getDataMap() {
        return WZSdkManager.getInstance().getData();
    }

    /**
     * The OS description sent as "os" at login.
     */
    public String getInitJson(Activity activity) {
        JSONObject os = new JSONObject();
        try {
            os.put("os", "android");
            os.put("osv", Build.VERSION.RELEASE);
            os.put("sdk", Build.VERSION.SDK_INT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return os.toString();
    }
}
