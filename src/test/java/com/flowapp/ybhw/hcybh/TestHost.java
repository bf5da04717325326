package com.flowapp.ybhw.hcybh;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.fenvevan.flowsdk.api.OkHttpInterface;
import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.manager.WZSdkManager;
import com.fenvevan.flowsdk.network.SdkUrlApi;

import gameserver.GameServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests share: the game-server stand-in, started once and set in SdkUrlApi before the
 * SDK first sends, and the app's start.
 */
public class TestHost {

    /** The manifest's FLOW_APP_KEY, which the server is given. */
    public static final String APP_KEY = "k7Qw2Zr9Lx4Pm8Ns";
    private static GameServer server;

    public static synchronized GameServer server() throws Exception {
        if (server == null) {
            server = GameServer.start(APP_KEY);
            SdkUrlApi.BASE_URL = server.url();
            SdkUrlApi.BASE_TJ_URL = server.url();
        }
        return server;
    }

    public static MainActivity start() throws Exception {
        return start(null).get();
    }

    /** A new start of the app by this intent: the SDK's data map, process memory, starts empty. */
    public static ActivityController<MainActivity> start(Intent intent) throws Exception {
        server();
        WZSdkManager.getInstance().getData().clear();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Waits up to 10 s for what other threads (OkHttp, the server) do, running what they hand the main looper. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the main looper's clock run on, doing what falls due. */
    public static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The server's records on a path that match, once at least count have arrived. */
    public static List<JSONObject> awaitReceived(String path, int count, Predicate<JSONObject> match) throws Exception {
        List<JSONObject> found = new CopyOnWriteArrayList<>();
        await(() -> {
            found.clear();
            try {
                for (JSONObject object : server().received(path)) {
                    if (match.test(object)) {
                        found.add(object);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return found.size() >= count;
        });
        return found;
    }

    /** Collects what a callback hears: onFinished's json, a success's body, a failure as ret -1. */
    public static class Answers implements WSDKCallback, OkHttpInterface.CallBack {
        public final List<JSONObject> all = new CopyOnWriteArrayList<>();
        public final List<Integer> rets = new CopyOnWriteArrayList<>();

        @Override
        public void onFinished(int ret, JSONObject data) {
            rets.add(ret);
            all.add(data);
        }

        @Override
        public void onSuccess(int responseCode, Call call, Response response, Object object) {
            try {
                all.add(new JSONObject(String.valueOf(object)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onFailure(int responseCode, Call call, String json) {
            try {
                all.add(new JSONObject().put("ret", -1).put("code", responseCode).put("msg", json));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** The answer after count have arrived. */
        public JSONObject await(int count) throws InterruptedException {
            TestHost.await(() -> all.size() >= count);
            return all.get(count - 1);
        }
    }
}
