/*
 * Creates the SDK's notification channel when constructed, then returns notification builders for
 * it, which callers still have to post.
 */
package com.fenvevan.flowsdk.commom;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Builds the SDK's push notifications on a channel of their own, with the app's launcher icon.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "flow_sdk_push";

    private final Context context;

    public NotificationUtils(Context context) {
        this.context = context;
        // Channels exist only from API 26. Creating one with an id that already exists does not
        // change it, so building this class again keeps the first channel's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public NotificationCompat.Builder getQuestionNotification(String title, String content, PendingIntent pendingIntent) {
        // On older versions the channel id is ignored. Auto-cancel removes the notification when
        // it is tapped, and the small icon is the app's icon resource.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }
}
