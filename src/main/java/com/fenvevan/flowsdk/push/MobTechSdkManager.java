/*
 * Single entry point to the Mob SDKs. init starts MobSDK, then the push and link modules, then
 * installs MobPushCustomerNotification as the notification builder. The other methods delegate to
 * MobPushSdkModule or MobLinkSdkModule. The push registration id arrives asynchronously, so
 * getRegisterId returns "" until the first MobPush callback has stored it.
 */
package com.fenvevan.flowsdk.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.fenvevan.flowsdk.api.PushCallback;
import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.params.SDKParams;

import org.json.JSONObject;

public class MobTechSdkManager {

    private static final MobTechSdkManager instance = new MobTechSdkManager();
    private static final String TAG = "[MobTechSdkManager]";

    public static MobTechSdkManager getInstance() {
        return instance;
    }

    /**
     * MobSDK.init runs before the modules register their receiver and listener with MobPush and
     * MobLink, and the custom notification class is set last.
     */
    public void init(Context context) {
        mobSdkInit(context);
        MobPushSdkModule.getInstance().init(context);
        MobLinkSdkModule.getInstance().init(context);
        MobPushSdkModule.getInstance().setCustomerNotification(MobPushCustomerNotification.class);
    }

    public void mobSdkInit(Context context) {
        try {
            MobSDK.init(context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Stays "" until the first registration callback. Each later callback overwrites it.
     */
    private String registrationId = "";

    /**
     * Stores the id, then reports {"ret":1,"msg":...,"pushId":id} with code 1, which matches
     * SdkApi.SUCCESS. A null callback throws inside the try, where the exception is printed, but
     * the id is still stored first.
     */
    public void getRegistartionId(WSDKCallback callback) {
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String regId) {
                registrationId = regId;
                LogUtil.d(TAG + "RegistrationId:" + regId);
                try {
                    JSONObject object = new JSONObject();
                    object.put(SDKParams.Service.RET, 1);
                    object.put(SDKParams.Service.MSG, "获取成功");
                    object.put("pushId", regId);
                    callback.onFinished(1, object);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }


    /**
     * Passes the user's privacy choice to MobSDK without a result callback.
     */
    public void submitMobPushPolicyGrantResult(boolean grantResult) {
        MobSDK.submitPolicyGrantResult(grantResult, null);
    }


    /**
     * Forwards the activity so the push module can check the intent that launched it for a
     * notification "url".
     */
    public void onCreate(Activity activity) {
        MobPushSdkModule.getInstance().onCreate(activity);
    }

    public void registerPushListener(PushCallback callback) {
        MobPushSdkModule.getInstance().registerPushCallback(callback);
    }

    public String getRegisterId() {
        return registrationId;
    }

    public void updateMobLinkNewIntent(Activity activity, Intent intent) {
        MobLinkSdkModule.getInstance().updateNewIntent(activity, intent);
    }

    public void clearAllNotification() {
        MobPushSdkModule.getInstance().clearAllNotification();
    }

    public String getInvitationId() {
        return MobLinkSdkModule.getInstance().getInvitationId();
    }
}
