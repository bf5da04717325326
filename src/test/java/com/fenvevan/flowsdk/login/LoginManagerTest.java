/*
 * Robolectric tests that drive LoginManager.login from a started MainActivity. They check both the
 * answers handed to a TestHost.Answers collector and what the game server recorded. The cases
 * cover a device login that registers only once, a token login that falls back to a login by type,
 * a WeChat login that completes only when WXEntryActivity receives the auth reply, and a refused
 * sign.
 */
package com.fenvevan.flowsdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenvevan.flowsdk.WZSDK_Platform;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.entity.LoginInfo;
import com.fenvevan.flowsdk.manager.SDKManager;
import com.flowapp.ybhw.hcybh.MainActivity;
import com.flowapp.ybhw.hcybh.TestHost;
import com.flowapp.ybhw.hcybh.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import gameserver.GameServer;

import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /**
     * Builds a LoginInfo with only its login type set.
     */
    private static LoginInfo info(String type) {
        LoginInfo info = new LoginInfo();
        info.setLoginType(type);
        return info;
    }

    @Test
    public void deviceLoginRegistersOnceAndStoresTheUser() throws Exception {
        MainActivity activity = TestHost.start();
        TestHost.Answers answers = new TestHost.Answers();

        LoginManager.getInstance().login(activity, info(LoginManager.LoginType.DEVICE_LOGIN), answers);
        JSONObject first = answers.await(1).getJSONObject("content");
        String userId = first.getString("user_id");
        // Matches only login events for this user, so that events recorded by the server for other
        // users are not picked up.
        Predicate<JSONObject> loginEvents = json -> "login".equals(json.optString("event")) && userId.equals(json.optString("uid"));
        // The first matching event belongs to the registering login; the second, read at the end,
        // belongs to the repeat login and has is_reg 0.
        JSONObject event = TestHost.awaitReceived(GameServer.EVENT, 1, loginEvents).get(0);
        LoginManager.getInstance().login(activity, info(LoginManager.LoginType.DEVICE_LOGIN), answers);
        JSONObject second = answers.await(2).getJSONObject("content");

        assertEquals(1, first.getInt("is_reg"));
        assertEquals(0, second.getInt("is_reg"));
        assertEquals(userId, second.getString("user_id"));
        // The token from the latest login is the one SpUtil holds under login_token.
        assertEquals(second.getString("token"), SpUtil.getInstance().getSpData(activity, "login_token", "login_token"));
        assertEquals(userId, SDKManager.getInstance().getDataMap().get("uid"));
        assertEquals("flowdemo01", event.getString("appid"));
        assertEquals("device", event.getJSONObject("data").getString("type"));
        assertEquals(1, event.getJSONObject("data").getInt("is_reg"));
        assertEquals(0, TestHost.awaitReceived(GameServer.EVENT, 2, loginEvents).get(1).getJSONObject("data").getInt("is_reg"));
    }

    @Test
    public void anUnknownTokenFallsBackToALoginByType() throws Exception {
        MainActivity activity = TestHost.start();
        LoginInfo info = info(LoginManager.LoginType.DEVICE_LOGIN);
        info.setTokenLogin(true);
        // The server never issued this token, so the token login is expected to fail and fall
        // back.
        info.setToken("never-issued");
        TestHost.Answers answers = new TestHost.Answers();

        LoginManager.getInstance().login(activity, info, answers);

        JSONObject answer = answers.await(1);
        assertEquals(1, answer.getInt("ret"));
        // The fallback clears the token-login flag on the caller's own LoginInfo.
        assertFalse(info.isTokenLogin());
        List<JSONObject> forms = TestHost.server().received(GameServer.LOGIN);
        // The last two login forms show the order: first the token attempt, then a device login by
        // type.
        assertEquals("never-issued", forms.get(forms.size() - 2).getString("token"));
        assertEquals("device", forms.get(forms.size() - 1).getString("type"));

        // The flag is set again because the fallback cleared it. This time the token comes from
        // the first answer, and the login must return the same user.
        info.setTokenLogin(true);
        info.setToken(answer.getJSONObject("content").getString("token"));
        LoginManager.getInstance().login(activity, info, answers);
        assertEquals(answer.getJSONObject("content").getString("user_id"), answers.await(2).getJSONObject("content").getString("user_id"));
    }

    @Test
    public void weChatLoginWithoutWeChatFailsOnceThenItsReplyLogsIn() throws Exception {
        MainActivity activity = TestHost.start();
        TestHost.Answers answers = new TestHost.Answers();
        LoginManager.getInstance().login(activity, info(LoginManager.LoginType.WX_LOGIN), answers);
        // With no WeChat app id configured, the login answers at once with the failure message.
        assertEquals("微信登录失败", answers.await(1).getString("msg"));
        // Sets the WeChat app id through the platform data; a later check finds it stored under
        // wxAppId.
        WZSDK_Platform.getInstance().setData("{\"wappid\":\"wx0123456789abcdef\"}");

        LoginManager.getInstance().login(activity, info(LoginManager.LoginType.WX_LOGIN), answers);

        // Even with an app id, the login attempt answers with ret 0 and the same message.
        assertEquals(0, answers.await(2).getInt("ret"));
        assertEquals("微信登录失败", answers.all.get(1).getString("msg"));
        // After 6000 ms of idle time the count is still two, so no further answer follows the
        // failure.
        TestHost.idle(6000);
        assertEquals(2, answers.all.size());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        // Creating the activity runs handleIntent on its default intent; the reply is then
        // delivered directly through onResp.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(resp);
        TestHost.idle(6000);

        assertTrue(entry.isFinishing());
        JSONObject answer = answers.await(3);
        assertEquals(1, answer.getInt("ret"));
        assertEquals(3, answers.all.size());
        // The auth code reached the server as a login form of type w, which produced the third
        // answer with ret 1.
        List<JSONObject> forms = TestHost.server().received(GameServer.LOGIN);
        assertEquals("wx-code-1", forms.get(forms.size() - 1).getString("code"));
        assertEquals("w", forms.get(forms.size() - 1).getString("type"));
        assertEquals("wx0123456789abcdef", SpUtil.getInstance().getSpData(activity, "wxAppId", "wxAppId"));

        // A WeChat token login with an unknown token ends in the WeChat failure message, with 0 as
        // its callback code.
        LoginInfo expired = info(LoginManager.LoginType.WX_LOGIN);
        expired.setTokenLogin(true);
        expired.setToken("expired");
        LoginManager.getInstance().login(activity, expired, answers);
        assertEquals("微信登录失败", answers.await(4).getString("msg"));
        assertEquals(0, (int) answers.rets.get(3));
    }

    @Test
    public void aWrongSignIsRefused() throws Exception {
        MainActivity activity = TestHost.start();
        // Overwrites the FLOW_APP_KEY meta-data in the shadowed package info, so the login is
        // refused with "sign error".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("FLOW_APP_KEY", "not-the-key");
        TestHost.Answers answers = new TestHost.Answers();

        LoginManager.getInstance().login(activity, info(LoginManager.LoginType.DEVICE_LOGIN), answers);

        assertEquals(0, answers.await(1).getInt("ret"));
        assertEquals(0, (int) answers.rets.get(0));
        assertEquals("sign error", answers.all.get(0).getString("msg"));
    }
}
