/*
 * Stand-in for the push and deep-link SDK (com.mob), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.mob;

import android.content.Context;

import com.mob.pushsdk.MobPushCallback;

/** Keeps the app's context and the user's answer to the privacy policy. */
public class MobSDK {

    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted, MobPushCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onCallback(null);
        }
    }

    /** Push registers the device only once the policy is granted. */
    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
