/*
 * Builds the request payloads for the SDK's event reporting and login calls and passes them to
 * OkHttpClientInstance with endpoints from SdkUrlApi.URL. customEvent, FlowEvent and
 * FlowStartEvent build a JSONObject. It carries device info "di" and "appid", both read from the
 * init context that WZSdkManager returns. The two event methods also add "uid" from SDKManager's
 * data map. GSdkLogin builds a flat map instead, signs it with the app key and posts it. Every
 * result reaches the caller only through the OkHttpInterface.CallBack it passed in.
 */
package com.fenvevan.flowsdk.network;

import android.app.Activity;
import android.text.TextUtils;

import com.fenvevan.flowsdk.api.OkHttpInterface;
import com.fenvevan.flowsdk.commom.DeviceInfo;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.commom.TimeUtil;
import com.fenvevan.flowsdk.entity.LoginInfo;
import com.fenvevan.flowsdk.entity.OkHttpInfo;
import com.fenvevan.flowsdk.manager.SDKManager;
import com.fenvevan.flowsdk.manager.WZSdkManager;

import java.util.HashMap;

import org.json.JSONObject;

public class MyRequestManager {

    private String TAG = "[MyRequestManager]";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static MyRequestManager instance = new MyRequestManager();

    public static MyRequestManager getInstance() {
        return instance;
    }

    /**
     * Returns a new OkHttpInfo on every call, with time 20 and retry count 2, so a caller that
     * changes its copy affects no other caller.
     */
    public OkHttpInfo getOkHttpInfo() {
        OkHttpInfo info = new OkHttpInfo();
        info.setTime(20L);
        info.setRetryNum(2);
        return info;
    }

    /**
     * The caller's JSON string goes out unchanged to the ad endpoint. Unlike the other event
     * methods, no "di", "appid" or "uid" is added here.
     */
    public void FlowAdEvent(String json, final OkHttpInterface.CallBack callback) {
        LogUtil.d(TAG + "FlowAdEvent json:" + json);
        OkHttpClientInstance.getInstance().adEventGetRequest(SdkUrlApi.URL.UPLOAD_AD_EVENT, json, callback);
    }

    /**
     * The whole build and send is inside the try. If any step throws, for example when data is not
     * valid JSON, nothing is sent and the callback's onFailure gets the message.
     */
    public void customEvent(String event, String data, final OkHttpInterface.CallBack callback) {
        JSONObject js_obj = new JSONObject();
        try {
            js_obj.put("di", MyCommon.getFlowDeviceInfo(WZSdkManager.getInstance().getInitContext()));
            String appId = MyCommon.getAppID(WZSdkManager.getInstance().getInitContext());
            LogUtil.d(TAG + "appId:" + appId);
            js_obj.put("appid", appId);
            js_obj.put("event", event);
            // A null or empty data string still sends an empty "data" object. A non-empty one must
            // parse as a JSON object: for example "[1]" throws JSONException, which the catch
            // below reports.
            if (TextUtils.isEmpty(data)) {
                js_obj.put("data", new JSONObject());
            } else {
                JSONObject jsonObject = new JSONObject(data);
                js_obj.put("data", jsonObject);
            }
            HashMap<String, Object> dataMap = SDKManager.getInstance().getDataMap();
            // If the map is null or empty, "uid" is sent as "". If the map is non-empty but has no
            // "uid" key, get returns null, and JSONObject.put with a null value removes the key,
            // so "uid" is left out.
            if (dataMap != null && !dataMap.isEmpty()) {
                js_obj.put("uid", dataMap.get("uid"));
            } else {
                js_obj.put("uid", "");
            }
            // A missing "abcid" or "abrid" entry is sent as "0". Any other value is sent through
            // toString, for example the Integer 7 becomes "7".
            String abcid = WZSdkManager.getInstance().getData().get("abcid") == null ? "0" : WZSdkManager.getInstance().getData().get("abcid").toString();
            js_obj.put("abcid", abcid);
            String abrid = WZSdkManager.getInstance().getData().get("abrid") == null ? "0" : WZSdkManager.getInstance().getData().get("abrid").toString();
            js_obj.put("abrid", abrid);
            LogUtil.d(TAG + "customEvent json:" + js_obj);
            OkHttpClientInstance.getInstance().adEventGetRequest(SdkUrlApi.URL.UPLOAD_EVENT, js_obj.toString(), callback);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (callback != null) {
                // String.valueOf turns a null exception message into the text "null". The code is
                // always -1.
                callback.onFailure(-1, null, String.valueOf(throwable.getMessage()));
            }
        }
    }

