/*
 * Stand-in for the push and deep-link SDK (com.mob), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.mob.pushsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** The app's own notification builder, which the push service calls for every message. */
public abstract class MobPushTailorNotification {
    public abstract Notification getNotification(Context context, NotificationManager notificationManager, MobPushNotifyMessage message);
}
