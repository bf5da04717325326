/*
 * Contract for a game's push listener, with five methods, one for each kind of push event, each
 * given the Context the event arrived with.
 */
package com.fenvevan.flowsdk.api;

import android.content.Context;

import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;

/**
 * The game's push listener; MobPushSdkModule forwards each push event to it.
 */
public interface PushCallback {
    void onCustomMessageReceive(Context context, MobPushCustomMessage message);

    void onNotifyMessageReceive(Context context, MobPushNotifyMessage message);

    void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message);

    /**
     * Tag and alias results carry the operation and error code as plain ints.
     */
    void onTagsCallback(Context context, String[] tags, int operation, int errorCode);

    void onAliasCallback(Context context, String alias, int operation, int errorCode);
}
