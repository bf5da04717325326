/*
 * Checks that starting MainActivity runs the SDK's init. The activity must become WZSdkManager's
 * init context, and ms.bd.c.a_2.b().a() must return the application context.
 */
package com.flowapp.ybhw.hcybh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fenvevan.flowsdk.manager.WZSdkManager;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsTheSdkThroughItsRealInit() throws Exception {
        MainActivity activity = TestHost.start();

        assertSame(activity, WZSdkManager.getInstance().getInitContext());
        assertSame(activity.getApplicationContext(), ms.bd.c.a_2.b().a());
        String did = new org.json.JSONObject(com.fenvevan.flowsdk.commom.MyCommon.getFlowDeviceInfo(activity)).getString("did");
        // Only start events whose di contains this device's did count, so start events from other
        // tests in the same run are skipped; the first match must carry appid flowdemo01.
        assertEquals("flowdemo01", TestHost.awaitReceived(GameServer.START_EVENT, 1,
                json -> json.optString("di").contains(did)).get(0).getString("appid"));
    }
}
