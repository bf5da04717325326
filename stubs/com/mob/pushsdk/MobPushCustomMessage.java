/*
 * Stand-in for the push and deep-link SDK (com.mob), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.mob.pushsdk;

/** A message that the push server sends to the app without a notification. */
public class MobPushCustomMessage {

    private final String content;

    public MobPushCustomMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MobPushCustomMessage{content=" + content + "}";
    }
}
