package com.fenvevan.flowsdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.flowapp.ybhw.hcybh.R;
import com.fenvevan.flowsdk.commom.MyCommon;

import java.util.List;

public class MyForegroundService extends Service {

    private static final String TAG = "[ForegroundService]";
    public static String title = "";
    public static String content = "";
    private static final int SERVICE_ID = 1112233;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG,"ForegroundService 创建了");
    }

    private void getNotification() {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
            startForeground(SERVICE_ID, new Notification());
            startService(new Intent(this, MyForegroundService.InnerService.class));
        }else{
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("myTestAndroid", "myTestAndroid", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            if (notificationManager != null) {
                PendingIntent pendingIntent = PendingIntent.getActivity(this,SERVICE_ID, getAppOpenIntentByPackageName(this, "",MyCommon.getPackageName(this)), PendingIntent.FLAG_UPDATE_CURRENT);
                notificationManager.createNotificationChannel(notificationChannel);
                Notification notification = new NotificationCompat.Builder(this, "myTestAndroid")
                        .setContentTitle(title)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentText(content)
                        .setAutoCancel(false)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pendingIntent)
                        .build();
                startForeground(SERVICE_ID, notification);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class InnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
            Log.e(TAG, "InnerService 创建了");
            startForeground(SERVICE_ID, new Notification());
            stopSelf();
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        getNotification();
        return START_STICKY;
    }
    /**
     * 根据包名判断应用列表中是否有当前包名的应用，没有就返回空意图
     */
    public Intent getAppOpenIntentByPackageName(Context context, String msg,
                                                String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.putExtra("sdk_notification", "sdk_notification");
        mainIntent.putExtra("sdk_notification_data", msg);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> list = manager.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);//根据mainIntent解析合适的Activity列表。返回结果为ResolveInfo对象形成的list。
        String className = null;

        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            if (info.activityInfo.packageName.equals(packageName)) {
                className = info.activityInfo.name;
                break;
            }
        }
        // LAUNCHER Activity not found 没找到直接返回
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        ComponentName cn = new ComponentName(packageName, className);
        mainIntent.setComponent(cn);//cn包含了包名和主Activity全限定名
        //set the launched activity, main Activity ,start by click.
        return mainIntent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        startService(new Intent(getApplicationContext(), MyForegroundService.class));
    }
}
