/*
 * Robolectric tests for the push side of the SDK. They cover MobPushSdkModule posting a local
 * notification, MobTechSdkManager passing push events to a registered PushCallback, and
 * MobPushCustomerNotification building notifications that open MainActivity with their own
 * payload. They also check launch intents that open a pushed page or carry a link invitation, and
 * the registration id once the privacy policy is granted.
 */
package com.fenvevan.flowsdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvevan.flowsdk.api.PushCallback;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.view.activity.PushWebViewActivity;
import com.flowapp.ybhw.hcybh.MainActivity;
import com.flowapp.ybhw.hcybh.TestHost;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MobPushSdkModuleTest {

    /**
     * Id the local notification is looked up by after sendMobNotification.
     */
    private static final int NOTIFY_ID = 789456123;
    /**
     * Callback events in the order they arrived, one label each.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private final PushCallback callback = new PushCallback() {
        @Override
        public void onCustomMessageReceive(Context context, MobPushCustomMessage message) {
            heard.add("custom");
        }

        @Override
        public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
            heard.add("received " + message.getTitle());
        }

        @Override
        public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
            heard.add("opened " + message.getTitle());
        }

        @Override
        public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
            heard.add("tags " + tags.length);
        }

        @Override
        public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
            heard.add("alias " + alias);
        }
    };

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aLocalNotificationIsPostedAndItsEventsReachTheGame() throws Exception {
        TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        MobTechSdkManager.getInstance().registerPushListener(callback);

        // Title and content become the notification text; the data object is passed on as a JSON
        // string.
        MobPushSdkModule.getInstance().sendMobNotification("{\"title\":\"Daily\",\"content\":\"Gift\",\"data\":{\"k\":\"v\"}}");

        Notification notification = shadowOf(notifications()).getNotification(NOTIFY_ID);
        assertEquals("Daily", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gift", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification launches MainActivity with the data JSON in
        // sdk_notification_data.
        Intent tapIntent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapIntent.getComponent().getClassName());
        assertEquals("{\"k\":\"v\"}", tapIntent.getStringExtra("sdk_notification_data"));

        // Drives the push SDK's events: a tap on the posted notification, a custom message, then
        // alias and tags replies.
        MobPush.tapNotification(NOTIFY_ID);
        MobPush.receiveCustomMessage(new MobPushCustomMessage("hello"));
        MobPush.answerAlias("hero", 0, 0);
        MobPush.answerTags(new String[]{"a", "b"}, 0, 0);

        assertEquals(Arrays.asList("received Daily", "opened Daily", "custom", "alias hero", "tags 2"), heard);
        // Opening the local notification stores pushOpenData with localNotification "true" and the
        // same data string.
        JSONObject opened = new JSONObject(SpUtil.getInstance().getSpData(app, "pushOpenData", "pushOpenData"));
        assertEquals("true", opened.getString("localNotification"));
        assertEquals("{\"k\":\"v\"}", opened.getString("data"));
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launched.getComponent().getClassName());

        MobTechSdkManager.getInstance().clearAllNotification();
        // After removeReceiver the alias reply is no longer heard, so the count stays at five;
        // clearAllNotification has already emptied the notification list.
        MobPushSdkModule.getInstance().removeReceiver();
        MobPush.answerAlias("gone", 0, 0);
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(5, heard.size());
    }

    @Test
    public void eachNotificationOpensTheAppWithItsOwnPayload() throws Exception {
        TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        MobPushCustomerNotification tailor = new MobPushCustomerNotification();
        HashMap<String, String> first = new HashMap<>();
        first.put("data", "{\"gift\":1}");
        HashMap<String, String> second = new HashMap<>();
        second.put("pushData", "{\"gift\":2}");

        // The first payload sits under data and the second under pushData. Each notification's tap
        // intent keeps its own payload, so building the second does not overwrite the first.
        Notification older = tailor.getNotification(app, notifications(), new MobPushNotifyMessage("Gift", "One", first));
        Notification newer = tailor.getNotification(app, notifications(), new MobPushNotifyMessage("Gift", "Two", second));

        assertEquals("{\"gift\":1}", shadowOf(older.contentIntent).getSavedIntent().getStringExtra("sdk_notification_data"));
        assertEquals("{\"gift\":2}", shadowOf(newer.contentIntent).getSavedIntent().getStringExtra("sdk_notification_data"));
    }

    @Test
    public void textThatIsNotJsonPostsNothing() throws Exception {
        TestHost.start();
        MobTechSdkManager.getInstance().registerPushListener(callback);

        // Plain text is not JSON: nothing is posted and no callback fires.
        MobPushSdkModule.getInstance().sendMobNotification("Daily gift");

        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void aLaunchByAPushWithAUrlOpensThePage() throws Exception {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("url", "https://news.example/event");
        // The pushed message rides in the msg extra, with the page address under url in its
        // extras.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("msg", new MobPushNotifyMessage("News", "Event", extras));

        TestHost.start(launch);

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushWebViewActivity.class.getName(), page.getComponent().getClassName());
        PushWebViewActivity web = Robolectric.buildActivity(PushWebViewActivity.class, page).setup().get();
        // setContentView made the WebView the first child of the content frame.
        ViewGroup content = web.findViewById(android.R.id.content);
        assertEquals("https://news.example/event", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void aLinksInvitationIsSavedAndReturned() throws Exception {
        // The invitation id comes from the invitation query parameter of a link launch.
        ActivityController<MainActivity> app = TestHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/play?invitation=INV-1")));
        assertEquals("INV-1", MobTechSdkManager.getInstance().getInvitationId());

        // A new link intent goes through MainActivity.onNewIntent and replaces the invitation id.
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/game/invite?invitation=INV123&from=share")));
        assertEquals("INV123", MobTechSdkManager.getInstance().getInvitationId());
    }

    @Test
    public void theRegistrationIdComesOncePolicyIsGranted() throws Exception {
        TestHost.start();
        TestHost.Answers answers = new TestHost.Answers();

        // The policy is granted before the request. The registration id request then answers ret
        // 1, with pushId equal to the id the manager holds.
        MobTechSdkManager.getInstance().submitMobPushPolicyGrantResult(true);
        MobTechSdkManager.getInstance().getRegistartionId(answers);
        TestHost.idle(10);

        JSONObject answer = answers.await(1);
        assertEquals(1, answer.getInt("ret"));
        assertEquals(1, (int) answers.rets.get(0));
        assertEquals(MobTechSdkManager.getInstance().getRegisterId(), answer.getString("pushId"));
    }
}
