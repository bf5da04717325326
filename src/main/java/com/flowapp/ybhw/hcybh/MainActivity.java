/*
 * Launcher activity that starts the flow SDK and forwards its own lifecycle events to the SDK
 * parts that need them. Resume goes to WeChat, activity results go to both the ad helper and
 * WeChat, and the launch intent and each new intent go to the MobTech link handler.
 */
package com.flowapp.ybhw.hcybh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvevan.flowsdk.login.mode.WeChatMode;
import com.fenvevan.flowsdk.manager.WZSdkManager;
import com.fenvevan.flowsdk.manager.ad.TTAdUtils;
import com.fenvevan.flowsdk.push.MobTechSdkManager;

import ms.bd.c.a_2;

/**
 * The launcher: starts the SDK and hands it the activity's events.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the application context in the a_2 singleton, where c0.a() reads it; until this
        // runs that read returns null.
        a_2.b().a(getApplicationContext());
        WZSdkManager.getInstance().init(this);
        MobTechSdkManager.getInstance().onCreate(this);
        MobTechSdkManager.getInstance().updateMobLinkNewIntent(this, getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        WeChatMode.getInstance().onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TTAdUtils.getInstance().onActivityResult(this, requestCode, resultCode, data);
        WeChatMode.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the held intent keeps getIntent() returning the latest launch. The new intent
        // then goes to the link handler, just as the first one did in onCreate.
        setIntent(intent);
        MobTechSdkManager.getInstance().updateMobLinkNewIntent(this, intent);
    }
}
