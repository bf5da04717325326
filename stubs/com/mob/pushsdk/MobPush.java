/*
 * Stand-in for the push and deep-link SDK (com.mob), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.mob.pushsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push service on the device: it keeps the receivers, posts local notifications through the
 * app's tailored class, and hands the receivers what the push server and the user do (the last
 * four methods, which stand for the server and for a tap).
 */
public class MobPush {

    private static final List<MobPushReceiver> receivers = new CopyOnWriteArrayList<>();
    private static final HashMap<Integer, MobPushNotifyMessage> postedMessages = new HashMap<>();
    private static final HashMap<Integer, Notification> postedNotifications = new HashMap<>();
    private static Class<? extends MobPushTailorNotification> tailorNotification;
    private static boolean clickLaunchesMainActivity;

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void removePushReceiver(MobPushReceiver receiver) {
        receivers.remove(receiver);
    }

    public static void setClickNotificationToLaunchMainActivity(boolean launch) {
        clickLaunchesMainActivity = launch;
    }

    public static <T extends MobPushTailorNotification> void setTailorNotification(Class<T> cls) {
        tailorNotification = cls;
    }

    /** One id per install, issued once the privacy policy is granted; "" before that. */
    public static void getRegistrationId(final MobPushCallback<String> callback) {
        Context context = MobSDK.getContext();
        String id = "";
        if (MobSDK.isPolicyGranted()) {
            SharedPreferences prefs = context.getSharedPreferences("mob_push", Context.MODE_PRIVATE);
            id = prefs.getString("registration_id", "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("registration_id", id).apply();
            }
        }
        final String registrationId = id;
        new Handler(context.getMainLooper()).post(() -> callback.onCallback(registrationId));
    }

    /**
     * The receivers hear the message as received; the app's tailored class builds the
     * notification, which is posted under the request's id. Without a tailored class nothing is
     * posted.
     */
    public static void addLocalNotification(MobPushLocalNotification request) {
        Context context = MobSDK.getContext();
        MobPushNotifyMessage message = new MobPushNotifyMessage(request.title, request.content, request.extrasMap);
        for (MobPushReceiver receiver : receivers) {
            receiver.onNotifyMessageReceive(context, message);
        }
        if (tailorNotification == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        try {
            notification = tailorNotification.getDeclaredConstructor().newInstance().getNotification(context, manager, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        manager.notify(request.notificationId, notification);
        postedMessages.put(request.notificationId, message);
        postedNotifications.put(request.notificationId, notification);
    }

    public static void clearAllNotification() {
        Context context = MobSDK.getContext();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        postedMessages.clear();
        postedNotifications.clear();
    }

    /**
     * The user taps the notification posted under this id: the receivers hear it opened and, when
     * the app asked for it, the notification's own intent is sent with the message filled in as
     * "msg".
     */
    public static void tapNotification(int notificationId) throws Exception {
        Context context = MobSDK.getContext();
        MobPushNotifyMessage message = postedMessages.get(notificationId);
        for (MobPushReceiver receiver : receivers) {
            receiver.onNotifyMessageOpenedReceive(context, message);
        }
        Notification notification = postedNotifications.get(notificationId);
        if (clickLaunchesMainActivity && notification.contentIntent != null) {
            notification.contentIntent.send(context, 0, new Intent().putExtra("msg", message));
        }
    }

    /** The push server sends a custom message. */
    public static void receiveCustomMessage(MobPushCustomMessage message) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onCustomMessageReceive(MobSDK.getContext(), message);
        }
    }

    /** The push server answers an alias request. */
    public static void answerAlias(String alias, int operation, int errorCode) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onAliasCallback(MobSDK.getContext(), alias, operation, errorCode);
        }
    }

    /** The push server answers a tags request. */
    public static void answerTags(String[] tags, int operation, int errorCode) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onTagsCallback(MobSDK.getContext(), tags, operation, errorCode);
        }
    }
}
