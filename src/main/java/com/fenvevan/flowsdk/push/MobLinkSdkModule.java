/*
 * Listens for MobLink scene restores and keeps any "invitation" parameter in SpUtil storage, where
 * getInvitationId reads it back. init must run first: it stores the context that both the save and
 * the read pass to SpUtil, and it registers this singleton as MobLink's restore listener.
 */
package com.fenvevan.flowsdk.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mob.moblink.MobLink;
import com.mob.moblink.RestoreSceneListener;
import com.mob.moblink.Scene;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.SpUtil;

public class MobLinkSdkModule implements RestoreSceneListener {

    /**
     * Stays null until init runs, so a read or save before then passes a null context to SpUtil.
     */
    private Context mContext;

    private static final MobLinkSdkModule instance = new MobLinkSdkModule();
    private static final String TAG = "[MobLinkSdkModule]";

    public static MobLinkSdkModule getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        MobLink.setRestoreSceneListener(this);
    }

    public String getInvitationId() {
        // The value read here is whatever willRestoreScene last saved under the same name and key,
        // because each new invitation overwrites the stored one.
        String moblinkInvitation = SpUtil.getInstance().getSpData(mContext, "invitation", "invitation");
        return moblinkInvitation;
    }

    public void updateNewIntent(Activity activity, Intent intent) {
        MobLink.updateNewIntent(intent, activity);
    }

    @Override
    public Class<? extends Activity> willRestoreScene(Scene scene) {
        LogUtil.d(TAG + "willRestoreScene scene path:" + scene.path + ",scene params:" + scene.params);
        // Only scenes that carry an "invitation" key are stored. A null value saves nothing, which
        // leaves any invitation stored earlier in place.
        if (scene.params.containsKey("invitation")) {
            try {
                Object invitation = scene.params.get("invitation");
                LogUtil.d(TAG + "invitation:" + invitation);
                if (invitation != null) {
                    LogUtil.d(TAG + "willRestoreScene return invitation is " + invitation.toString());
                    SpUtil.getInstance().saveSp(mContext, "invitation", "invitation", invitation.toString());
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void completeRestore(Scene scene) {
        LogUtil.d(TAG + "completeRestore scene:" + scene);
    }

    @Override
    public void notFoundScene(Scene scene) {
        LogUtil.d(TAG + "notFoundScene scene:" + scene);
    }
}
