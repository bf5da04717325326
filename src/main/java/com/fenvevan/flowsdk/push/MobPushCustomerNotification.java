/*
 * Builds the notification MobPush shows for each incoming message, so that a tap reopens this
 * app's launcher activity with the message payload. getNotification picks the payload from the
 * message extras and asks getAppOpenIntentByPackageName for an explicit launch intent carrying it.
 * It then wraps that intent in a PendingIntent and builds the notification through
 * NotificationUtils.
 */
package com.fenvevan.flowsdk.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushTailorNotification;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.commom.NotificationUtils;

import java.util.HashMap;
import java.util.List;

// 自定义通知栏样式，此方法为通知栏自定义回调方法

public class MobPushCustomerNotification extends MobPushTailorNotification {

    private static final String TAG = "[MobPushCustomerNotification]";

    @Override
    public Notification getNotification(Context context, NotificationManager notificationManager, MobPushNotifyMessage mobPushNotifyMessage) {
        LogUtil.d(TAG + "mobPushNotifyMessage:" + mobPushNotifyMessage.toString());
        HashMap<String, String> extrasMap = mobPushNotifyMessage.getExtrasMap();
        /**
         * 获取通知栏唤起app时携带的数据
         */
        String data = extrasMap.get("data");
        String pushData = extrasMap.get("pushData");
        String dataInfo = "";
        // If both keys are non-empty, "pushData" wins, because it is checked last. For example,
        // data "a" with pushData "b" gives "b". If neither is set, the payload is "".
        if (!TextUtils.isEmpty(data)) {
            dataInfo = data;
        }
        if (!TextUtils.isEmpty(pushData)) {
            dataInfo = pushData;
        }
        // The request code is the payload's hash, so a notification with another payload gets its
        // own PendingIntent and FLAG_UPDATE_CURRENT doesn't replace an earlier one's extras.
        int requestCode = dataInfo.hashCode();
        PendingIntent pintent = PendingIntent.getActivity(context, requestCode, getAppOpenIntentByPackageName(context, dataInfo, MyCommon.getPackageName(context)), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationUtils(context).getQuestionNotification(mobPushNotifyMessage.getTitle(), mobPushNotifyMessage.getContent(), pintent).build();
        return notification;
    }


    /**
     * Asks PackageManager for the activities that answer MAIN with LAUNCHER and takes the first
     * one in the given package. If none matches, it returns null. The extras are set before the
     * query, and matching ignores extras, so they simply travel on the returned intent as the
     * "sdk_notification" marker and the "sdk_notification_data" payload.
     */
    public Intent getAppOpenIntentByPackageName(Context context, String extra, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.putExtra("sdk_notification", "sdk_notification");
        mainIntent.putExtra("sdk_notification_data", extra);
        String mainAct = null;
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);

        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            if (info.activityInfo.packageName.equals(packageName)) {
                mainAct = info.activityInfo.name;
                break;
            }
        }
        if (TextUtils.isEmpty(mainAct)) {
            return null;
        }
        // Setting the component makes the intent explicit, so only the found launcher activity
        // receives it.
        mainIntent.setComponent(new ComponentName(packageName, mainAct));
        return mainIntent;
    }
}
