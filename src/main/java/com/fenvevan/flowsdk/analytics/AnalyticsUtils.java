/*
 * Turns ad and button events into reports. requestAd, stuffAd, adErr, adShow and adClick all
 * funnel into adEvent, which packs device info, app id, uid and the caller's params into one JSON
 * and sends it with FlowAdEvent. adButtonClick and adEnd copy params into a flat map and send it
 * with FlowEvent. No report carries a callback, so nothing waits on the outcome.
 */
package com.fenvevan.flowsdk.analytics;

import android.content.Context;

import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.manager.SDKManager;
import com.fenvevan.flowsdk.manager.WZSdkManager;
import com.fenvevan.flowsdk.network.MyRequestManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Ad analytics. Each ad event names its ad unit, an event ("request", "stuff", "err", "view",
 * "click") and params, and goes to the ad-event URL; button and end events go through FlowEvent.
 */
public class AnalyticsUtils {

    private static AnalyticsUtils instance = new AnalyticsUtils();

    public static AnalyticsUtils getInstance() {
        return instance;
    }

    /**
     * requestAd, stuffAd and adErr make the same call with no category, action or label, so only
     * the event string tells them apart.
     */
    public void requestAd(String uniId, String event, HashMap<String, Object> params) {
        adEvent(null, null, null, uniId, event, params);
    }

    public void stuffAd(String uniId, String event, HashMap<String, Object> params) {
        adEvent(null, null, null, uniId, event, params);
    }

    public void adErr(String uniId, String event, HashMap<String, Object> params) {
        adEvent(null, null, null, uniId, event, params);
    }

    /**
     * adShow and adClick behave identically, and the caller's event string distinguishes them.
     */
    public void adShow(String category, String action, String label, String uniId, String event, HashMap<String, Object> params) {
        adEvent(category, action, label, uniId, event, params);
    }

    public void adClick(String category, String action, String label, String uniId, String event, HashMap<String, Object> params) {
        adEvent(category, action, label, uniId, event, params);
    }

    public void adButtonClick(String category, String action, String label, HashMap<String, Object> params) {
        flowEvent("ad_button_click", category, action, label, null, params);
    }

    public void adEnd(String category, String action, String label, String value, HashMap<String, Object> params) {
        flowEvent("ad_end", category, action, label, value, params);
    }

    /**
     * A null category, action or label is left out of the JSON.
     */
    private void adEvent(String category, String action, String label, String uniId, String event, HashMap<String, Object> params) {
        try {
            // Before WZSdkManager.init this is null, so building the device info throws and the
            // catch drops the event.
            Context context = WZSdkManager.getInstance().getInitContext();
            JSONObject json = new JSONObject();
            json.put("di", MyCommon.getFlowDeviceInfo(context));
            json.put("appid", MyCommon.getAppID(context));
            // Read from the shared data map. Before any login it is null, and the key is left out.
            json.put("uid", SDKManager.getInstance().getDataMap().get("uid"));
            json.put("uniid", uniId);
            json.put("event", event);
            json.put("category", category);
            json.put("action", action);
            json.put("label", label);
            // params become a nested object under data, not top-level keys.
            json.put("data", new JSONObject(params));
            MyRequestManager.getInstance().FlowAdEvent(json.toString(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void flowEvent(String event, String category, String action, String label, String value, HashMap<String, Object> params) {
        // This copy keeps the category, action and label written below from changing the caller's
        // map, and they overwrite same-named keys from params.
        HashMap<String, Object> map = new HashMap<>(params);
        map.put("category", category);
        map.put("action", action);
        map.put("label", label);
        if (value != null) {
            map.put("value", value);
        }
        MyRequestManager.getInstance().FlowEvent(event, map, null);
    }
}
