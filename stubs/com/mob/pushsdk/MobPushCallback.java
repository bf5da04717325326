/*
 * Stand-in for the push and deep-link SDK (com.mob), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}
