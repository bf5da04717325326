/*
 * Plays one session against the local GameServer and prints each answer instead of asserting: a
 * device login, a custom event, a rewarded ad, a local push notification, then what the server
 * recorded on each path. Each call gets its own TestHost.Answers and blocks on its first answer,
 * so the steps run in order.
 */
package com.flowapp.ybhw.hcybh;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fenvevan.flowsdk.entity.LoginInfo;
import com.fenvevan.flowsdk.login.LoginManager;
import com.fenvevan.flowsdk.manager.ad.TTAdUtils;
import com.fenvevan.flowsdk.network.MyRequestManager;
import com.fenvevan.flowsdk.push.MobPushSdkModule;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The README's example: the app starts against the game-server stand-in and a game plays its
 * part. Its name keeps it out of the test run; run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void playsAGame() throws Exception {
        // Started before the activity, so SdkUrlApi already points at this server when the SDK
        // first sends.
        GameServer server = TestHost.server();
        System.out.println("game server stand-in at " + server.url());
        MainActivity activity = TestHost.start();

        TestHost.Answers login = new TestHost.Answers();
        LoginInfo info = new LoginInfo();
        info.setLoginType(LoginManager.LoginType.DEVICE_LOGIN);
        LoginManager.getInstance().login(activity, info, login);
        System.out.println("device login -> " + login.await(1));

        TestHost.Answers event = new TestHost.Answers();
        MyRequestManager.getInstance().customEvent("level_up", "{\"lv\":3}", event);
        System.out.println("custom event -> " + event.await(1));

        TestHost.Answers reward = new TestHost.Answers();
        TTAdUtils.getInstance().rewardAdShow(activity, "daily_bonus", "reward-unit", reward);
        // TTBaseAd's load and show steps are delayed posts on the main looper: the load after 500
        // ms, then steps 1000 ms apart. The clock is run on 5 s so they fall due, and rets.get(0)
        // is the first ret onFinished received.
        TestHost.idle(5000);
        System.out.println("reward ad -> ret " + reward.rets.get(0) + " " + reward.await(1));

        MobPushSdkModule.getInstance().sendMobNotification("{\"title\":\"Daily gift\",\"content\":\"Come back for it\",\"data\":{\"gift\":1}}");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first notification posted, which here is the push just sent.
        Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
        System.out.println("local push -> posted \"" + notification.extras.getString(Notification.EXTRA_TITLE)
                + "\": \"" + notification.extras.getString(Notification.EXTRA_TEXT) + "\"");

        // Waits until at least three ad events have reached the server, then sleeps 500 ms so late
        // requests still land before the records are printed.
        TestHost.await(() -> server.received(GameServer.AD_EVENT).size() >= 3);
        Thread.sleep(500);
        for (String path : new String[]{GameServer.LOGIN, GameServer.START_EVENT, GameServer.EVENT, GameServer.AD_EVENT}) {
            System.out.println("server recorded on " + path + ":");
            server.received(path).forEach(json -> System.out.println("  " + json));
        }
    }
}