    /**
     * Here the send comes after the catch. If building throws partway, the partly filled object is
     * still sent, and the callback gets no failure. Unlike customEvent, no "abcid" or "abrid" is
     * added.
     */
    public void FlowEvent(String event, HashMap<String, Object> map, final OkHttpInterface.CallBack callback) {
        JSONObject js_obj = new JSONObject();
        try {
            String flowDeviceInfo = MyCommon.getFlowDeviceInfo(WZSdkManager.getInstance().getInitContext());
            js_obj.put("di", flowDeviceInfo);
            js_obj.put("appid", MyCommon.getAppID(WZSdkManager.getInstance().getInitContext()));
            js_obj.put("event", event);
            JSONObject jsonObject = new JSONObject(map);
            js_obj.put("data", jsonObject);
            HashMap<String, Object> dataMap = SDKManager.getInstance().getDataMap();
            if (dataMap != null && !dataMap.isEmpty()) {
                js_obj.put("uid", dataMap.get("uid"));
            } else {
                js_obj.put("uid", "");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        OkHttpClientInstance.getInstance().adEventGetRequest(SdkUrlApi.URL.UPLOAD_EVENT, js_obj.toString(), callback);
    }

    /**
     * Sends only "di", "appid" and "f" to the start endpoint. If building throws, nothing is sent
     * and the callback is never called.
     */
    public void FlowStartEvent(int f, final OkHttpInterface.CallBack callback) {
        JSONObject js_obj = new JSONObject();
        try {
            String flowDeviceInfo = MyCommon.getFlowDeviceInfo(WZSdkManager.getInstance().getInitContext());
            js_obj.put("di", flowDeviceInfo);
            js_obj.put("appid", MyCommon.getAppID(WZSdkManager.getInstance().getInitContext()));
            js_obj.put("f", f);
            LogUtil.d(TAG + "FlowStartEvent json:" + js_obj);
            OkHttpClientInstance.getInstance().adEventGetRequest(SdkUrlApi.URL.START_EVENT, js_obj.toString(), callback);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void GSdkLogin(Activity activity, LoginInfo info, final OkHttpInterface.CallBack callback) {
        HashMap<String, Object> map = new HashMap<>();
        String loginType = info.getLoginType();
        String appId = MyCommon.getAppID(activity);
        map.put("appid", appId);
        // The time is sent as the decimal string of TimeUtil.unixTime(), and it becomes part of
        // the signed fields.
        String timeStamp = String.valueOf(TimeUtil.unixTime());
        map.put("time", timeStamp);
        map.put("os", SDKManager.getInstance().getInitJson(activity));
        String deviceId = DeviceInfo.getInstance().getDeviceId(activity);
        map.put("did", deviceId);
        String appv = MyCommon.getAppv(activity);
        map.put("appv", appv);
        String packageName = MyCommon.getPackageName(activity);
        map.put("package", packageName);
        // Token login sends only the token and no "type". Otherwise "device" sends the type, and
        // "w" sends the login code as "code" plus the type. "oppo", "vivo" and other types add no
        // field. loginType must not be null on this path, because a switch on a null String throws
        // NullPointerException.
        if (info.isTokenLogin()) {
            String token = info.getToken();
            map.put("token", token);
        } else {
            switch (loginType) {
                case "device":
                    map.put("type", info.getLoginType());
                    break;
                case "w":
                    String code = info.getCode();
                    map.put("code", code);
                    map.put("type", info.getLoginType());
                    break;
                case "oppo":
                case "vivo":
                    break;
                default:
                    break;
            }
        }
        // getSign sees the map as it is at this point, so the signature covers every field put
        // above. Any field added between here and the post is not included.
        String appKey = MyCommon.getAppKey(activity);
        String sign = MyCommon.getSign(map, appKey);
        map.put("sign", sign);
        OkHttpClientInstance.getInstance().post(SdkUrlApi.URL.LOGIN, map, callback);
    }
}
