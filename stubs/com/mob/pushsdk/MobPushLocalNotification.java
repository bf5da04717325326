/*
 * Stand-in for the push and deep-link SDK (com.mob), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.mob.pushsdk;

import java.util.HashMap;

/** A request for a local notification; MobPush.addLocalNotification turns it into a message. */
public class MobPushLocalNotification {

    String title;
    String content;
    int notificationId;
    HashMap<String, String> extrasMap = new HashMap<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setExtrasMap(HashMap<String, String> extrasMap) {
        this.extrasMap = extrasMap;
    }
}
