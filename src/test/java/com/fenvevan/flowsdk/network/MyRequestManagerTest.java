/*
 * Robolectric tests for the SDK's network calls. A custom event carries the stored uid, AB ids,
 * app id and device info to the game server. Data that is not JSON fails without sending, the
 * start event marks only the first start, and a request to a port with no listener reaches the
 * failure answer.
 */
package com.fenvevan.flowsdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvevan.flowsdk.WZSDK_Platform;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.flowapp.ybhw.hcybh.MainActivity;
import com.flowapp.ybhw.hcybh.TestHost;

import gameserver.GameServer;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyRequestManagerTest {

    @Test
    public void customEventReachesTheServerWithTheStoredIds() throws Exception {
        MainActivity activity = TestHost.start();
        // Platform data sets the uid and AB ids; the numeric abrid 9 is expected on the server as
        // the string "9".
        WZSDK_Platform.getInstance().setData("{\"uid\":\"u-42\",\"abcid\":\"7\",\"abrid\":9}");
        TestHost.Answers answers = new TestHost.Answers();

        MyRequestManager.getInstance().customEvent("level_up", "{\"lv\":3}", answers);

        assertEquals(1, answers.await(1).getInt("ret"));
        // Filtering by this test's uid keeps other recorded events out.
        JSONObject sent = TestHost.awaitReceived(GameServer.EVENT, 1, json -> "u-42".equals(json.optString("uid"))).get(0);
        assertEquals("level_up", sent.getString("event"));
        assertEquals(3, sent.getJSONObject("data").getInt("lv"));
        assertEquals("flowdemo01", sent.getString("appid"));
        assertEquals("7", sent.getString("abcid"));
        assertEquals("9", sent.getString("abrid"));
        assertEquals(MyCommon.getFlowDeviceInfo(activity), sent.getString("di"));
    }

    @Test
    public void dataThatIsNotJsonSendsNothingAndFails() throws Exception {
        TestHost.start();
        TestHost.Answers answers = new TestHost.Answers();

        MyRequestManager.getInstance().customEvent("not_json_event", "{lv:", answers);
        MyRequestManager.getInstance().customEvent("after_it", "", answers);

        // Waiting for the later event means the earlier bad call has already had its turn to send,
        // so the noneMatch check below is meaningful.
        TestHost.awaitReceived(GameServer.EVENT, 1, json -> "after_it".equals(json.optString("event")));
        answers.await(2);
        assertEquals(-1, answers.all.get(0).getInt("ret"));
        assertEquals(1, answers.all.get(1).getInt("ret"));
        assertTrue(TestHost.server().received(GameServer.EVENT).stream().noneMatch(json -> "not_json_event".equals(json.optString("event"))));
    }

    @Test
    public void startEventIsFirstOnlyOnTheFirstStart() throws Exception {
        // The device info ties both start events to this device: f is 1 on the first start and 0
        // on the second.
        String di = MyCommon.getFlowDeviceInfo(TestHost.start());
        assertEquals(1, TestHost.awaitReceived(GameServer.START_EVENT, 1, json -> di.equals(json.optString("di"))).get(0).getInt("f"));

        TestHost.start();

        assertEquals(0, TestHost.awaitReceived(GameServer.START_EVENT, 2, json -> di.equals(json.optString("di"))).get(1).getInt("f"));
    }

    @Test
    public void aServerThatIsDownReachesOnFailure() throws Exception {
        TestHost.start();
        int port;
        // Port 0 asks the system for a free port, and closing the socket leaves nothing listening
        // there, so the request fails with ret and code -1.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        TestHost.Answers answers = new TestHost.Answers();

        OkHttpClientInstance.getInstance().adEventGetRequest("http://127.0.0.1:" + port + "/flow/event", "{}", answers);

        JSONObject failure = answers.await(1);
        assertEquals(-1, failure.getInt("ret"));
        assertEquals(-1, failure.getInt("code"));
    }
}
