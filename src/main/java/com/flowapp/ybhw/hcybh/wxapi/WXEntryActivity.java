/*
 * Receives WeChat's replies to a login or a share and passes each to the callback last stored for
 * its kind. The setters are static, so callbacks can be registered before WeChat opens this
 * activity. onCreate and onNewIntent both hand their intent to the WeChat API, which dispatches to
 * onReq or onResp, and onResp finishes the activity after answering.
 */
package com.flowapp.ybhw.hcybh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.login.mode.WeChatMode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

/**
 * WeChat's replies to a login or a share arrive here.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "[WXEntryActivity]";
    /**
     * Login callback; a later setCallback replaces it, and while it is null a login reply is
     * dropped.
     */
    private static WSDKCallback callback;
    private static WSDKCallback shareCallback;

    public static void setCallback(WSDKCallback wsdkCallback) {
        callback = wsdkCallback;
    }

    public static void setShareCallback(WSDKCallback wsdkCallback) {
        shareCallback = wsdkCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Any failure in the WeChat API call is printed and swallowed rather than crashing the
        // activity.
        try {
            WeChatMode.getInstance().getmApi().handleIntent(intent, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests that WeChat sends to the app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * A login's reply goes to the login callback as {"ret":1,"code":...} or ret 0; a share's to
     * the share callback. WeChatMode.isCallback keeps the login timeout silent.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.d(TAG + "onResp type:" + baseResp.getType() + ",errCode:" + baseResp.errCode);
        WeChatMode.isCallback = true;
        boolean ok = baseResp.errCode == BaseResp.ErrCode.ERR_OK;
        try {
            JSONObject obj = new JSONObject();
            obj.put("ret", ok ? 1 : 0);
            obj.put("msg", ok ? "成功" : baseResp.errStr);
            // Only a login reply carries an auth code; every other reply type is treated as a
            // share and gets no code field.
            if (baseResp instanceof SendAuth.Resp) {
                obj.put("code", ((SendAuth.Resp) baseResp).code);
                if (callback != null) {
                    callback.onFinished(ok ? 1 : 0, obj);
                }
            } else if (shareCallback != null) {
                shareCallback.onFinished(ok ? 1 : 0, obj);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Sits after the try block, so the activity closes even when building the JSON or calling
        // the callback throws.
        finish();
    }
}
