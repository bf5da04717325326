/*
 * Stand-in for the push and deep-link SDK (com.mob), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MobLink {

    private static RestoreSceneListener listener;

    public static void setRestoreSceneListener(RestoreSceneListener restoreSceneListener) {
        listener = restoreSceneListener;
    }

    /**
     * Turns the intent's link into a Scene (path, query parameters) for the listener; an intent
     * without a link restores nothing.
     */
    public static void updateNewIntent(Intent intent, Activity activity) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || listener == null) {
            return;
        }
        Scene scene = new Scene();
        scene.path = uri.getPath();
        for (String name : uri.getQueryParameterNames()) {
            scene.params.put(name, uri.getQueryParameter(name));
        }
        Class<? extends Activity> target = listener.willRestoreScene(scene);
        if (target != null) {
            activity.startActivity(new Intent(activity, target));
        }
        listener.completeRestore(scene);
    }
}
