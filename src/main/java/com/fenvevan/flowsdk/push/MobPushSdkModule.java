/*
 * Wraps MobPush for the SDK. One receiver logs each push event and forwards it to the PushCallback
 * set by registerPushCallback. An activity started from a notification with a "url" extra is
 * redirected to PushWebViewActivity, and local notifications are posted from a JSON description.
 * init stores the context that the open handler uses for SpUtil and registers the receiver. Events
 * that arrive before a callback is registered are only logged.
 */
package com.fenvevan.flowsdk.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushLocalNotification;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.mob.pushsdk.MobPushTailorNotification;
import com.fenvevan.flowsdk.api.PushCallback;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.view.activity.PushWebViewActivity;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class MobPushSdkModule {

    private static MobPushSdkModule instance = new MobPushSdkModule();
    private static String TAG = "[MobPushSdkModule]";
    private Context mContext;

    public static MobPushSdkModule getInstance() {
        return instance;
    }

    private boolean isInit = false;
    /**
     * Every local notification posted by sendMobNotification uses this one id.
     */
    private static final int notifyId = 789456123;
    /**
     * Holds one callback at a time, so registering again replaces the previous one. Each receiver
     * method checks it for null before forwarding.
     */
    private PushCallback callback;


    public void init(Context context) {
        mContext = context;
        isInit = true;
        LogUtil.d(TAG + "init PushReceiver");
        MobPush.addPushReceiver(mobPushReceiver);//添加推送监听
        //通知栏点击后跳到主Activity
        MobPush.setClickNotificationToLaunchMainActivity(true);
    }


    public <T extends MobPushTailorNotification> void setCustomerNotification(Class<T> clsTailorNotification) {
        try {
            MobPush.setTailorNotification(clsTailorNotification);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * Call this from the activity's onCreate, so a notification tap that started the activity is
     * handled through its launch intent.
     */
    public void onCreate(Activity activity) {
        dealPushResponse(activity, activity.getIntent());
    }

    public void registerPushCallback(PushCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns early when the intent has no extras or its bundle has no keys. If a "msg" entry is
     * present, it must be a MobPushNotifyMessage for the cast to succeed.
     */
    private void dealPushResponse(Context context, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                LogUtil.d(TAG + "PushResponse bundle的值为空" + bundle);
                return;
            }
            Set<String> extraKey = bundle.keySet();
            if (extraKey == null || extraKey.isEmpty()) {
                return;
            }
            MobPushNotifyMessage mobPushNotifyMessage = (MobPushNotifyMessage) bundle.get("msg");
            if (mobPushNotifyMessage != null) {
                HashMap<String, String> extrasMap = mobPushNotifyMessage.getExtrasMap();
                String url = extrasMap.get("url");
                LogUtil.d(TAG + "PushResponse url:" + url);
                if (!TextUtils.isEmpty(url)) {
                    // The incoming intent itself is reused: its flags are replaced, its target
                    // changes to PushWebViewActivity, and its original extras, "msg" included, go
                    // along with "url". NEW_TASK allows the start from a context that is not an
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, PushWebViewActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            }
            LogUtil.d(TAG + "PushResponse bundle===========================点击信息" + bundle.toString());
        }
    }

    /**
     * A single final instance, so removeReceiver unregisters exactly the receiver that init added.
     */
    private final MobPushReceiver mobPushReceiver = new MobPushReceiver() {
        @Override
        public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
            LogUtil.d(TAG + "onAliasCallback alias:" + alias + ",operation:" + operation + ",errorCode:" + errorCode);
            if (callback != null) {
                callback.onAliasCallback(context, alias, operation, errorCode);
            }
        }

        @Override
        public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
            LogUtil.d(TAG + "onTagsCallback tags:" + tags.toString() + ",operation:" + operation + ",errorCode:" + errorCode);
            if (callback != null) {
                callback.onTagsCallback(context, tags, operation, errorCode);
            }
        }

        @Override
        public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
            LogUtil.d(TAG + "onNotifyMessageOpenedReceive mobPushNotifyMessage:" + mobPushNotifyMessage.toString());
            HashMap<String, String> extrasMap = mobPushNotifyMessage.getExtrasMap();
            // The extras are saved as JSON under "pushOpenData" before the callback runs, so the
            // callback can already read them. Each open overwrites the previous value. The save
            // uses mContext from init, not the context argument.
            if (mobPushNotifyMessage.getExtrasMap() != null) {
                try {
                    JSONObject jsonObject = new JSONObject(extrasMap);
                    SpUtil.getInstance().saveSp(mContext, "pushOpenData", "pushOpenData", jsonObject.toString());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            if (callback != null) {
                callback.onNotifyMessageOpenedReceive(context, mobPushNotifyMessage);
            }
        }

        @Override
        public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
            LogUtil.d(TAG + "onNotifyMessageReceive mobPushNotifyMessage:" + mobPushNotifyMessage.toString());
            if (callback != null) {
                callback.onNotifyMessageReceive(context, mobPushNotifyMessage);
            }
        }

        @Override
        public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {
            LogUtil.d(TAG + "onCustomMessageReceive mobPushNotifyMessage:" + mobPushCustomMessage.toString());
            if (callback != null) {
                callback.onCustomMessageReceive(context, mobPushCustomMessage);
            }
        }
    };

    public void removeReceiver() {
        MobPush.removePushReceiver(mobPushReceiver);
    }

    /**
     * msg must be a JSON object. A missing "title" or "content" becomes "" through optString, and
     * a "data" object is stored as text under the same "data" extra key that
     * MobPushCustomerNotification reads. For example, {"title":"Hi","data":{"k":1}} gives title
     * "Hi", empty content, and the extras localNotification=true and data={"k":1}. Invalid JSON is
     * logged, and nothing is posted.
     */
    public void sendMobNotification(String msg) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("localNotification", "true");
        LogUtil.d(TAG + "sendMobNotification");
        try {
            JSONObject detailObject = new JSONObject(msg);
            String title = detailObject.optString("title");
            String content = detailObject.optString("content");
            JSONObject dataObject = detailObject.optJSONObject("data");
            if (dataObject != null) {
                hashMap.put("data", dataObject.toString());
            }
            MobPushLocalNotification localNotification = new MobPushLocalNotification();//添加本地推送请求体信息，MobPushLocalNotification定义请求体
            localNotification.setTitle(title);//本地推送请求体设置通知标题
            localNotification.setContent(content);//设置通知内容
            localNotification.setNotificationId(notifyId);//设置通知id
            localNotification.setExtrasMap(hashMap);
            MobPush.addLocalNotification(localNotification);//发起本地推送
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtil.d(TAG + "sendMobNotification err msg:" + throwable.getMessage());
        }
    }

    /**
     * Any failure from MobPush is printed and not passed on to the caller.
     */
    public void clearAllNotification() {
        try {
            //清除所有通知
            MobPush.clearAllNotification();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


}
