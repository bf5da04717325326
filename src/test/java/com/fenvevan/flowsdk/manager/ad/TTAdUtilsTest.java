/*
 * Robolectric tests for TTAdUtils covering reward, full-screen, interstitial, splash, native,
 * list, banner and page-banner ads shown from a started MainActivity. Results arrive through
 * TestHost.Answers, ad events reach the game server, and ad views are counted on the window's root
 * view. TestHost.idle lets simulated time pass so that loads land and ads play out. Several checks
 * compare shown-view counts with a baseline taken before any ad.
 */
package com.fenvevan.flowsdk.manager.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fenvevan.flowsdk.entity.MySplashAd;
import com.fenvevan.flowsdk.manager.WZSdkManager;
import com.fenvevan.flowsdk.view.activity.SDKSplashActivity;
import com.flowapp.ybhw.hcybh.MainActivity;
import com.flowapp.ybhw.hcybh.TestHost;

import gameserver.GameServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TTAdUtilsTest {

    /**
     * One shared instance, so whatever an earlier call left behind, such as a loaded or failed ad,
     * is what the next call in the same test sees.
     */
    private final TTAdUtils ads = TTAdUtils.getInstance();

    /**
     * Ad views are counted as children of the window's root view.
     */
    private static ViewGroup root(MainActivity activity) {
        return (ViewGroup) activity.getWindow().getDecorView().getRootView();
    }

    /**
     * Counts only root children that are shown. A child that is GONE or INVISIBLE is skipped, so
     * hiding an ad lowers the count even while its view stays attached.
     */
    private static int shownViews(MainActivity activity) {
        int shown = 0;
        for (int i = 0; i < root(activity).getChildCount(); i++) {
            shown += root(activity).getChildAt(i).isShown() ? 1 : 0;
        }
        return shown;
    }

    /**
     * Builds a page-banner JSON array with one 600x90 entry per unit id, all under pname slot; an
     * empty unit id gives an entry whose load fails.
     */
    private static String pageBanners(String... units) throws Exception {
        JSONArray banners = new JSONArray();
        for (String unit : units) {
            banners.put(new JSONObject().put("uniondId", unit).put("width", 600).put("height", 90).put("pname", "slot"));
        }
        return banners.toString();
    }

    @Test
    public void preloadedRewardPlaysToItsEndAndOneLoadKeepsOneId() throws Exception {
        MainActivity activity = TestHost.start();
        TestHost.Answers answers = new TestHost.Answers();

        // Preloads under this place name and unit id; the 600 ms idle lets the load finish before
        // the show.
        ads.rewardAdPerload(activity, "激励", "reward-unit-1");
        TestHost.idle(600);
        ads.rewardAdShow(activity, "激励", "reward-unit-1", answers);
        // 4500 ms lets the video play to its end and the reward answer arrive.
        TestHost.idle(4500);

        JSONObject result = answers.await(1);
        assertEquals(1, (int) answers.rets.get(0));
        assertEquals(1, result.getInt("ret"));
        assertEquals("领取奖励", result.getString("msg"));
        assertEquals("12", result.getString("recpm"));
        // Expects request, stuff and view events for this unit; the map keys them by event name.
        List<JSONObject> events = TestHost.awaitReceived(GameServer.AD_EVENT, 3, json -> "reward-unit-1".equals(json.optString("uniid")));
        HashMap<String, String> ids = new HashMap<>();
        for (JSONObject event : events) {
            ids.put(event.getString("event"), event.getJSONObject("data").getString("id"));
        }
        assertEquals(new HashSet<>(Arrays.asList("request", "stuff", "view")), ids.keySet());
        // All three events carry one id that starts with WZSdkManager.startTime followed by an
        // underscore, so a single load keeps one id from request to view.
        assertEquals(1, new HashSet<>(ids.values()).size());
        assertTrue(ids.get("view").startsWith(WZSdkManager.startTime + "_"));
    }

    @Test
    public void aShowAskedWhileLoadingPlaysWhenTheLoadLands() throws Exception {
        MainActivity activity = TestHost.start();
        TestHost.Answers answers = new TestHost.Answers();

        ads.rewardAdPerload(activity, "激励", "reward-unit-2");
        // The show follows the preload with no idle between them, so it is asked while the load is
        // still pending.
        ads.rewardAdShow(activity, "激励", "reward-unit-2", answers);
        TestHost.idle(5000);

        assertEquals(1, answers.await(1).getInt("ret"));
        assertEquals(1, (int) answers.rets.get(0));
    }

    @Test
    public void aFailedLoadReachesTheCallbackAndIsDropped() throws Exception {
        MainActivity activity = TestHost.start();
        TestHost.Answers answers = new TestHost.Answers();

        // An empty unit id fails to load and answers with ret 0.
        ads.rewardAdShow(activity, "激励", "", answers);
        TestHost.idle(600);
        // A second show answers the same way, so the failed load is not kept as a ready ad.
        ads.rewardAdShow(activity, "激励", "", answers);
        TestHost.idle(600);

        assertEquals(Arrays.asList(0, 0), answers.rets);
        assertEquals("ad unit id is empty", answers.await(2).getString("msg"));
    }

    @Test
    public void splashOpensItsActivityAndItsResultComesBack() throws Exception {
        MainActivity activity = TestHost.start();
        TestHost.Answers answers = new TestHost.Answers();

        // The splash starts SDKSplashActivity for result; the test builds that activity from the
        // started intent itself.
        ads.splashShow(activity, "splash-unit", "code-1", answers);
        TestHost.idle(600);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SDKSplashActivity.class.getName(), started.intent.getComponent().getClassName());
        SDKSplashActivity splash = Robolectric.buildActivity(SDKSplashActivity.class, started.intent).setup().get();
        // After 3500 ms the splash has shown, set its result and finished.
        TestHost.idle(3500);

        assertTrue(splash.isFinishing());
        Intent result = shadowOf(splash).getResultIntent();
        // Passing the splash's result back to MainActivity reaches TTAdUtils.onActivityResult,
        // which answers ret 1.
        shadowOf(activity).receiveResult(started.intent, shadowOf(splash).getResultCode(), result);
        assertEquals(1, answers.await(1).getInt("ret"));
        assertEquals(1, (int) answers.rets.get(0));
        HashMap<String, String> ids = new HashMap<>();
        // Keeps only events that carry an id; the request and view ids must match.
        for (JSONObject event : TestHost.awaitReceived(GameServer.AD_EVENT, 2, json -> "splash-unit".equals(json.optString("uniid"))
                && json.optJSONObject("data").has("id"))) {
            ids.put(event.getString("event"), event.getJSONObject("data").getString("id"));
        }
        assertEquals(ids.get("request"), ids.get("view"));
    }

    @Test
    public void aSplashWithoutItsAdOrLeftBeforeItShowsReturnsToTheGame() throws Exception {
        MainActivity activity = TestHost.start();
        // An empty MySplashAd and no starting intent leave nothing to show, so the splash finishes
        // at once with ret 0 in its result intent.
        SDKSplashActivity.mySplashAd = new MySplashAd();
        ActivityController<SDKSplashActivity> empty = Robolectric.buildActivity(SDKSplashActivity.class).setup();
        assertTrue(empty.get().isFinishing());
        assertEquals(0, shadowOf(empty.get()).getResultIntent().getIntExtra("ret", -1));
        empty.pause().stop().destroy();

        ads.splashShow(activity, "splash-unit", "code-2", new TestHost.Answers());
        TestHost.idle(600);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<SDKSplashActivity> left = Robolectric.buildActivity(SDKSplashActivity.class, started).create().start().resume();
        // Leaving the splash and returning before its ad shows finishes the splash instead of
        // resuming the ad.
        left.pause().stop().restart().resume();
        assertTrue(left.get().isFinishing());
        left.pause().stop().destroy();
        // 5000 ms of idle time after destroy lets any delayed work from the left splash run before
        // the test ends.
        TestHost.idle(5000);
    }

    @Test
    public void fullVideoAndInterstitialPlayToTheirClose() throws Exception {
        MainActivity activity = TestHost.start();
        TestHost.Answers full = new TestHost.Answers();
        TestHost.Answers interstitial = new TestHost.Answers();

        // The full-screen and interstitial ads start together, and both play to their close within
        // the 4000 ms idle.
        ads.fullVideoAdShow(activity, "全屏", "full-unit", full);
        ads.chapingAdShow(activity, "插屏", "chaping-unit", 0, 0, interstitial);
        TestHost.idle(4000);

        assertEquals(1, full.await(1).getInt("ret"));
        assertEquals("播放完毕", full.all.get(0).getString("msg"));
        assertEquals("插屏关闭", interstitial.await(1).getString("msg"));
    }

    @Test
    public void aFullVideoShownWhileLoadingPlaysAndAFailedOneAnswers() throws Exception {
        MainActivity activity = TestHost.start();
        TestHost.Answers answers = new TestHost.Answers();

        // Shown right after its preload, the full video still plays once the load lands. The later
        // empty unit id then fails, so the answers are 1 then 0.
        ads.fullVideoAdPreload(activity, "全屏", "full-unit-2");
        ads.fullVideoAdShow(activity, "全屏", "full-unit-2", answers);
        TestHost.idle(4000);
        ads.fullVideoAdShow(activity, "全屏", "", answers);
        TestHost.idle(600);

        assertEquals("播放完毕", answers.await(1).getString("msg"));
        assertEquals("ad unit id is empty", answers.await(2).getString("msg"));
        assertEquals(Arrays.asList(1, 0), answers.rets);
    }

    @Test
    public void aNativeAdHiddenBeforeItRendersIsNotShown() throws Exception {
        MainActivity activity = TestHost.start();
        TestHost.Answers answers = new TestHost.Answers();

        // Hiding between the two shows removes the ad before it renders, so the only answer is ret
        // 0 with the delete message.
        ads.showNativeAd(activity, "native", "hidden-unit", 600, 300, 0, 0, answers);
        ads.nativeAdHide(activity, "native", "hidden-unit");
        ads.showNativeAd(activity, "native", "hidden-unit", 600, 300, 0, 0, answers);
        TestHost.idle(1200);

        assertEquals("删除该广告", answers.await(1).getString("msg"));
        assertEquals(Arrays.asList(0), answers.rets);
    }

    @Test
    public void bannersAndListAndNativeAdsPutTheirViewsOnTheWindow() throws Exception {
        MainActivity activity = TestHost.start();
        TestHost.Answers banner = new TestHost.Answers();
        TestHost.Answers nativeAd = new TestHost.Answers();

        String banners = "[{\"adUnitId\":\"b-7\",\"x\":\"0\",\"y\":\"0\",\"expressViewWidth\":\"600\",\"expressViewHeight\":\"90\",\"pName\":\"b\"},"
                + "{\"adUnitId\":\"b-8\",\"x\":\"0\",\"y\":\"100\",\"expressViewWidth\":\"600\",\"expressViewHeight\":\"90\",\"pName\":\"b\"}]";
        // Closing before any banner exists must not fail.
        ads.closeBanner(activity);
        // Showing before loading answers ret 0 with the load-first message; after loadBanner and
        // the idle, the same call answers ret 1.
        ads.showBanner(activity, banners, banner);
        ads.loadBanner(activity, banners);
        ads.perloadListAd(activity, "list", "list-unit", 600, 300);
        ads.showNativeAd(activity, "native", "native-unit", 600, 300, 10, 20, nativeAd);
        // Page banner placed at x 5, y 6, as index 0.
        ads.pageBannerAdShow(activity, "[{\"uniondId\":\"page-unit\",\"width\":600,\"height\":90,\"pname\":\"p\",\"x\":5,\"y\":6,\"index\":0}]");
        TestHost.idle(1200);
        ads.showBanner(activity, banners, banner);
        ads.showListAd(activity, "list", "list-unit", 0, 0);

        assertEquals(Arrays.asList(0, 1), banner.rets);
        assertEquals("请先加载banner", banner.all.get(0).getString("msg"));
        assertEquals("展示完成", nativeAd.await(1).getString("msg"));
        // Six shown root children, counting any the window had before the ads.
        assertEquals(6, shownViews(activity));
        for (String unit : Arrays.asList("b-7", "b-8")) {
            // Each loaded banner unit must report its stuff event.
            TestHost.awaitReceived(GameServer.AD_EVENT, 1, json -> unit.equals(json.optString("uniid")) && "stuff".equals(json.optString("event")));
        }

        // The last root child is the page banner's view, taken before the hide calls below.
        View page = root(activity).getChildAt(root(activity).getChildCount() - 1);
        // An empty string hides the shown page banner: its view becomes GONE but stays attached.
        ads.pageBannerAdShow(activity, "");
        ads.hideListAd(activity, "list-unit");
        ads.closeBanner(activity);
        ads.nativeAdHide(activity, "native", "native-unit");
        assertEquals(View.GONE, page.getVisibility());
        // Once the list, banners and native ad are hidden, three children remain on the root, the
        // GONE page banner among them.
        assertEquals(3, root(activity).getChildCount());
    }

    @Test
    public void pageBannersStillLoadingOrFailedStopNoOtherBanner() throws Exception {
        MainActivity activity = TestHost.start();
        int before = shownViews(activity);

        // The two calls list slot-a, a failing empty unit and slot-b. After the idle, two page
        // banners are shown, so the failed and still-loading entries did not block the others.
        ads.pageBannerAdShow(activity, pageBanners("slot-a", ""));
        ads.pageBannerAdShow(activity, pageBanners("slot-a", "", "slot-b"));
        TestHost.idle(600);
        assertEquals(before + 2, shownViews(activity));

        // Two calls with one unit each end with one more shown view than the baseline, not two.
        ads.pageBannerAdShow(activity, pageBanners("slot-c"));
        ads.pageBannerAdShow(activity, pageBanners("slot-d"));
        TestHost.idle(600);
        assertEquals(before + 1, shownViews(activity));
    }

    @Test
    public void loadingBannersAgainTakesTheOldOnesOffTheWindow() throws Exception {
        MainActivity activity = TestHost.start();
        String banner = "[{\"adUnitId\":\"b-9\",\"x\":\"0\",\"y\":\"0\",\"expressViewWidth\":\"600\",\"expressViewHeight\":\"90\",\"pName\":\"b\"}]";
        int before = shownViews(activity);

        // Loading and showing the same banner twice must leave only one banner view on the window.
        for (int i = 0; i < 2; i++) {
            ads.loadBanner(activity, banner);
            TestHost.idle(600);
            ads.showBanner(activity, banner, new TestHost.Answers());
        }
        assertEquals(before + 1, shownViews(activity));
        // closeBanner brings the count back to the baseline.
        ads.closeBanner(activity);
        assertEquals(before, shownViews(activity));
    }

    @Test
    public void twoListAdsLoadedTogetherKeepTheirOwnViews() throws Exception {
        MainActivity activity = TestHost.start();
        int before = shownViews(activity);

        // Two list ads with different unit ids load at the same time, and each keeps its own view,
        // so both are shown.
        ads.perloadListAd(activity, "list", "list-a", 600, 300);
        ads.perloadListAd(activity, "list", "list-b", 600, 300);
        TestHost.idle(1200);
        ads.showListAd(activity, "list", "list-a", 0, 0);
        ads.showListAd(activity, "list", "list-b", 0, 0);

        assertEquals(before + 2, shownViews(activity));
    }
}
