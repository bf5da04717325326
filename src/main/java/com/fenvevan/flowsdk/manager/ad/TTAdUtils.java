/*
 * Runs a mediation ad SDK for one app. It initialises the SDK, then loads, caches, shows and tears
 * down splash, rewarded video, full-screen video, interstitial, banner and native (feed) ads, and
 * logs each request, fill, show, click, error and end event through AnalyticsUtils. Most formats
 * follow the same path: a preload or show call creates a wrapper entity, files it in a static map
 * under a string key and starts the SDK load, and the load callbacks move the wrapper from state 0
 * (loading) to 1 (loaded) or 2 (failed). A show call then acts on that state: it shows a loaded
 * ad, reports a failed one to the caller's WSDKCallback and drops it, or marks a loading one as
 * showed so the load callback shows or reports it when it lands. The latest show callback of each
 * format sits in an instance field that pending loads of that format report to. A background timer
 * reloads rewarded videos that have been cached too long, and splash results come back through
 * SDKSplashActivity and onActivityResult.
 */
package com.fenvevan.flowsdk.manager.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.GDTExtraOption;
import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.fenvevan.flowsdk.analytics.AnalyticsUtils;
import com.fenvevan.flowsdk.analytics.mode.TTAnalytics;
import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.commom.DensityUtil;
import com.fenvevan.flowsdk.commom.DeviceInfo;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.commom.TimeUtil;
import com.fenvevan.flowsdk.entity.MyBannerAd;
import com.fenvevan.flowsdk.entity.MyChapingAd;
import com.fenvevan.flowsdk.entity.MyFullVideoAd;
import com.fenvevan.flowsdk.entity.MyNativeAd;
import com.fenvevan.flowsdk.entity.MyRewardAd;
import com.fenvevan.flowsdk.entity.MySplashAd;
import com.fenvevan.flowsdk.manager.WZSdkManager;
import com.fenvevan.flowsdk.view.activity.SDKSplashActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Used as a process-wide singleton through getInstance. The ad maps and the id counter are static
 * and so shared by everything in the process, while the show callbacks, the splash object and the
 * fields of the older banner API belong to the instance.
 */
public class TTAdUtils {

    /**
     * Created on the first getInstance call and kept for the rest of the process; nothing here
     * resets it.
     */
    private static TTAdUtils adManager;

    /**
     * Prefix for every LogUtil message of this class, and the tag passed to Log.d by the shared
     * banner listener.
     */
    private String TAG = "[TTAdUtils]";


    /**
     * 是否进行SDK的初始化
     */
    private static boolean sInit;
    //定时任务间隔：10分钟
    private static final int TASK_RUN_TIME = 10 * 60 * 1000;
    //激励视频超时时间 10分钟
    private static final int REWARD_TIME_OUT = 10 * 60;


    //穿山甲banner广告集
    private static Map<String, TTBannerViewAd> bannerMap = new HashMap<>();
    /**
     * Rendered feed-ad views from perloadListAd, keyed by ad unit id. An entry appears only after
     * rendering succeeds, and showListAd, hideListAd and closeListAd act only on keys found here,
     * so a unit that never rendered is silently ignored by all three.
     */
    private static Map<String, View> mlistAdMap = new HashMap<>();


    //穿山甲开屏对象
    private TTSplashAd mTTSplashAd;

    /**
     * Rewarded-video wrappers keyed by ad unit id alone, because rewardAdPerload and rewardAdShow
     * pass the unit id as the key. A unit therefore holds at most one wrapper, and any new load
     * for it replaces the old entry. The timer task scans this map for loads older than
     * REWARD_TIME_OUT.
     */
    private static Map<String, MyRewardAd> myRewardAdMap = new HashMap<>();
    /**
     * Full-screen video wrappers keyed by pname + "_" + adUnitId, so the same unit used under two
     * pnames gets two independent loads and two independent states.
     */
    private static Map<String, MyFullVideoAd> myFullVideoAdMap = new HashMap<>();
    /**
     * Interstitial wrappers keyed by pName + "_" + adUnitId; for example pName "home" with unit
     * "123" gives the key "home_123".
     */
    private static Map<String, MyChapingAd> myChapingAdMap = new HashMap<>();
    /**
     * Page-banner wrappers from pageBannerAdShow, keyed by pname_uniondId_index, so one unit can
     * appear several times on a page through different index values. Kept apart from bannerMap,
     * which only loadBanner, showBanner and closeBanner use.
     */
    private static Map<String, MyBannerAd> myBannerAdMap = new HashMap<>();

    /**
     * Splash wrappers keyed by uniId + "_" + codeId. An entry is removed once it is handed to
     * SDKSplashActivity or once its failure has been reported, which frees the key for a fresh
     * load.
     */
    private static Map<String, MySplashAd> mySplashAdMap = new HashMap<>();
    /**
     * Native-ad wrappers for showNativeAd, keyed by pName + "_" + adUnitId; their load state is
     * kept in nativeState rather than state.
     */
    private static Map<String, MyNativeAd> nativeAdMap = new HashMap<>();

    /**
     * Counter shared by all formats that makes wrapper ids unique within a run. Each load
     * increments it and builds the id as WZSdkManager.startTime + "_" + counter, so with a
     * startTime of S the first three loads get S_1, S_2 and S_3. The id is attached to the
     * request, fill, show, click and error events of one load so they can be matched up.
     */
    private static AtomicLong adAtomicId = new AtomicLong(0);

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static TTAdUtils getInstance() {

        if (adManager == null) {
            adManager = new TTAdUtils();
        }

        return adManager;
    }


    /**
     * Initialises the mediation SDK and starts the stale-rewarded-video timer. sInit is set inside
     * buildConfig only once the config has been built, so after a successful build later calls do
     * nothing, while a call made after a build that threw runs both steps again.
     */
    public void adInit(Activity activity) {
        if (!sInit) {
            // The Activity also serves as the Context from which buildConfig reads the app id, the
            // app name and the device id.
            TTMediationAdSdk.initialize(activity, buildConfig(activity));
            // The timer captures this Activity and passes it to every rewarded reload it starts.
            adTimerTask(activity);
        }
    }

    private boolean loadSplashAdType = false;

    private boolean fullVideoLoadSuccess = false;

    /**
     * 定时任务，每隔10分钟执行一次
     */
    private void adTimerTask(Activity activity) {
        // Schedules a java.util.Timer task that first runs TASK_RUN_TIME ms, ten minutes, after
        // this call and then every ten minutes, on the Timer's own background thread. Each run
        // reloads every cached rewarded video whose load time is at least REWARD_TIME_OUT old and
        // whose key, pname and unit id are all set, so an ad that sat unused too long is replaced
        // before the next show asks for it.
        LogUtil.d(TAG + "adTimerTask timer start ");

        Timer timer = new Timer();
        // scheduleAtFixedRate keeps the runs on the ten-minute grid measured from the first run,
        // rather than ten minutes after each run ends.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // With no rewarded wrappers cached the scan is skipped and the run only logs.
                int mapSize = myRewardAdMap.size();
                LogUtil.d(TAG + "timer 任务开始run");

                if (mapSize != 0) {
                    // Keys here are ad unit ids, and the reload below reuses the entry's own key,
                    // so it replaces the entry in place instead of adding a new key.
                    for (String keyValue : myRewardAdMap.keySet()) {
                        MyRewardAd mReward = myRewardAdMap.get(keyValue);
                        LogUtil.d(TAG + "timer 开始遍历加载激励广告 mReward:" + mReward.toString());
                        if (mReward != null) {
                            // Age check example: an entry loaded at unixTime 1000 is reloaded by a
                            // run at 1600 or later, since 1600 - 1000 = 600 reaches
                            // REWARD_TIME_OUT, while a run at 1599 leaves it alone.
                            long rewardLoadTime = mReward.getLoadTime();
                            long currentTime = TimeUtil.unixTime();

                            LogUtil.d(TAG + "timer 当前时间与加载时间间隔:" + (currentTime - rewardLoadTime));

                            // All three values are needed to start the reload, so an entry lacking
                            // any of them is never refreshed by the timer, however old it is.
                            String key = mReward.getKey();
                            String pname = mReward.getPname();
                            String uniId = mReward.getUniId();

                            //超时了
                            if ((currentTime - rewardLoadTime) >= REWARD_TIME_OUT &&
                                    !TextUtils.isEmpty(key) && !TextUtils.isEmpty(pname) && !TextUtils.isEmpty(uniId)) {

                                LogUtil.d(TAG + "timer 该激励视频需要重新加载");
                                // The new wrapper starts in state 0 with a fresh load time and is
                                // not marked showed here; the old wrapper's callbacks still act on
                                // the old object.
                                doLoadRewardAd(activity, pname, uniId, key);

                            }

                        }
                    }
                }
            }
        }, TASK_RUN_TIME, TASK_RUN_TIME);
    }


    /**
     * 构建聚合SDK初始化配置
     *
     * @param context
     * @return
     */
    private static TTAdConfig buildConfig(Context context) {

        // Builds the SDK configuration from the app's mediation app id, app name and device id,
        // with test ads and debug logging turned off. Any Throwable while building is printed and
        // null is returned, which leaves sInit false so that a later adInit tries the whole setup
        // again.
        TTAdConfig mTTAdConfig = null;

        try {
            mTTAdConfig = new TTAdConfig.Builder()
                    //****Required
                    .appId(MyCommon.getTtMediationAppId(context))
                    //****Required
                    .appName(MyCommon.getAppName(context))
                    //不开启测试广告
                    .openAdnTest(false)
                    .setPublisherDid(DeviceInfo.getInstance().getDeviceId(context))
                    .openDebugLog(false)
                    .build();

            //设置初始化状态
            sInit = true;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Null when the builder threw; adInit still hands this value to initialize.
        return mTTAdConfig;
    }


    /**
     * 开屏预加载
     *
     * @param activity
     * @param uniId
     * @param codeId
     */
    public void splashPerLoad(Activity activity, String uniId, String codeId) {

        // Preloads a splash ad without showing it. Key example: uniId "u1" and codeId "c9" give
        // "u1_c9". If that key already has an entry, whether loading, loaded or failed, nothing
        // new starts, so a second preload never replaces a pending one.
        String key = uniId + "_" + codeId;
        if (mySplashAdMap.containsKey(key)) {
            LogUtil.d("已经加载过当前闪屏");
            return;
        }

        // The wrapper is not marked showed, so a successful load only stores the ad until
        // splashShow asks for it.
        doLoadSplash(activity, uniId, codeId, key);

    }


    /**
     * Callback of the most recent splashShow. The load callbacks, the 5000 ms fallback and
     * onActivityResult all report to it, so a newer splashShow also receives the results of an
     * older pending load.
     */
    private WSDKCallback mSplashCallback;

    /**
     * 开屏展示
     *
     * @param activity
     * @param uniId
     * @param codeId
     * @param callback
     */
    public void splashShow(Activity activity, String uniId, String codeId, WSDKCallback callback) {

        // Shows the splash ad for uniId_codeId, loading it first when no entry exists. With no
        // entry a load starts marked showed, so its callback opens the splash or reports failure.
        // With an entry that holds a loaded ad, state 1 opens SDKSplashActivity; an entry without
        // a stored ad reports a generic load failure. Every branch that opens or reports removes
        // the entry.
        LogUtil.d(TAG + "splash splashShow start");
        try {
            // The click event is sent before any state is checked, so it is logged even when the
            // ad then fails.
            AnalyticsUtils.getInstance().adButtonClick("开屏广告", "开屏", "开屏", new HashMap<>());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Stored before any branch so the load started below, its timeout and the fallback can all
        // reach this caller.
        mSplashCallback = callback;

        String key = uniId + "_" + codeId;
        if (!mySplashAdMap.containsKey(key)) {
            // The showed flag is set once the load has started; the load callbacks and the
            // fallback read it when they fire.
            doLoadSplash(activity, uniId, codeId, key).setShowed(true);
        } else {
            MySplashAd mySplashAd = mySplashAdMap.get(key);

            //当前开屏广告不为空
            if (mySplashAd != null) {

                // Only a successful load stores the SDK splash object, so an entry that is still
                // loading or has failed has none and falls to the generic failure branch below,
                // which reports it and removes it.
                if (mySplashAd.getMyTTSplashAd() != null) {

                    int splashState = mySplashAd.getState();

                    //已经加载成功了
                    if (splashState == 1) {

                        // The wrapper reaches SDKSplashActivity through a static field rather than
                        // the Intent, and request code 110001 routes that activity's result back
                        // through onActivityResult to mSplashCallback.
                        Intent intent = new Intent(activity, SDKSplashActivity.class);
                        SDKSplashActivity.mySplashAd = mySplashAd;
                        activity.startActivityForResult(intent, 110001);
                        // Passing 0 for both animations makes the splash activity appear without a
                        // transition.
                        activity.overridePendingTransition(0, 0);
                        // Removing the key lets the next splashPerLoad or splashShow start a fresh
                        // load for the same ids.
                        mySplashAdMap.remove(key);
                    } else if (splashState == 2) {//加载失败了
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ret", 0);
                            jsonObject.put("msg", mySplashAd.getMsg());
                            mSplashCallback.onFinished(0, jsonObject);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        mySplashAdMap.remove(key);
                    } else if (splashState == 0) {//加载中
                        // A load still running opens the splash or reports its failure on its own
                        // once it sees this flag.
                        mySplashAd.setShowed(true);
                    }

                } else {//获取广告失败了
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ret", 0);
                        jsonObject.put("msg", "开屏广告加载失败");
                        mSplashCallback.onFinished(0, jsonObject);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    mySplashAdMap.remove(key);
                }

            } else { //没有这个id的广告
                // Reached when the key maps to null; the failure is reported and the key cleared
                // just as for an entry without an ad.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ret", 0);
                    jsonObject.put("msg", "开屏广告加载失败");
                    mSplashCallback.onFinished(0, jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                mySplashAdMap.remove(key);
            }
        }
    }


    /**
     * 加载开屏广告
     *
     * @param activity
     * @param uniId
     * @param codeId
     * @param key
     * @return
     */
    private MySplashAd doLoadSplash(Activity activity, String uniId, String codeId, String key) {

        // Creates a state-0 splash wrapper, files it under key, logs the request and starts the
        // SDK load with a 1080 by 1920 image size. The callbacks set state 1 and store the ad, or
        // state 2 with a message, and act at once when the wrapper is marked showed. A 5000 ms
        // Handler fallback turns a load that is still in state 0 into a failure. Returns the
        // wrapper so callers can mark it showed.
        adAtomicId.getAndIncrement();
        LogUtil.d(TAG + "adAtomicId:" + adAtomicId.get());
        LogUtil.d(TAG + "System.currentTimeMillis():" + WZSdkManager.startTime);

        MySplashAd mySplashAd = new MySplashAd();
        mySplashAd.setId(WZSdkManager.startTime + "_" + adAtomicId.get());
        mySplashAd.setState(0);
        mySplashAd.setUniId(uniId);
        mySplashAd.setCodeId(codeId);
        mySplashAd.setKey(key);
        // Filed before loading starts, replacing any earlier wrapper under the same key, so a
        // repeat preload or show sees this load as pending.
        mySplashAdMap.put(key, mySplashAd);

        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("adtype", "1");
            params.put("pname", "开屏");
            params.put("id", mySplashAd.getId());
            // The request event carries the wrapper id so the later fill or error events of this
            // load can be matched to it.
            AnalyticsUtils.getInstance().requestAd(uniId, "request", params);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The SDK splash object is created per load and is kept, through the wrapper, only once
        // the load succeeds.
        TTSplashAd myTTSplashAd = new TTSplashAd(activity, uniId);

        //设置开屏加载回调
        myTTSplashAd.loadAd(new AdSlot.Builder().setImageAdSize(1080, 1920).build(), new PangleNetworkRequestInfo(MyCommon.getTtMediationAppId(activity), codeId), new TTSplashAdLoadCallback() {

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                // Marks the wrapper failed with the SDK message and drops the key, so a later
                // splashShow starts a new load instead of reporting this failure. A show already
                // waiting is told at once with ret 0.
                LogUtil.d(TAG + "splash load Fail:" + adError.toString());
                mySplashAd.setState(2);
                mySplashAd.setMsg(adError.message);
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("adtype", "1");
                    params.put("pname", "开屏");
                    params.put("msg", adError.message);
                    params.put("event", "request");
                    params.put("id", mySplashAd.getId());
                    AnalyticsUtils.getInstance().adErr(uniId, "err", params);
                    mySplashAdMap.remove(key);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                //返回加载失败
                if (mySplashAd.isShowed() && mSplashCallback != null) {
                    // The waiting caller receives adError.toString(), while the wrapper keeps
                    // adError.message.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ret", 0);
                        jsonObject.put("msg", adError.toString());
                        mSplashCallback.onFinished(0, jsonObject);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onSplashAdLoadSuccess() {

                // Stores the SDK splash object and sets state 1, then, when a show is waiting,
                // opens SDKSplashActivity and drops the entry, the same steps splashShow takes for
                // a loaded entry.
                LogUtil.d(TAG + "splash load onSplashAdLoadSuccess");

                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("adtype", "1");
                    params.put("pname", "开屏");
                    params.put("id", mySplashAd.getId());
                    AnalyticsUtils.getInstance().stuffAd(uniId, "stuff", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                mySplashAd.setState(1);
                mySplashAd.setMyTTSplashAd(myTTSplashAd);

                // Without a waiting show the loaded ad is only kept until splashShow asks for it.
                if (mySplashAd.isShowed()) {

                    Intent intent = new Intent(activity, SDKSplashActivity.class);
                    SDKSplashActivity.mySplashAd = mySplashAd;
                    activity.startActivityForResult(intent, 110001);
                    activity.overridePendingTransition(0, 0);
                    mySplashAdMap.remove(key);
                }
            }


            @Override
            public void onAdLoadTimeout() {


                // This timeout event is logged without the wrapper id, unlike the other events of
                // this load.
                LogUtil.d(TAG + "splash load onAdLoadTimeout");
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("adtype", "1");
                    params.put("pname", "开屏");
                    params.put("msg", "闪屏加载超时");
                    params.put("event", "request");
                    AnalyticsUtils.getInstance().adErr(uniId, "err", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // On timeout the entry stays in the map with state 2 and this message. The next
                // splashShow for the key reports the failure and then removes the entry; a show
                // already asked for hears it now.
                mySplashAd.setState(2);
                mySplashAd.setMsg("广告加载超时");
                if (mySplashAd.isShowed() && mSplashCallback != null) {
                    // As in the fallback below, a later success doesn't open the splash.
                    mySplashAd.setShowed(false);
                    try {
                        mSplashCallback.onFinished(0, MyCommon.jsonMsg(mySplashAd.getMsg()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    mySplashAdMap.remove(key);
                }

            }


        }, 3000);


        //规定时间内没回调广告的话，则不进行广告的展示了
        new Handler().postDelayed(new Runnable() {
            // Runs 5000 ms after the load starts, on the Looper of the thread that called
            // doLoadSplash, since a Handler made with no arguments binds to the current thread's
            // Looper. It acts only when the wrapper is still in state 0 and some splashShow has
            // set a callback, so a preload never followed by a show is left alone unless an
            // earlier show set one.
            @Override
            public void run() {

                //处于加载中则传回失败
                if (mySplashAd.getState() == 0 && mSplashCallback != null) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "1");
                                params.put("pname", "开屏");
                                params.put("msg", "超过闪屏加载超时时间仍没回调");
                                params.put("event", "request");
                                params.put("id", mySplashAd.getId());
                                AnalyticsUtils.getInstance().adErr(uniId, "err", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            mySplashAd.setState(2);
                            mySplashAd.setShowed(false);
                            // Calling splashShow again reports a generic failure for an entry that
                            // has no ad and removes it; if the key is already gone it starts a new
                            // load marked showed.
                            splashShow(activity, uniId, codeId, mSplashCallback);
                        }
                    });

                }
            }
        }, 5000);


        // Returned so splashShow can mark a freshly started load as showed.
        return mySplashAd;
    }


    /**
     * 激励视频广告预加载
     *
     * @param activity
     * @param pname
     * @param adUnitId
     */
    public void rewardAdPerload(Activity activity, String pname, String adUnitId) {
        // Preloads the rewarded video for adUnitId, keyed by the unit id alone. An existing entry
        // is replaced only when its load time is at least REWARD_TIME_OUT old; otherwise it is
        // kept whatever its state, so a failed entry stays until a show reports it. Example: with
        // a load at 1000, a preload at 1300 keeps it and a preload at 1650 replaces it.
        if (myRewardAdMap.containsKey(adUnitId)) {
            LogUtil.d("已经加载过当前 激励视频");
            MyRewardAd mReward = myRewardAdMap.get(adUnitId);
            if (mReward != null) {
                long rewardLoadTime = mReward.getLoadTime();
                long currentTime = TimeUtil.unixTime();

                LogUtil.d(TAG + "已经加载过激励视频 没使用的间隔时间为:" + (currentTime - rewardLoadTime));

                if ((currentTime - rewardLoadTime) >= REWARD_TIME_OUT) {
                    LogUtil.d(TAG + "已超时 开始重新加载 激励视频");
                    // Key and unit id are the same string here, so the new load replaces the stale
                    // entry in place.
                    doLoadRewardAd(activity, pname, adUnitId, adUnitId);
                }
            }
        } else {
            doLoadRewardAd(activity, pname, adUnitId, adUnitId);
        }
    }


    /**
     * 加载当前激励视频广告
     *
     * @param activity
     * @param pname
     * @param adUnitId
     * @return
     */
    private MyRewardAd doLoadRewardAd(Activity activity, String pname, String adUnitId, String key) {
        // Creates a state-0 rewarded wrapper holding pname, unit id, key and the current load
        // time, files it under key, and loads one reward item in the current orientation with the
        // user id from WZSdkManager data. A failure sets state 2; success stores the ad and sets
        // state 1, and when a show is waiting and the ad is ready it is shown at once with a
        // listener that reports to mRewardCallback. Returns the wrapper so a show call can mark it
        // showed.
        LogUtil.d(TAG + "start doLoadRewardAd");

        adAtomicId.getAndIncrement();
        MyRewardAd myRewardAd = new MyRewardAd();
        myRewardAd.setState(0);
        myRewardAd.setPname(pname);
        myRewardAd.setId(WZSdkManager.startTime + "_" + adAtomicId.get());

        myRewardAd.setUniId(adUnitId);
        myRewardAd.setKey(key);
        // The load time is stamped when the request starts, not when the ad arrives, so the
        // REWARD_TIME_OUT window also counts the time spent loading.
        myRewardAd.setLoadTime(TimeUtil.unixTime());
        // Replaces any earlier wrapper under this key.
        myRewardAdMap.put(key, myRewardAd);

        boolean isLandscape = DeviceInfo.isLandscape(activity);
        //竖屏为1，横屏为2
        final int orientation = isLandscape ? 2 : 1;

        //当前激励视频广告对象
        TTRewardAd mRewardAd;

        //创建激励视频对象，需要传入Activity
        mRewardAd = new TTRewardAd(activity, adUnitId);

        //激励视频不静音
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(false)
                .setAdmobAppVolume(1f)
                .build();


        //用户id,必传参数
        String uid = WZSdkManager.getInstance().getData().get("uid") != null ? WZSdkManager.getInstance().getData().get("uid").toString() : "";
        // An absent uid in the WZSdkManager data is sent as an empty string; the ad is muted off
        // and asks for a reward amount of 1.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setRewardAmount(1)//奖励的数量
                .setUserID(uid)//用户id,必传参数
                .setAdStyleType(1)//广告样式类型
                .setOrientation(orientation);


        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("adtype", "6");
            params.put("pname", pname);
            params.put("id", myRewardAd.getId());
            AnalyticsUtils.getInstance().requestAd(adUnitId, "request", params);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The callbacks close over this call's wrapper, activity and key, so each load keeps
        // updating its own wrapper even after a newer load has replaced it in the map.
        mRewardAd.loadRewardAd(builder.build(), new TTRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // A failure reported to a waiting show (result code 0, ret 0) removes the entry;
                // with no waiting show the state-2 entry stays, and rewardAdShow reports it later
                // with result code 2.
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("adtype", "6");
                    params.put("pname", pname);
                    params.put("msg", adError.toString());
                    params.put("event", "request");
                    params.put("id", myRewardAd.getId());
                    AnalyticsUtils.getInstance().adErr(adUnitId, "err", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                myRewardAd.setState(2);
                myRewardAd.setMsg(adError.message);
                if (myRewardAd.isShowed() && mRewardCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ret", 0);
                        jsonObject.put("msg", myRewardAd.getMsg());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    mRewardCallback.onFinished(0, jsonObject);
                    myRewardAdMap.remove(myRewardAd.getKey());
                }
            }


            @Override
            public void onRewardVideoAdLoad() {
                // State and ad are set together here, so rewardAdShow can show this entry straight
                // away.
                myRewardAd.setState(1);
                myRewardAd.setRewardAd(mRewardAd);
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("adtype", "6");
                    params.put("pname", pname);
                    params.put("id", myRewardAd.getId());
                    AnalyticsUtils.getInstance().stuffAd(adUnitId, "stuff", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Shows immediately only when a show call is waiting and the SDK reports the ad
                // ready; otherwise the loaded ad stays cached for the next rewardAdShow.
                if (myRewardAd.isShowed() && myRewardAd.getRewardAd().isReady()) {
                    myRewardAd.getRewardAd().showRewardAd(activity, new TTRewardedAdListener() {
                        @Override
                        public void onRewardedAdShow() {
                            // A purchase-type event is sent on every rewarded show, before the
                            // show analytics.
                            TTAnalytics.getInstance().onEventPurchase();
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "6");
                                params.put("pname", pname);
                                params.put("id", myRewardAd.getId());
                                params.put("rcode", myRewardAd.getRewardAd().getAdNetworkRitId());
                                // recpm goes through getEcpm; a pre-eCPM string of "1250.0", for
                                // example, is logged as "12".
                                params.put("recpm", getEcpm(myRewardAd.getRewardAd().getPreEcpm()));
                                params.put("runion", myRewardAd.getRewardAd().getAdNetworkPlatformId() + "");
                                AnalyticsUtils.getInstance().adShow("激励", "激励", "激励", myRewardAd.getUniId(), "view", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }


                        @Override
                        public void onRewardClick() {
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "6");
                                params.put("pname", pname);
                                params.put("id", myRewardAd.getId());
                                params.put("rcode", myRewardAd.getRewardAd().getAdNetworkRitId());
                                AnalyticsUtils.getInstance().adShow("激励", "激励", "激励", myRewardAd.getUniId(), "click", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onRewardedAdClosed() {
                            // Reports result code 1 with ret set to the video state the listener
                            // recorded: 1 after onRewardVerify, 2 after a plain skip, 0 after an
                            // error. The caller therefore tells a rewarded close from a skipped
                            // one by ret, not by the result code. runion, rcode and recpm come
                            // from the values stored on the wrapper right after showRewardAd was
                            // called.
                            if (mRewardCallback != null) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("ret", myRewardAd.getVideoState());
                                    jsonObject.put("msg", myRewardAd.getMsg());
                                    jsonObject.put("runion", myRewardAd.getRunion() + "");
                                    jsonObject.put("rcode", myRewardAd.getRcode());
                                    jsonObject.put("recpm", myRewardAd.getRecpm() + "");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                mRewardCallback.onFinished(1, jsonObject);
                            }

                            /**
                             * 广告关闭后记得及时销毁，如果之后想展示需要重新获取对象再重新展示。
                             */
                            myRewardAdMap.remove(key);

                            try {
                                AnalyticsUtils.getInstance().adEnd("激励视频", pname, pname, "成功", new HashMap<>());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onVideoComplete() {

                        }


                        @Override
                        public void onVideoError() {

                            // A playback error reports result code 0 with ret 0 and drops the
                            // entry, so the next show for the unit starts a new load.
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "6");
                                params.put("pname", pname);
                                params.put("event", "view");
                                params.put("msg", "激励视频播放error回调");
                                params.put("id", myRewardAd.getId());
                                AnalyticsUtils.getInstance().adErr(adUnitId, "err", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            myRewardAd.setMsg("视频播放失败");
                            myRewardAd.setVideoState(0);

                            if (mRewardCallback != null) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("ret", myRewardAd.getVideoState());
                                    jsonObject.put("msg", myRewardAd.getMsg());
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                mRewardCallback.onFinished(0, jsonObject);
                            }

                            /**
                             * 广告关闭后记得及时销毁，如果之后想展示需要重新获取对象再重新展示。
                             */
                            myRewardAdMap.remove(key);
                        }

                        @Override
                        public void onRewardVerify(RewardItem rewardItem) {
                            // Marks the reward as earned; onSkippedVideo does not overwrite this,
                            // so a skip after the reward still closes with ret 1.
                            myRewardAd.setMsg("领取奖励");
                            myRewardAd.setVideoState(1);
                        }

                        @Override
                        public void onSkippedVideo() {

                            // Only a state that is none of 0, 1 and 3 is replaced by the skip
                            // state, so an earlier error or reward is not masked by a later skip.
                            // Example: verify then skip keeps ret 1, while a skip with nothing
                            // before it gives ret 2.
                            int videoState = myRewardAd.getVideoState();
                            LogUtil.d(TAG + "激励视频跳过时的状态:" + videoState);

                            //未出错、未领取奖励时标记为跳过
                            if (videoState != 0 && videoState != 1 && videoState != 3) {
                                myRewardAd.setMsg("跳过");
                                myRewardAd.setVideoState(2);
                            }

                        }
                    });

                    // Read right after showRewardAd returns and kept on the wrapper so the close
                    // callback can put them in its JSON.
                    myRewardAd.setRunion(myRewardAd.getRewardAd().getAdNetworkPlatformId() + "");
                    myRewardAd.setRcode(myRewardAd.getRewardAd().getAdNetworkRitId());
                    myRewardAd.setRecpm(getEcpm(myRewardAd.getRewardAd().getPreEcpm()) + "");
                }

            }

            @Override
            public void onRewardVideoCached() {
                // Sets state 1 without storing the ad; rewardAdShow reloads any state-1 entry
                // whose ad is absent or not ready.
                myRewardAd.setState(1);
            }
        });

        return myRewardAd;
    }


    /**
     * Turns the SDK's pre-eCPM string into a whole number divided by 100, returned as a string.
     * The float is truncated toward zero before the integer division: "1999.9" becomes 1999 and
     * then 19, and "99" becomes 0. A negative value such as "-5" is returned unchanged, and null
     * or unparseable text is caught and gives "0".
     */
    private String getEcpm(String preEcpm) {

        int ecpm = 0;
        try {
            ecpm = (int) Float.parseFloat(preEcpm);
            if (ecpm > 0) {
                ecpm = ecpm / 100;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ecpm + "";
    }


    /**
     * Callback of the latest rewardAdShow, read by the load callbacks and by the listener attached
     * in doLoadRewardAd; the listener attached in rewardAdShow uses its own callback argument
     * instead.
     */
    private WSDKCallback mRewardCallback;

    /**
     * 激励视频广告展示
     *
     * @param activity
     * @param pname
     * @param adUnitId
     * @param callback
     */
    public void rewardAdShow(Activity activity, String pname, String adUnitId, WSDKCallback callback) {
        // Shows the rewarded video for adUnitId. No entry: a load starts marked showed. State 1:
        // the entry is reloaded and marked showed when it is REWARD_TIME_OUT old or its ad is
        // absent or not ready, and is otherwise shown with a listener bound to this call's
        // callback. State 2: the stored message is reported with result code 2 and the entry
        // dropped. State 0: it is marked showed so the load callback shows or reports it.
        try {
            AnalyticsUtils.getInstance().adButtonClick("激励视频", pname, pname, new HashMap<>());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Set before any branch so loads started below report to this caller.
        mRewardCallback = callback;
        if (!myRewardAdMap.containsKey(adUnitId)) {
            doLoadRewardAd(activity, pname, adUnitId, adUnitId).setShowed(true);
        } else {

            MyRewardAd myRewardAd = myRewardAdMap.get(adUnitId);
            if (myRewardAd != null) {
                int rewardState = myRewardAd.getState();

                //已经加载成功了
                if (rewardState == 1) {

                    TTRewardAd mReward = myRewardAd.getRewardAd();
                    long rewardLoadTime = myRewardAd.getLoadTime();

                    // Example: loaded at 1000 and shown at 1599 gives 599, so the cached ad is
                    // shown; at 1600 it gives 600, which reloads.
                    long loadTime = TimeUtil.unixTime() - rewardLoadTime;
                    //超过10分钟重新加载
                    if (loadTime >= REWARD_TIME_OUT) {
                        //加载激励视频
                        doLoadRewardAd(activity, pname, adUnitId, adUnitId).setShowed(true);
                    } else {
                        if (mReward != null && mReward.isReady()) {
                            // This listener reports to the callback passed to this call, so a
                            // later rewardAdShow does not redirect its close or error results.
                            myRewardAd.getRewardAd().showRewardAd(activity, new TTRewardedAdListener() {
                                @Override
                                public void onRewardedAdShow() {
                                    TTAnalytics.getInstance().onEventPurchase();
                                    try {
                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("adtype", "6");
                                        params.put("pname", pname);
                                        params.put("rcode", myRewardAd.getRewardAd().getAdNetworkRitId());
                                        params.put("runion", myRewardAd.getRewardAd().getAdNetworkPlatformId() + "");
                                        params.put("recpm", getEcpm(myRewardAd.getRewardAd().getPreEcpm()));
                                        params.put("id", myRewardAd.getId());
                                        AnalyticsUtils.getInstance().adShow("激励", "激励", "激励", myRewardAd.getUniId(), "view", params);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }


                                @Override
                                public void onRewardClick() {
                                    try {
                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("adtype", "6");
                                        params.put("pname", pname);
                                        params.put("rcode", myRewardAd.getRewardAd().getAdNetworkRitId());
                                        params.put("id", myRewardAd.getId());
                                        AnalyticsUtils.getInstance().adShow("激励", "激励", "激励", myRewardAd.getUniId(), "click", params);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }

                                }


                                @Override
                                public void onRewardedAdClosed() {
                                    if (callback != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("ret", myRewardAd.getVideoState());
                                            jsonObject.put("msg", myRewardAd.getMsg());
                                            jsonObject.put("runion", myRewardAd.getRunion());
                                            jsonObject.put("rcode", myRewardAd.getRcode());
                                            jsonObject.put("recpm", myRewardAd.getRecpm());
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        callback.onFinished(1, jsonObject);
                                    }


                                    /**
                                     * 广告关闭后记得及时销毁，如果之后想展示需要重新获取对象再重新展示。
                                     */
                                    myRewardAdMap.remove(adUnitId);


                                    try {
                                        AnalyticsUtils.getInstance().adEnd("激励视频", pname, pname, "关闭", new HashMap<>());
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onVideoComplete() {

                                }

                                @Override
                                public void onVideoError() {
                                    try {
                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("adtype", "6");
                                        params.put("pname", pname);
                                        params.put("event", "view");
                                        params.put("msg", "激励视频播放error回调");
                                        params.put("id", myRewardAd.getId());
                                        AnalyticsUtils.getInstance().adErr(adUnitId, "err", params);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    myRewardAd.setMsg("视频播放失败");
                                    myRewardAd.setVideoState(0);
                                    if (callback != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("ret", myRewardAd.getVideoState());
                                            jsonObject.put("msg", myRewardAd.getMsg());
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        callback.onFinished(0, jsonObject);
                                    }

                                    /**
                                     * 广告关闭后记得及时销毁，如果之后想展示需要重新获取对象再重新展示。
                                     */
                                    myRewardAdMap.remove(adUnitId);
                                }

                                @Override
                                public void onRewardVerify(RewardItem rewardItem) {
                                    myRewardAd.setMsg("领取奖励");
                                    myRewardAd.setVideoState(1);
                                }

                                @Override
                                public void onSkippedVideo() {
                                    // Same rule as the listener in doLoadRewardAd: a skip does not
                                    // overwrite an earlier error or reward.
                                    int videoState = myRewardAd.getVideoState();
                                    LogUtil.d(TAG + "激励视频跳过时的状态:" + videoState);

                                    //未出错、未领取奖励时标记为跳过
                                    if (videoState != 0 && videoState != 1 && videoState != 3) {
                                        myRewardAd.setMsg("跳过");
                                        myRewardAd.setVideoState(2);
                                    }

                                }
                            });

                            myRewardAd.setRunion(myRewardAd.getRewardAd().getAdNetworkPlatformId() + "");
                            myRewardAd.setRcode(myRewardAd.getRewardAd().getAdNetworkRitId());
                            myRewardAd.setRecpm(getEcpm(myRewardAd.getRewardAd().getPreEcpm()) + "");
                        } else {//无效广告 重新加载
                            // A state-1 entry without an ad, as onRewardVideoCached leaves it, or
                            // with one the SDK says is not ready, is replaced by a fresh load
                            // marked showed.
                            doLoadRewardAd(activity, pname, adUnitId, adUnitId).setShowed(true);
                        }
                    }

                } else if (rewardState == 2) {//加载失败处理
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ret", 0);
                        jsonObject.put("msg", myRewardAd.getMsg());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // Result code 2 here, while failures reported from the load callback use 0;
                    // ret is 0 in both cases.
                    callback.onFinished(2, jsonObject);
                    myRewardAdMap.remove(adUnitId);
                } else if (rewardState == 0) {//加载中处理
                    // The load callback shows the ad or reports the failure once the load
                    // finishes.
                    myRewardAd.setShowed(true);
                }
            }
        }
    }


    /**
     * 全屏广告预加载
     *
     * @param activity
     * @param pname
     * @param adUnitId
     */
    public void fullVideoAdPreload(Activity activity, String pname, String adUnitId) {
        // Preloads a full-screen video under pname + "_" + adUnitId. Any existing entry, even a
        // failed one, blocks a new load until a show reports and drops it or the ad is closed.
        String key = pname + "_" + adUnitId;
        if (myFullVideoAdMap.containsKey(key)) {
            LogUtil.d(TAG + "已经加载过这条全屏广告 adUnitId:" + adUnitId + ",pname:" + pname);
        } else {
            doLoadFullVideoAd(activity, pname, adUnitId, key);
        }
    }


    /**
     * 加载全屏广告
     *
     * @param activity
     * @param pname
     * @param adUnitId
     * @return
     */
    private MyFullVideoAd doLoadFullVideoAd(Activity activity, String pname, String adUnitId, String key) {

        // Creates a state-0 full-screen wrapper under key and loads the ad unmuted, with the user
        // id and a fixed media extra string. A failure records state 2; success stores the ad,
        // sets state 1 and, when a show is waiting and the ad is ready, shows it with a listener
        // reporting to mFullVideoCallback. Unlike the rewarded wrapper it stores no key or load
        // time, so full-screen entries are never aged out and the timer ignores them.
        adAtomicId.getAndIncrement();
        MyFullVideoAd myFullVideoAd = new MyFullVideoAd();
        myFullVideoAd.setUniId(adUnitId);
        myFullVideoAd.setId(WZSdkManager.startTime + "_" + adAtomicId.get());
        myFullVideoAd.setState(0);
        myFullVideoAdMap.put(key, myFullVideoAd);

        TTFullVideoAd myTTFullVideoAd = new TTFullVideoAd(activity, adUnitId);
        // false leaves the video and its detail page unmuted; see getTTVideoOption.
        TTVideoOption ttVideoOption = getTTVideoOption(false);

        //用户id,必传参数
        String uid = WZSdkManager.getInstance().getData().get("uid") != null ? WZSdkManager.getInstance().getData().get("uid").toString() : "";
        AdSlot.Builder builder = new AdSlot.Builder()
                .setTTVideoOption(ttVideoOption)
                .setUserID(uid)//用户id,必传参数
                .setMediaExtra("media_extra");

        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("adtype", "3");
            params.put("pname", pname);
            params.put("id", myFullVideoAd.getId());
            AnalyticsUtils.getInstance().requestAd(adUnitId, "request", params);
        } catch (Throwable e) {
            e.printStackTrace();
        }


        myTTFullVideoAd.loadFullAd(builder.build(), new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("adtype", "3");
                    params.put("pname", pname);
                    params.put("msg", "全屏广告加载失败 msg:" + adError.toString());
                    params.put("id", myFullVideoAd.getId());
                    AnalyticsUtils.getInstance().adErr(adUnitId, "err", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // A failed full-video load records state 2 and the message. A show asked for while
                // loading hears of it now and the entry is dropped; otherwise the caller hears of
                // it the next time fullVideoAdShow finds this entry.
                myFullVideoAd.setState(2);
                myFullVideoAd.setMsg(adError.message);
                if (myFullVideoAd.isShowed() && mFullVideoCallback != null) {
                    try {
                        mFullVideoCallback.onFinished(0, MyCommon.jsonMsg(myFullVideoAd.getMsg()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    myFullVideoAdMap.remove(key);
                }
            }

            @Override
            public void onFullVideoAdLoad() {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("adtype", "3");
                    params.put("pname", pname);
                    params.put("id", myFullVideoAd.getId());
                    AnalyticsUtils.getInstance().stuffAd(adUnitId, "stuff", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                myFullVideoAd.setState(1);
                myFullVideoAd.setFullVideoAd(myTTFullVideoAd);
                // Shows right after loading only when fullVideoAdShow asked for it while no entry
                // existed or while it was loading.
                if (myFullVideoAd.isShowed() && myFullVideoAd.getFullVideoAd().isReady()) {
                    myFullVideoAd.getFullVideoAd().showFullAd(activity, new TTFullVideoAdListener() {
                        @Override
                        public void onFullVideoAdShow() {
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "3");
                                params.put("pname", pname);
                                params.put("id", myFullVideoAd.getId());

                                if (myFullVideoAd != null) {
                                    params.put("rcode", myFullVideoAd.getFullVideoAd().getAdNetworkRitId());

                                    String recpm = getEcpm(myFullVideoAd.getFullVideoAd().getPreEcpm());
                                    params.put("recpm", recpm);

                                    String runion = myFullVideoAd.getFullVideoAd().getAdNetworkPlatformId() + "";
                                    params.put("runion", runion);

                                }

                                AnalyticsUtils.getInstance().adShow("全屏广告", "全屏广告", "全屏广告", myFullVideoAd.getUniId(), "view", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onFullVideoAdClick() {
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "3");
                                params.put("pname", pname);
                                params.put("id", myFullVideoAd.getId());

                                if (myFullVideoAd != null) {
                                    params.put("rcode", myFullVideoAd.getFullVideoAd().getAdNetworkRitId());
                                }

                                AnalyticsUtils.getInstance().adClick("全屏广告", "全屏广告", "全屏广告", myFullVideoAd.getUniId(), "click", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onFullVideoAdClosed() {
                            // Reports result code 1 with ret taken from the video state: 1 after
                            // onVideoComplete, 2 after a skip. Completion and skip only record a
                            // state, and this close event is what tells the caller.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("ret", myFullVideoAd.getVideoState());
                                jsonObject.put("msg", myFullVideoAd.getMsg());

                                if (mFullVideoCallback != null) {
                                    mFullVideoCallback.onFinished(1, jsonObject);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            /**
                             * 广告关闭后记得及时销毁，如果之后想展示需要重新获取对象再重新展示。
                             */
                            myFullVideoAdMap.remove(key);


                            try {
                                AnalyticsUtils.getInstance().adEnd("全屏广告", pname, pname, "关闭", new HashMap<>());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onVideoComplete() {
                            // A later skip event would overwrite this, making the close report ret
                            // 2.
                            myFullVideoAd.setVideoState(1);
                            myFullVideoAd.setMsg("播放完毕");
                        }


                        @Override
                        public void onVideoError() {
                            // A playback error reports ret 3 with result code 1, the same code as
                            // a normal close, and drops the entry, so the caller must read ret to
                            // tell the two apart.
                            myFullVideoAd.setVideoState(3);
                            myFullVideoAd.setMsg("视频播放失败");

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("ret", myFullVideoAd.getVideoState());
                                jsonObject.put("msg", myFullVideoAd.getMsg());
                                if (mFullVideoCallback != null) {
                                    mFullVideoCallback.onFinished(1, jsonObject);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            /**
                             * 广告关闭后记得及时销毁，如果之后想展示需要重新获取对象再重新展示。
                             */
                            myFullVideoAdMap.remove(key);
                        }


                        @Override
                        public void onSkippedVideo() {
                            myFullVideoAd.setVideoState(2);
                            myFullVideoAd.setMsg("跳过视频");
                        }


                    });
                }

            }


            @Override
            public void onFullVideoCached() {
                myFullVideoAd.setState(1);
            }
        });

        return myFullVideoAd;
    }


    /**
     * Callback of the latest fullVideoAdShow, used by the load callbacks and by the listener
     * attached in doLoadFullVideoAd.
     */
    private WSDKCallback mFullVideoCallback;

    /**
     * 全屏广告展示
     *
     * @param activity
     * @param pname
     * @param adUnitId
     * @param callback
     */
    public void fullVideoAdShow(Activity activity, String pname, String adUnitId, WSDKCallback callback) {
        // Shows the full-screen video for pname_adUnitId, starting a load when there is no entry.
        // A loaded, ready ad is shown with a listener bound to this call's callback; a failed
        // entry reports its message with result code 0 and is dropped; a loading one is marked
        // showed.
        try {
            AnalyticsUtils.getInstance().adButtonClick("全屏广告", pname, pname, new HashMap<>());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        mFullVideoCallback = callback;
        String key = pname + "_" + adUnitId;
        // With no entry a load starts marked showed, so onFullVideoAdLoad shows it once it is
        // ready.
        if (!myFullVideoAdMap.containsKey(key)) {
            LogUtil.d(TAG + "已经加载过这条全屏广告 adUnitId:" + adUnitId + ",pname:" + pname);
            doLoadFullVideoAd(activity, pname, adUnitId, key).setShowed(true);
        } else {

            MyFullVideoAd myFullAd = myFullVideoAdMap.get(key);
            if (myFullAd != null) {

                // A show request that arrives while the ad is still loading (state 0) marks it for
                // showing. State 1 can be set by onFullVideoCached before the ad is stored, so a
                // missing or not-ready ad is loaded again, as rewardAdShow does.
                int fullState = myFullAd.getState();

                if (fullState == 1 && (myFullAd.getFullVideoAd() == null || !myFullAd.getFullVideoAd().isReady())) {//无效广告 重新加载
                    doLoadFullVideoAd(activity, pname, adUnitId, key).setShowed(true);
                } else if (fullState == 1) { //已经加载成功

                    // This listener reports to this call's callback, unlike the one in
                    // doLoadFullVideoAd, which reads mFullVideoCallback.
                    myFullAd.getFullVideoAd().showFullAd(activity, new TTFullVideoAdListener() {
                        @Override
                        public void onFullVideoAdShow() {
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "3");
                                params.put("pname", pname);
                                params.put("id", myFullAd.getId());

                                if (myFullAd != null) {
                                    params.put("rcode", myFullAd.getFullVideoAd().getAdNetworkRitId());
                                    params.put("runion", myFullAd.getFullVideoAd().getAdNetworkPlatformId() + "");

                                    String ecpm = getEcpm(myFullAd.getFullVideoAd().getPreEcpm());
                                    params.put("recpm", ecpm);
                                }

                                AnalyticsUtils.getInstance().adShow("全屏广告", "全屏广告", "全屏广告", myFullAd.getUniId(), "view", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onFullVideoAdClick() {
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "3");
                                params.put("pname", pname);
                                params.put("id", myFullAd.getId());
                                if (myFullAd != null) {
                                    params.put("rcode", myFullAd.getFullVideoAd().getAdNetworkRitId());
                                }


                                AnalyticsUtils.getInstance().adClick("全屏广告", "全屏广告", "全屏广告", myFullAd.getUniId(), "click", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onFullVideoAdClosed() {

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("ret", myFullAd.getVideoState());
                                jsonObject.put("msg", myFullAd.getMsg());

                                if (callback != null) {
                                    callback.onFinished(1, jsonObject);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            /**
                             * 广告关闭后记得及时销毁，如果之后想展示需要重新获取对象再重新展示。
                             */
                            myFullVideoAdMap.remove(key);


                            try {
                                AnalyticsUtils.getInstance().adEnd("全屏广告", pname, pname, "关闭", new HashMap<>());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onVideoComplete() {
                            myFullAd.setVideoState(1);
                            myFullAd.setMsg("播放完毕");
                        }


                        // Unlike the listener in doLoadFullVideoAd, this one also logs an error
                        // event before reporting ret 3 with result code 1.
                        @Override
                        public void onVideoError() {
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "3");
                                params.put("pname", pname);
                                params.put("msg", "全屏广告播放出错");
                                params.put("event", "view");
                                params.put("id", myFullAd.getId());
                                AnalyticsUtils.getInstance().adErr(adUnitId, "err", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            myFullAd.setVideoState(3);
                            myFullAd.setMsg("视频播放失败");

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("ret", myFullAd.getVideoState());
                                jsonObject.put("msg", myFullAd.getMsg());

                                if (callback != null) {
                                    callback.onFinished(1, jsonObject);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            /**
                             * 广告关闭后记得及时销毁，如果之后想展示需要重新获取对象再重新展示。
                             */
                            myFullVideoAdMap.remove(key);
                        }


                        @Override
                        public void onSkippedVideo() {
                            myFullAd.setVideoState(2);
                            myFullAd.setMsg("播放跳过");
                        }


                    });
                } else if (fullState == 2) {//加载失败处理
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ret", 0);
                        jsonObject.put("msg", myFullAd.getMsg());
                        callback.onFinished(0, jsonObject);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    myFullVideoAdMap.remove(key);
                } else if (fullState == 0) {//加载中
                    // onFullVideoAdLoad shows the ad when it lands, provided the SDK reports it
                    // ready.
                    myFullAd.setShowed(true);
                }
            }
        }
    }


    /**
     * 获取TTVideoOption
     *
     * @param isMuted 是否静音
     * @return
     */
    private TTVideoOption getTTVideoOption(boolean isMuted) {

        //GDT配置参数
        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                //广点通视频自动播放是否静音
                .setGDTAutoPlayMuted(isMuted)
                // 设置详情页视频是否静音
                .setGDTDetailPageMuted(isMuted)
                .setGDTEnableDetailPage(true)
                // 设置是否启用用户控制开关
                .setGDTEnableUserControl(false)
                .setGDTMaxVideoDuration(15)
                .setGDTMinVideoDuration(5)
                .setAutoPlayPolicy(1)
                .setDownAPPConfirmPolicy(0)
                .setBrowserType(0)
                .build();

        //设置是否静音
        TTVideoOption ttVideoOption = new TTVideoOption.Builder()
                .setMuted(isMuted)
                .setAdmobAppVolume(0f)
                .setGDTExtraOption(gdtExtraOption)
                .build();

        // Builds the video options used by full-screen loads (unmuted) and by interstitial, native
        // and feed loads (muted). isMuted drives the general muted flag and both muted settings of
        // the GDTExtraOption, while every other value, including the 15 and 5 passed as duration
        // limits, is the same for every caller.
        return ttVideoOption;

    }


    /**
     * 插屏预加载
     *
     * @param activity
     * @param pName
     * @param adUnitId
     * @param width
     * @param height
     */
    public void chapingAdPreload(Activity activity, String pName, String adUnitId, int width, int height) {
        // Preloads an interstitial under pName + "_" + adUnitId; an existing entry in any state
        // blocks a new load.
        String key = pName + "_" + adUnitId;
        if (myChapingAdMap.containsKey(key)) {
            LogUtil.d(TAG + "已经加载过这条广告");
        } else {
            doLoadChapingAd(activity, pName, adUnitId, width, height, key);
        }
    }


    /**
     * 加载插屏广告
     *
     * @param activity
     * @param pName
     * @param adUnitId
     * @param width
     * @param height
     */
    private MyChapingAd doLoadChapingAd(Activity activity, String pName, String adUnitId,
                                        int width, int height, String key) {

        // Creates a state-0 interstitial wrapper under key, loads a muted ad and returns the
        // wrapper. When the load lands the ad is stored and, if a show is waiting, a listener is
        // attached and the ad shown at once; on failure state 2 and the message are recorded and a
        // waiting show is told.
        adAtomicId.getAndIncrement();
        MyChapingAd myChapingAd = new MyChapingAd();
        myChapingAd.setId(WZSdkManager.startTime + "_" + adAtomicId.get());
        myChapingAd.setUniId(adUnitId);
        myChapingAd.setState(0);
        myChapingAdMap.put(key, myChapingAd);

        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("adtype", "2");
            params.put("pname", pName);
            params.put("id", myChapingAd.getId());
            AnalyticsUtils.getInstance().requestAd(adUnitId, "request", params);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        TTInterstitialAd myInterstitialAd = new TTInterstitialAd(activity, adUnitId);
        TTVideoOption ttVideoOption = getTTVideoOption(true);


        AdSlot mAdSlot = null;
        // Both sizes must be non-zero to be sent: 600 by 400 is passed as given, with no px-to-dp
        // conversion, while 600 by 0 builds the slot without an image size.
        if (width != 0 && height != 0) {
            mAdSlot = new AdSlot.Builder()
                    .setAdStyleType(1)
                    .setTTVideoOption(ttVideoOption)
                    .setImageAdSize(width, height)
                    .build();
        } else {
            mAdSlot = new AdSlot.Builder()
                    .setAdStyleType(1)
                    .setTTVideoOption(ttVideoOption)
                    .build();
        }

        //设置插屏广告监听回调
        myInterstitialAd.loadAd(mAdSlot, new TTInterstitialAdLoadCallback() {

            @Override
            public void onInterstitialLoad() {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("adtype", "2");
                    params.put("pname", pName);
                    params.put("id", myChapingAd.getId());
                    AnalyticsUtils.getInstance().stuffAd(adUnitId, "stuff", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // State 1 is set only here, together with the stored ad, so a state-1 entry always
                // has an ad for chapingAdShow.
                myChapingAd.setState(1);
                myChapingAd.setMyInterstitialAd(myInterstitialAd);

                if (myChapingAd.isShowed()) {
                    // The listener is set before showAd is called, so the show, click and close
                    // events of this showing reach it.
                    myChapingAd.getMyInterstitialAd().setTTAdInterstitialListener(new TTInterstitialAdListener() {
                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onInterstitialShow() {
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "2");
                                params.put("pname", pName);
                                params.put("id", myChapingAd.getId());

                                if (myChapingAd.getMyInterstitialAd() != null) {
                                    params.put("rcode", myChapingAd.getMyInterstitialAd().getAdNetworkRitId());
                                    params.put("recpm", getEcpm(myChapingAd.getMyInterstitialAd().getPreEcpm()));
                                    params.put("runion", myChapingAd.getMyInterstitialAd().getAdNetworkPlatformId() + "");
                                }

                                AnalyticsUtils.getInstance().adShow("插屏广告", "插屏广告", "插屏广告", myChapingAd.getUniId(), "view", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onInterstitialAdClick() {
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "2");
                                params.put("pname", pName);
                                params.put("id", myChapingAd.getId());
                                if (myChapingAd.getMyInterstitialAd() != null) {
                                    params.put("rcode", myChapingAd.getMyInterstitialAd().getAdNetworkRitId());
                                }
                                AnalyticsUtils.getInstance().adClick("插屏广告", "插屏广告", "插屏广告", myChapingAd.getUniId(), "click", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onAdLeftApplication() {
                        }


                        @Override
                        public void onInterstitialClosed() {

                            // A close always reports result code 1 with ret 1 and drops the entry,
                            // so the next show for this key loads a new ad.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("ret", 1);
                                jsonObject.put("msg", "插屏关闭");
                                if (mInterstitialAdCallback != null) {
                                    mInterstitialAdCallback.onFinished(1, jsonObject);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            /**
                             * 广告关闭后记得及时销毁，如果之后想展示需要重新获取对象再重新展示。
                             */
                            myChapingAdMap.remove(key);
                        }
                    });

                    myChapingAd.getMyInterstitialAd().showAd(activity);
                }

            }


            @Override
            public void onInterstitialLoadFail(AdError adError) {

                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("adtype", "2");
                    params.put("pname", pName);
                    params.put("event", "request");
                    params.put("msg", "插屏广告加载失败 msg:" + adError.toString());
                    params.put("id", myChapingAd.getId());
                    AnalyticsUtils.getInstance().adErr(adUnitId, "err", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                myChapingAd.setState(2);
                myChapingAd.setMsg(adError.message);
                // Only a waiting show is told and the entry dropped; a preloaded failure stays in
                // state 2 until chapingAdShow reports it, and until then chapingAdPreload for the
                // same key starts nothing.
                if (myChapingAd.isShowed() && mInterstitialAdCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ret", 0);
                        jsonObject.put("msg", myChapingAd.getMsg());
                        mInterstitialAdCallback.onFinished(0, jsonObject);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    myChapingAdMap.remove(key);
                }
            }
        });

        return myChapingAd;
    }


    /**
     * Callback of the latest chapingAdShow; the load callbacks in doLoadChapingAd report to it.
     */
    private WSDKCallback mInterstitialAdCallback;

    /**
     * 插屏广告展示
     *
     * @param activity
     * @param pName
     * @param adUnitId
     * @param width
     * @param height
     * @param callback
     */
    public void chapingAdShow(Activity activity, String pName, String adUnitId,
                              int width, int height, WSDKCallback callback) {

        // Shows the interstitial for pName_adUnitId, starting a load when there is no entry. State
        // 1 attaches a listener bound to this call's callback and shows the ad; state 2 reports
        // the stored message with result code 0 and drops the entry; state 0 marks it showed.
        try {
            AnalyticsUtils.getInstance().adButtonClick("插屏", pName, pName, new HashMap<>());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        mInterstitialAdCallback = callback;
        String key = pName + "_" + adUnitId;
        if (!myChapingAdMap.containsKey(key)) {
            // width and height matter only when this call has to start the load; for an existing
            // entry they are ignored.
            doLoadChapingAd(activity, pName, adUnitId, width, height, key).setShowed(true);
        } else {
            MyChapingAd myChapingAd = myChapingAdMap.get(key);
            if (myChapingAd != null) {
                int chapingState = myChapingAd.getState();
                if (chapingState == 1) {
                    TTInterstitialAd ad = myChapingAd.getMyInterstitialAd();
                    // ad is non-null in this branch because state 1 is only set together with the
                    // stored ad, so the listener reads rcode, runion and recpm straight from it.
                    ad.setTTAdInterstitialListener(new TTInterstitialAdListener() {
                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onInterstitialShow() {
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "2");
                                params.put("pname", pName);
                                params.put("id", myChapingAd.getId());
                                params.put("rcode", ad.getAdNetworkRitId());
                                params.put("runion", ad.getAdNetworkPlatformId() + "");
                                params.put("recpm", getEcpm(ad.getPreEcpm()));
                                AnalyticsUtils.getInstance().adShow("插屏广告", "插屏广告", "插屏广告", myChapingAd.getUniId(), "view", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onInterstitialAdClick() {
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "2");
                                params.put("pname", pName);
                                params.put("id", myChapingAd.getId());
                                params.put("rcode", ad.getAdNetworkRitId());
                                AnalyticsUtils.getInstance().adClick("插屏广告", "插屏广告", "插屏广告", myChapingAd.getUniId(), "click", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onInterstitialClosed() {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("ret", 1);
                                jsonObject.put("msg", "插屏关闭");
                                if (callback != null) {
                                    callback.onFinished(1, jsonObject);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            /**
                             * 广告关闭后记得及时销毁，如果之后想展示需要重新获取对象再重新展示。
                             */
                            myChapingAdMap.remove(key);
                        }
                    });
                    ad.showAd(activity);
                } else if (chapingState == 2) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ret", 0);
                        jsonObject.put("msg", myChapingAd.getMsg());
                        callback.onFinished(0, jsonObject);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    myChapingAdMap.remove(key);
                } else if (chapingState == 0) {
                    // When the load lands, onInterstitialLoad attaches a listener that reports to
                    // mInterstitialAdCallback and shows the ad.
                    myChapingAd.setShowed(true);
                }

            }
        }
    }


    /**
     * 自定义banner广告展示
     *
     * @param activity
     * @param json
     */
    public void pageBannerAdShow(Activity activity, String json) {
        /**
         * 本次显示的集合
         */
        Set<String> showBannerSet = new HashSet<>();
        // Makes the page's banners match the JSON array. Each item names uniondId, width and
        // height in pixels, pname, margins x and y and an index, and is keyed as
        // pname_uniondId_index, e.g. "home_123_0". A banner with a view is made visible and
        // attached to the decor view, one still loading is marked showed, and any other item gets
        // a new load that attaches it when it lands. Afterwards every banner not named in this
        // call is hidden.
        ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();


        //传入为空时隐藏所有banner
        if (TextUtils.isEmpty(json)) {
            // Setting showed to false first keeps banners that are still loading off the window
            // when they land, while attached views are set GONE; all entries stay in the map for
            // reuse.
            for (String keyValue : myBannerAdMap.keySet()) {

                MyBannerAd myBannerAd = myBannerAdMap.get(keyValue);
                myBannerAd.setShowed(false);
                TTBannerViewAd bannerViewAd = myBannerAd.getmTTBannerViewAd();
                if (bannerViewAd != null) {
                    View currentBannerView = bannerViewAd.getBannerView();
                    if (currentBannerView != null) {
                        currentBannerView.setVisibility(View.GONE);
                    }
                }
            }
            return;
        }


        try {
            // A malformed array or item throws into the outer catch, which ends the call and also
            // skips the hiding pass below.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mJsonObject = jsonArray.getJSONObject(i);
                // Absent fields fall back to an empty string from optString and 0 from optInt, so
                // an item without an index uses index 0.
                String uniondId = mJsonObject.optString("uniondId");
                int width = mJsonObject.optInt("width");
                int height = mJsonObject.optInt("height");
                String pname = mJsonObject.optString("pname");
                int x = mJsonObject.optInt("x");
                int y = mJsonObject.optInt("y");
                int index = mJsonObject.optInt("index");


                String keyValue = pname + "_" + uniondId + "_" + index;
                // Recorded before any branch runs, so the hiding pass below keeps this key
                // whichever branch is taken.
                showBannerSet.add(keyValue);
                MyBannerAd existingBannerAd = myBannerAdMap.get(keyValue);
                View existingBannerView;
                //已有可用的banner则直接展示，否则重新加载
                if (myBannerAdMap.containsKey(keyValue)
                        && (existingBannerAd = myBannerAdMap.get(keyValue)) != null
                        && existingBannerAd.getmTTBannerViewAd() != null
                        && (existingBannerView = existingBannerAd.getmTTBannerViewAd().getBannerView()) != null) {
                    // x and y become the left and top margins, in pixels.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    //设置边距 x  y
                    params.setMargins(x, y, 0, 0);

                    //都没显示
                    if (existingBannerView.getVisibility() == View.GONE) {
                        // A view set GONE by an earlier call is made visible, and a view that is
                        // not shown is then attached with the new margins.
                        existingBannerView.setVisibility(View.VISIBLE);
                    }

                    if (!existingBannerView.isShown()) {
                        existingBannerView.setLayoutParams(params);
                        rootViewGroup.addView(existingBannerView);
                    }
                } else if (existingBannerAd != null && existingBannerAd.getState() == 0) {
                    // Still loading: onAdLoaded adds it to the window.
                    existingBannerAd.setShowed(true);
                } else {

                    // No usable banner under this key (none, or a failed one), so a new one is
                    // loaded and marked showed.
                    // It is added to the window when onAdLoaded fires.
                    adAtomicId.getAndIncrement();
                    // Each new load gets a fresh wrapper id, and the listener and the load
                    // callback below close over this item's pname, uniondId, x and y, so a banner
                    // that lands later uses the position given when its load started.
                    MyBannerAd myBannerAd = new MyBannerAd();
                    myBannerAd.setId(WZSdkManager.startTime + "_" + adAtomicId.get());
                    myBannerAd.setState(0);
                    myBannerAd.setUniId(uniondId);
                    myBannerAd.setKey(keyValue);
                    myBannerAd.setShowed(true);
                    myBannerAdMap.put(keyValue, myBannerAd);


                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("adtype", "4");
                        params.put("pname", pname);
                        params.put("id", myBannerAd.getId());
                        AnalyticsUtils.getInstance().requestAd(uniondId, "request", params);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    TTBannerViewAd myBannerViewAd = new TTBannerViewAd(activity, uniondId);
                    //设置轮播的时间间隔
                    myBannerViewAd.setRefreshTime(15);
                    //设置是否需要显示bannerView的关闭按钮
                    myBannerViewAd.setAllowShowCloseBtn(true);
                    myBannerViewAd.setTTAdBannerListener(new TTAdBannerListener() {
                        @Override
                        public void onAdOpened() {
                            LogUtil.d(TAG + "pageBanner onAdOpened ");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            LogUtil.d(TAG + "pageBanner onAdLeftApplication ");
                        }

                        @Override
                        public void onAdClosed() {
                            LogUtil.d(TAG + "pageBannerAdShow adClosed");
                            // Only the map entry is dropped here, so the next call naming this key
                            // starts a new load.
                            myBannerAdMap.remove(myBannerAd.getKey());
                        }

                        @Override
                        public void onAdClicked() {
                            LogUtil.d(TAG + "pageBanner onAdClicked ");
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "4");
                                params.put("pname", pname);
                                params.put("id", myBannerAd.getId());
                                params.put("rcode", myBannerViewAd.getAdNetworkRitId());
                                AnalyticsUtils.getInstance().adClick("banner广告", "banner广告", pname, myBannerAd.getUniId(), "click", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtil.d(TAG + "pageBanner onAdShow ");

                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "4");
                                params.put("pname", pname);
                                params.put("id", myBannerAd.getId());
                                params.put("rcode", myBannerViewAd.getAdNetworkRitId());
                                params.put("recpm", getEcpm(myBannerAd.getmTTBannerViewAd().getPreEcpm()));
                                params.put("runion", myBannerViewAd.getAdNetworkPlatformId() + "");
                                AnalyticsUtils.getInstance().adShow("banner广告", "banner广告", pname, myBannerAd.getUniId(), "view", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }


                        }
                    });

                    // The pixel width and height pass through DensityUtil.px2dip before going into
                    // the slot.
                    AdSlot mAdSlot = new AdSlot.Builder()
                            .setAdStyleType(1)
                            .setBannerSize(6)
                            .setImageAdSize(DensityUtil.px2dip(activity, width), DensityUtil.px2dip(activity, height))
                            .build();

                    TTAdBannerLoadCallBack loadCallBack = new TTAdBannerLoadCallBack() {
                        @Override
                        public void onAdFailedToLoad(AdError adError) {

                            LogUtil.d(TAG + "pageBanner onAdFailedToLoad msg:" + adError.message);
                            // A failed banner keeps its entry in state 2 without an ad, and no
                            // caller is told; the next pageBannerAdShow naming this key replaces
                            // it with a new load.
                            myBannerAd.setState(2);
                            myBannerAd.setMsg(adError.message);
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "4");
                                params.put("id", myBannerAd.getId());
                                params.put("pname", pname);
                                params.put("msg", adError.message);
                                params.put("event", "request");
                                AnalyticsUtils.getInstance().adErr(uniondId, "err", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded() {

                            LogUtil.d(TAG + "pageBanner onAdLoaded ");


                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "4");
                                params.put("pname", pname);
                                params.put("id", myBannerAd.getId());
                                AnalyticsUtils.getInstance().stuffAd(uniondId, "stuff", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // The ad is stored before the showed check, so a banner that lands
                            // while hidden is attached by the next call that names its key.
                            myBannerAd.setmTTBannerViewAd(myBannerViewAd);
                            myBannerAd.setState(1);

                            boolean showed = myBannerAd.isShowed();
                            LogUtil.d(TAG + "pageBanner isShow:" + showed);
                            if (myBannerAd.isShowed()) {
                                View currentBannerView = myBannerViewAd.getBannerView();
                                if (currentBannerView != null) {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    //设置边距 x  y
                                    params.setMargins(x, y, 0, 0);


                                    //都没显示
                                    if (currentBannerView.getVisibility() == View.GONE) {
                                        currentBannerView.setVisibility(View.VISIBLE);
                                        // A view that is merely GONE is made visible and the
                                        // callback returns without attaching it again.
                                        return;
                                    }

                                    if (!currentBannerView.isShown()) {
                                        currentBannerView.setLayoutParams(params);
                                        rootViewGroup.addView(currentBannerView);
                                    }

                                }
                            }


                        }
                    };

                    // The load starts only after the wrapper, listener and callback are set up, so
                    // every callback finds them.
                    myBannerViewAd.loadAd(mAdSlot, loadCallBack);

                }
            }


            //集合之外都隐藏掉
            for (String keyValue : myBannerAdMap.keySet()) {

                if (showBannerSet.contains(keyValue)) {
                    continue;
                }

                MyBannerAd myBannerAd = myBannerAdMap.get(keyValue);
                if (myBannerAd != null && myBannerAd.getmTTBannerViewAd() == null) {
                    // Still loading or failed: it stays off the window when it lands, as with an
                    // empty json.
                    myBannerAd.setShowed(false);
                } else if (myBannerAd != null) {
                    // Loaded banners are only set GONE, keeping their views attached so a later
                    // call can reveal them.
                    View currentBannerView = myBannerAd.getmTTBannerViewAd().getBannerView();
                    if (currentBannerView != null) {
                        currentBannerView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }


    /**
     * 加载穿山甲banner广告
     */
    private TTBannerViewAd mTTBannerViewAd;
    /**
     * Unit id of the last item parsed by loadBanner; the shared ttAdBannerListener reports every
     * click and show under it.
     */
    private String mBannerAdUnitId = "";

    /**
     * Loads banners for the showBanner and closeBanner pair from a JSON array of items with
     * adUnitId, expressViewWidth, expressViewHeight, pName, x and y. Each item is loaded and added
     * to bannerMap under its unit id only when its load succeeds, so showBanner finds only loaded
     * ones.
     */
    public void loadBanner(Activity activity, String bannerJson) {
        try {
            //初始化操作
            if (bannerMap == null) {
                bannerMap = new HashMap<>();
            }

            // Loaded banners from an earlier call are taken out of the window, destroyed and
            // dropped from the map here, as closeBanner does.
            if (!(bannerMap.isEmpty())) {
                closeBanner(activity);
            }

            // Width and height are parsed with Integer.parseInt, so an absent or non-numeric value
            // throws into the outer catch and stops the remaining items, while loads already
            // started keep running.
            JSONArray jsonArray = new JSONArray(bannerJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String adUnitId = jsonObject.optString("adUnitId");
                mBannerAdUnitId = adUnitId;
                String expressViewWidth = jsonObject.optString("expressViewWidth");
                String expressViewHeight = jsonObject.optString("expressViewHeight");
                String pName = jsonObject.optString("pName");
                String x = jsonObject.optString("x");
                String y = jsonObject.optString("y");

                LogUtil.d(TAG + "loadBanner obj:" + jsonObject.toString());

                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("adtype", "4");
                    params.put("pname", pName);
                    // These events carry no wrapper id, unlike those of pageBannerAdShow.
                    AnalyticsUtils.getInstance().requestAd(adUnitId, "request", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                //设置回调监听
                mTTBannerViewAd = new TTBannerViewAd(activity, adUnitId);
                // The local copy pins this item's ad for its load callback, since mTTBannerViewAd
                // is overwritten by the next item.
                TTBannerViewAd bannerViewAd = mTTBannerViewAd;
                //设置轮播的时间间隔
                mTTBannerViewAd.setRefreshTime(30);
                //设置是否需要显示bannerView的关闭按钮
                mTTBannerViewAd.setAllowShowCloseBtn(true);
                // All banners from loadBanner share one listener, which reads mTTBannerViewAd, so
                // the rcode it logs is that of the last banner created.
                mTTBannerViewAd.setTTAdBannerListener(ttAdBannerListener);


                AdSlot mAdSlot = new AdSlot.Builder()
                        .setAdStyleType(1)
                        .setBannerSize(6)
                        .setImageAdSize(Integer.parseInt(expressViewWidth), Integer.parseInt(expressViewHeight))
                        .build();

                mTTBannerViewAd.loadAd(mAdSlot, new TTAdBannerLoadCallBack() {
                    @Override
                    public void onAdFailedToLoad(AdError error) {

                        LogUtil.d(TAG + "onAdFailedToLoad mAdUnitId: err, msg:" + error.message);

                        try {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("adtype", "4");
                            params.put("pname", pName);
                            params.put("msg", error.message);
                            params.put("event", "request");
                            AnalyticsUtils.getInstance().adErr(adUnitId, "err", params);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onAdLoaded() {


                        try {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("adtype", "4");
                            params.put("pname", pName);
                            AnalyticsUtils.getInstance().stuffAd(adUnitId, "stuff", params);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        LogUtil.d(TAG + "loadBanner success");
                        if (bannerViewAd != null) {
                            // Two items with the same adUnitId share one key, and the later load
                            // to succeed replaces the earlier one in the map.
                            bannerMap.put(adUnitId, bannerViewAd);
                        }
                    }
                });

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }


    }


    /**
     * Attaches loaded banners from bannerMap to the decor view for each JSON item whose adUnitId
     * is in the map, using margins parsed from the item's x and y strings. An empty map reports
     * failure at once. The result code is 1 once the loop finishes, even if no item matched; an
     * exception such as a non-numeric x reports code 0 with its message, possibly after some
     * banners were already attached.
     */
    public void showBanner(Activity activity, String bannerJson, WSDKCallback callback) {

        try {
            JSONObject result = new JSONObject();

            //当前容器里面没有一个有效的
            if (bannerMap.isEmpty()) {
                result.put("ret", 0);
                result.put("msg", "请先加载banner");
                callback.onFinished(0, result);
                return;
            }


            ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();

            JSONArray jsonArray = new JSONArray(bannerJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String adUnitId = jsonObject.optString("adUnitId");
                String x = jsonObject.optString("x");
                String y = jsonObject.optString("y");

                if (bannerMap.containsKey(adUnitId)) {
                    TTBannerViewAd ttBannerViewAd = bannerMap.get(adUnitId);
                    View currentBannerView = ttBannerViewAd.getBannerView();
                    if (ttBannerViewAd != null) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        //设置边距 x  y
                        params.setMargins(Integer.parseInt(x), Integer.parseInt(y), 0, 0);


                        // Banners already on screen keep their old position; only ones not shown
                        // get the new margins.
                        if (!currentBannerView.isShown()) {
                            currentBannerView.setLayoutParams(params);
                            rootViewGroup.addView(currentBannerView);
                        }
                    }
                }
            }



            result.put("ret", 1);
            result.put("msg", "展示完毕");
            callback.onFinished(1, result);
        } catch (Throwable e) {
            e.printStackTrace();

            try {
                JSONObject error = new JSONObject();
                error.put("ret", 0);
                error.put("msg", "展示异常 msg:" + e.getMessage());
                callback.onFinished(0, error);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }

        }


    }

    /**
     * Detaches every banner loaded by loadBanner from the decor view, destroys it and empties
     * bannerMap; page banners from pageBannerAdShow are not touched.
     */
    public void closeBanner(Activity activity) {

        if (null != bannerMap) {
            ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();

            for (Map.Entry<String, TTBannerViewAd> entry :
                    bannerMap.entrySet()) {
                TTBannerViewAd bannerViewAd = entry.getValue();

                if (bannerViewAd != null) {
                    rootViewGroup.removeView(bannerViewAd.getBannerView());
                    bannerViewAd.destroy();
                }
            }

            bannerMap.clear();
        }


    }


    /**
     * banner广告监听
     */
    TTAdBannerListener ttAdBannerListener = new TTAdBannerListener() {

        // Shared listener for the banners of loadBanner: open, close and left-application events
        // are only written to the log, while clicks and shows are sent to analytics under
        // mBannerAdUnitId.
        @Override
        public void onAdOpened() {
            Log.d(TAG, "onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(TAG, "onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "onAdClosed");
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("adtype", "4");
                params.put("pname", "banner广告");
                if (mTTBannerViewAd != null) {
                    params.put("rcode", mTTBannerViewAd.getAdNetworkRitId());
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }


        }

        @Override
        public void onAdClicked() {
            Log.d(TAG, "onAdClicked");

            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("adtype", "4");
                params.put("pname", "banner广告");
                if (mTTBannerViewAd != null) {
                    params.put("rcode", mTTBannerViewAd.getAdNetworkRitId());
                }
                AnalyticsUtils.getInstance().adClick("信息流点击", "信息流点击", "信息流点击", mBannerAdUnitId, "click", params);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");


            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("adtype", "4");
                params.put("pname", "banner广告");
                if (mTTBannerViewAd != null) {
                    params.put("rcode", mTTBannerViewAd.getAdNetworkRitId());
                }
                AnalyticsUtils.getInstance().adShow("banner广告", "banner广告", "banner广告", mBannerAdUnitId, "view", params);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }

        }
    };

    /**
     * 加载信息流广告
     *
     * @param activity
     * @param width
     * @param height
     */
    public void perloadListAd(Activity activity, String pName, String adUnitId, int width, int height) {

        // Loads one feed ad for adUnitId, renders it and keeps its view in mlistAdMap for
        // showListAd. The guard only sees units that have already rendered, so calling again while
        // a load or render is pending starts another load, and the last render to succeed owns the
        // entry.
        if (mlistAdMap.containsKey(adUnitId)) {
            return;
        }

        try {
            TTUnifiedNativeAd mTTAdNative = new TTUnifiedNativeAd(activity, adUnitId);
            TTVideoOption ttVideoOption = getTTVideoOption(true);
            //广点通Logo放在右上角
            FrameLayout.LayoutParams gdtLogoParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(activity, 40f), DensityUtil.dip2px(activity, 13f), Gravity.RIGHT | Gravity.TOP);
            // One ad is requested with muted video and the width and height as given, and the logo
            // layout params of 40 by 13 dp at the top right are converted with dip2px.
            AdSlot adSlot = new AdSlot.Builder()
                    .setTTVideoOption(ttVideoOption)
                    .setAdStyleType(1)
                    .setImageAdSize(width, height)
                    .setAdCount(1)
                    .setGdtNativeAdLogoParams(gdtLogoParams)
                    .build();
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("adtype", "5");
                params.put("pname", pName);
                params.put("adnum", "1");
                AnalyticsUtils.getInstance().requestAd(adUnitId, "request", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mTTAdNative.loadAd(adSlot, new TTNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(List<TTNativeAd> ads) {
                    // A null list ends the callback after the log, and no fill event is sent.
                    if (ads == null) {
                        LogUtil.d(TAG + "信息流加载成功 但 list却为null");
                        return;
                    }

                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("adtype", "5");
                        params.put("pname", pName);
                        params.put("adnum", "1");
                        AnalyticsUtils.getInstance().stuffAd(adUnitId, "stuff", params);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // Only the first returned ad is used, which matches the single-ad request. It
                    // is kept per load, so two units loading together keep their own views.
                    TTNativeAd listAd = ads.get(0);
                    listAd.setTTNativeAdListener(new TTNativeExpressAdListener() {

                        @Override
                        public void onAdClick() {
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "5");
                                params.put("pname", pName);

                                if (listAd != null) {
                                    params.put("rcode", listAd.getAdNetworkRitId());
                                }

                                AnalyticsUtils.getInstance().adClick("信息流点击", "信息流点击", "信息流点击", adUnitId, "click", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtil.d(TAG + "信息流展示");
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "5");
                                params.put("pname", pName);

                                if (listAd != null) {
                                    params.put("rcode", listAd.getAdNetworkRitId());
                                }

                                AnalyticsUtils.getInstance().adShow("信息流展示", "信息流展示", "信息流展示", adUnitId, "view", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int errorCode) {
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "5");
                                params.put("pname", pName);
                                params.put("msg", "信息流渲染失败 msg:" + msg + ",code:" + errorCode);
                                params.put("event", "stuff");
                                AnalyticsUtils.getInstance().adErr(adUnitId, "err", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRenderSuccess(float width, float height) {
                            LogUtil.d(TAG + "信息流渲染成功");
                            // Only a successful render makes the unit available to showListAd; a
                            // render failure logs an error and stores nothing, so the next preload
                            // tries again.
                            mlistAdMap.put(adUnitId, listAd.getExpressView());
                        }
                    });

                    // Rendering is started after the listener is set, so the render result reaches
                    // it.
                    listAd.render();
                }

                @Override
                public void onAdLoadedFial(AdError adError) {
                    LogUtil.d(TAG + "信息流加载失败 msg:" + adError.message + ",code:" + adError.code);
                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("adtype", "5");
                        params.put("pname", pName);
                        params.put("msg", adError.message);
                        params.put("event", "request");
                        AnalyticsUtils.getInstance().adErr(adUnitId, "err", params);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.d(TAG + " 信息流 调用异常");
        }
    }

    /**
     * 展示信息流广告
     */
    public void showListAd(Activity activity, String pName, String adUnitId, int x, int y) {

        // Shows the stored feed view for adUnitId at margins x and y, and does nothing if that
        // unit has not rendered. A view hidden by hideListAd is made visible again in place;
        // otherwise a view that is not shown is attached.
        if (null == mlistAdMap) {
            return;
        }

        if (!(mlistAdMap.containsKey(adUnitId))) {
            return;
        }

        View view = mlistAdMap.get(adUnitId);
        ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        //设置边距 x  y
        params.setMargins(x, y, 0, 0);

        if (view != null) {

            try {
                // A GONE view keeps its earlier position, so new x and y apply only when the view
                // is attached.
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    if (!view.isShown()) {
                        view.setLayoutParams(params);
                        rootViewGroup.addView(view);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }


        }

    }


    /**
     * 关闭信息流广告
     *
     * @param activity
     * @param adUnitId
     */
    public void closeListAd(Activity activity, String adUnitId) {

        // Detaches the feed view and forgets it, so showing the unit again needs a new
        // perloadListAd; a key whose view is null is left as it is.
        try {
            if (mlistAdMap.containsKey(adUnitId)) {
                View view = mlistAdMap.get(adUnitId);
                if (view != null) {
                    ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                    // removeView does nothing for a view that is not a child, so a view that was
                    // never attached is still forgotten.
                    rootViewGroup.removeView(view);
                    mlistAdMap.remove(adUnitId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }


    /**
     * 隐藏信息流广告
     *
     * @param activity
     * @param adUnitId
     */
    public void hideListAd(Activity activity, String adUnitId) {

        // Hides the view but keeps it attached and in the map, so showListAd can bring it back
        // without a new load.
        try {
            if (mlistAdMap.containsKey(adUnitId)) {
                View view = mlistAdMap.get(adUnitId);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows a native ad for pName_adUnitId at margins x and y. No entry: a load starts and the
     * wrapper gets the position, callback, key and showed flag, so the render callback can show
     * it. State 1: a dislike handler that removes the view and the entry is attached when the ad
     * offers one, a click and show listener is set, and doShowNativeAd attaches the view. State 2:
     * the message is reported with result code 0 and the entry dropped. State 0: it is marked
     * showed.
     */
    public void showNativeAd(Activity activity, String pName, String adUnitId, int width, int height, int x, int y, WSDKCallback callback) {

        String key = pName + "_" + adUnitId;
        // mNativeAdCallback is what load failures report to. Render success and failure use the
        // callback stored on the MyNativeAd, and the state 2 branch below uses the callback argument.
        mNativeAdCallback = callback;

        //当前hashMap中 没有包含这个广告
        if (!nativeAdMap.containsKey(key)) {
            MyNativeAd myNativeAd = doLoadNativeAd(activity, pName, adUnitId, width, height, key);
            // These setters run after doLoadNativeAd has started the load; the render callback
            // reads them when it fires.
            myNativeAd.setX(x);
            myNativeAd.setY(y);
            myNativeAd.setCallback(callback);
            myNativeAd.setKey(key);
            myNativeAd.setShowed(true);
        } else {
            MyNativeAd myNativeAd = nativeAdMap.get(key);
            if (myNativeAd != null) {
                myNativeAd.setX(x);
                myNativeAd.setY(y);
                myNativeAd.setCallback(callback);
                TTNativeAd mTTAdNative = myNativeAd.getmTTAdNative();
                int nativeState = myNativeAd.getNativeState();

                //加载成功了
                if (nativeState == 1) {

                    // mTTAdNative is non-null here because nativeState becomes 1 only in
                    // onRenderSuccess, together with the stored ad.
                    if (mTTAdNative.hasDislike()) {
                        mTTAdNative.setDislikeCallback(activity, new TTDislikeCallback() {
                            @Override
                            public void onShow() {
                                LogUtil.d(TAG + "setDislikeCallback onShow");

                            }

                            @Override
                            public void onSelected(int position, String value) {
                                LogUtil.d(TAG + "setDislikeCallback onSelected");

                                // Picking a dislike reason or cancelling removes the view and the
                                // entry, so the next showNativeAd for this key loads a new ad.
                                ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                                rootViewGroup.removeView(myNativeAd.getmTTAdNative().getExpressView());
                                nativeAdMap.remove(myNativeAd.getKey());
                            }

                            @Override
                            public void onCancel() {
                                LogUtil.d(TAG + "setDislikeCallback onCancel");
                                ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                                rootViewGroup.removeView(myNativeAd.getmTTAdNative().getExpressView());
                                nativeAdMap.remove(myNativeAd.getKey());

                            }

                            @Override
                            public void onRefuse() {
                                LogUtil.d(TAG + "setDislikeCallback onRefuse");
                            }
                        });
                    }

                    // Click and show events of this showing are logged without the wrapper id, and
                    // the render callbacks are empty because the ad has already rendered.
                    mTTAdNative.setTTNativeAdListener(new TTNativeExpressAdListener() {
                        @Override
                        public void onAdClick() {
                            LogUtil.d(TAG + "showNativeAd click");

                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "5");
                                params.put("pname", pName);

                                if (myNativeAd != null) {
                                    params.put("rcode", myNativeAd.getmTTAdNative().getAdNetworkRitId());
                                }

                                AnalyticsUtils.getInstance().adClick("信息流点击", "信息流点击", pName, myNativeAd.getUniId(), "click", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onAdShow() {
                            LogUtil.d(TAG + "showNativeAd show");

                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("adtype", "5");
                                params.put("pname", pName);
                                if (myNativeAd != null) {
                                    params.put("rcode", myNativeAd.getmTTAdNative().getAdNetworkRitId());
                                    params.put("runion", myNativeAd.getmTTAdNative().getAdNetworkPlatformId() + "");
                                    params.put("recpm", getEcpm(myNativeAd.getmTTAdNative().getPreEcpm()));
                                }
                                AnalyticsUtils.getInstance().adShow("信息流展示", "信息流展示", pName, myNativeAd.getUniId(), "view", params);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onRenderFail(View view, String msg, int errorCode) {

                        }

                        @Override
                        public void onRenderSuccess(float width, float height) {

                        }
                    });

                    // The callback is told of success as soon as doShowNativeAd takes the view.
                    doShowNativeAd(activity, x, y, width, height, pName, callback, mTTAdNative);

                } else if (nativeState == 2) {//加载失败
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ret", 0);
                        jsonObject.put("msg", myNativeAd.getMsg());
                        callback.onFinished(0, jsonObject);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    nativeAdMap.remove(myNativeAd.getKey());
                } else if (nativeState == 0) {//加载中 触发展示
                    // The new position and callback are already stored, so a later render success
                    // shows the ad there and reports to this callback; a later load failure
                    // reports to mNativeAdCallback.
                    myNativeAd.setShowed(true);
                }
            }
        }
    }


    /**
     * 关闭信息流
     *
     * @param activity
     * @param pName
     * @param adUnitId
     */
    public void nativeAdHide(Activity activity, String pName, String adUnitId) {


        // Logs an end event, then for pName_adUnitId either detaches the rendered view and drops
        // the entry, or, for an ad that has not rendered yet, marks it not showed and failed with
        // a message so it is not attached when it renders. An entry whose ad has no view is left
        // in the map.
        try {
            AnalyticsUtils.getInstance().adEnd("信息流", pName, pName, "关闭", new HashMap<>());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String key = pName + "_" + adUnitId;

        LogUtil.d(TAG + "准备关闭信息流 key:" + key);

        ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();

        if (nativeAdMap.containsKey(key)) {

            LogUtil.d(TAG + "存在该信息流 key:" + key);

            MyNativeAd myNativeAd = nativeAdMap.get(key);

            if (myNativeAd != null) {
                TTNativeAd mTTAdNative = myNativeAd.getmTTAdNative();
                if (mTTAdNative != null) {
                    View expressView = mTTAdNative.getExpressView();
                    if (expressView != null) {
                        // The entry is dropped only when there was a view to remove.
                        rootViewGroup.removeView(expressView);
                        //删除该信息流广告
                        nativeAdMap.remove(key);
                    }
                } else { //还没来得及展示

                    myNativeAd.setShowed(false);
                    // State 2 makes a showNativeAd that comes before the render report this
                    // message and drop the entry; onRenderSuccess later sets the state back to 1.
                    myNativeAd.setNativeState(2);
                    myNativeAd.setMsg("删除该广告");

                }
            }

        }
    }


    /**
     * 展示该广告
     *
     * @param activity
     * @param x
     * @param y
     * @param pName
     * @param callback
     * @param mTTAdNative
     */
    private void doShowNativeAd(Activity activity, int x, int y, int width, int height, String pName, WSDKCallback callback, TTNativeAd mTTAdNative) {

        try {
            // The click event is logged here, at display time, so it fires both for direct shows
            // and for shows that waited for rendering.
            AnalyticsUtils.getInstance().adButtonClick("信息流", pName, pName, new HashMap<>());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        int adPlatformId = mTTAdNative.getAdNetworkPlatformId();
        LogUtil.d(TAG + "adPlatformId:" + adPlatformId);

        // The view gets a white background before it is attached or made visible.
        View expressView = mTTAdNative.getExpressView();
        expressView.setBackgroundColor(Color.WHITE);

        //ViewGroup 所有容器的父类
        ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        //设置边距 x  y
        params.setMargins(x, y, 0, 0);

        if (expressView != null) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ret", 1);
                // The caller is told of success with result code 1 and ret 1 before the view is
                // attached or made visible.
                jsonObject.put("msg", "展示完成");
                callback.onFinished(1, jsonObject);

                //都没显示
                if (expressView.getVisibility() == View.GONE) {
                    expressView.setVisibility(View.VISIBLE);
                } else {
                    if (!expressView.isShown()) {
                        expressView.setLayoutParams(params);
                        rootViewGroup.addView(expressView);

                        //获取view的高宽
                        expressView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        int measuredWidth = expressView.getMeasuredWidth();
                        int measuredHeight = expressView.getMeasuredHeight();

                        LogUtil.d(TAG + "原始 宽高:" + measuredWidth + "," + measuredHeight);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Creates a state-0 native wrapper under key, loads one muted ad with width and height
     * converted from px to dp, and renders the first ad returned. onRenderSuccess stores the ad,
     * sets state 1 and, when a show is waiting, attaches a dislike handler and calls
     * doShowNativeAd with the wrapper's stored position and callback. Render and load failures set
     * state 2 and tell a waiting show. Returns the wrapper for showNativeAd to fill in.
     */
    private MyNativeAd doLoadNativeAd(Activity activity, String pName, String adUnitId, int width, int height, String key) {

        adAtomicId.getAndIncrement();
        MyNativeAd myNativeAd = new MyNativeAd();
        myNativeAd.setId(WZSdkManager.startTime + "_" + adAtomicId.get());
        myNativeAd.setNativeState(0);
        myNativeAd.setUniId(adUnitId);
        myNativeAd.setKey(key);

        // Filed before loading, so a repeat showNativeAd for this key sees the entry as loading.
        nativeAdMap.put(key, myNativeAd);


        TTUnifiedNativeAd mTTAdNative = new TTUnifiedNativeAd(activity, adUnitId);

        TTVideoOption ttVideoOption = getTTVideoOption(true);
        LogUtil.d("换算后的 宽:" + DensityUtil.px2dip(activity, width) + ",换算后的高:" + DensityUtil.px2dip(activity, height));

        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(ttVideoOption)
                .setAdStyleType(1)
                .setImageAdSize(DensityUtil.px2dip(activity, width), DensityUtil.px2dip(activity, height))
                .setAdCount(1)
                .build();

        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("adtype", "5");
            params.put("pname", pName);
            params.put("adnum", "1");
            params.put("id", myNativeAd.getId());
            AnalyticsUtils.getInstance().requestAd(adUnitId, "request", params);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        mTTAdNative.loadAd(adSlot, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {

                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("adtype", "5");
                    params.put("pname", pName);
                    params.put("adnum", "1");
                    params.put("id", myNativeAd.getId());
                    // The fill is logged through requestAd with the event "stuff" rather than
                    // through stuffAd.
                    AnalyticsUtils.getInstance().requestAd(adUnitId, "stuff", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Only the first ad is used, matching the single-ad count in the slot.
                TTNativeAd ad = ads.get(0);
                ad.setTTNativeAdListener(new TTNativeExpressAdListener() {

                    @Override
                    public void onAdClick() {

                        LogUtil.d(TAG + "doLoadNativeAd click");

                        try {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("adtype", "5");
                            params.put("pname", pName);
                            params.put("adnum", "1");
                            params.put("id", myNativeAd.getId());

                            params.put("rcode", myNativeAd.getmTTAdNative().getAdNetworkRitId());

                            AnalyticsUtils.getInstance().adClick("信息流点击", "信息流点击", pName, myNativeAd.getUniId(), "click", params);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAdShow() {
                        LogUtil.d(TAG + "doLoadNativeAd show");

                        try {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("adtype", "5");
                            params.put("pname", pName);
                            params.put("adnum", "1");
                            params.put("id", myNativeAd.getId());
                            params.put("rcode", myNativeAd.getmTTAdNative().getAdNetworkRitId());
                            params.put("runion", myNativeAd.getmTTAdNative().getAdNetworkPlatformId() + "");
                            params.put("recpm", getEcpm(myNativeAd.getmTTAdNative().getPreEcpm()));
                            AnalyticsUtils.getInstance().adShow("信息流展示", "信息流展示", "信息流展示", myNativeAd.getUniId(), "view", params);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int errorCode) {
                        // A render failure is treated like a load failure: state 2 with the render
                        // message.
                        myNativeAd.setNativeState(2);
                        myNativeAd.setMsg(msg);

                        // A show asked for while loading hears of the failure, as on a load failure.
                        if (myNativeAd.isShowed() && myNativeAd.getCallback() != null) {
                            try {
                                myNativeAd.getCallback().onFinished(0, MyCommon.jsonMsg(myNativeAd.getMsg()));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            nativeAdMap.remove(myNativeAd.getKey());
                        }
                    }

                    @Override
                    public void onRenderSuccess(float renderWidth, float renderHeight) {
                        // State and ad are set before the showed check, so showNativeAd can use
                        // this entry directly once it has rendered.
                        myNativeAd.setNativeState(1);
                        myNativeAd.setmTTAdNative(ad);

                        if (myNativeAd.isShowed()) {

                            if (myNativeAd.getmTTAdNative().hasDislike()) {

                                myNativeAd.getmTTAdNative().setDislikeCallback(activity, new TTDislikeCallback() {
                                    @Override
                                    public void onShow() {
                                        LogUtil.d(TAG + "doLoadNativeAd setDislikeCallback onShow");

                                    }

                                    @Override
                                    public void onSelected(int position, String value) {
                                        LogUtil.d(TAG + "doLoadNativeAd setDislikeCallback onSelected");

                                        ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                                        rootViewGroup.removeView(myNativeAd.getmTTAdNative().getExpressView());
                                        nativeAdMap.remove(myNativeAd.getKey());
                                    }

                                    @Override
                                    public void onCancel() {
                                        LogUtil.d(TAG + "doLoadNativeAd setDislikeCallback onCancel");
                                        ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                                        rootViewGroup.removeView(myNativeAd.getmTTAdNative().getExpressView());
                                        nativeAdMap.remove(myNativeAd.getKey());

                                    }

                                    @Override
                                    public void onRefuse() {
                                        LogUtil.d(TAG + "doLoadNativeAd setDislikeCallback onRefuse");
                                    }
                                });

                            }

                            //展示当前加载的信息流广告
                            doShowNativeAd(activity, myNativeAd.getX(), myNativeAd.getY(),
                                    width, height, pName,
                                    myNativeAd.getCallback(), ad);
                        }


                    }
                });

                // Rendering starts only after the listener is set.
                ad.render();
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                // A waiting show is told through mNativeAdCallback, the callback of the latest
                // showNativeAd, not the one stored on the wrapper, and the entry is then dropped
                // so the next show loads again. With no waiting show the failed entry stays until
                // showNativeAd reports it.
                myNativeAd.setNativeState(2);
                myNativeAd.setMsg(adError.message);

                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("adtype", "5");
                    params.put("pname", pName);
                    params.put("msg", adError.message);
                    params.put("id", myNativeAd.getId());

                    params.put("event", "request");
                    AnalyticsUtils.getInstance().adErr(adUnitId, "err", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (myNativeAd.isShowed()) {
                    if (mNativeAdCallback != null) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ret", 0);
                            jsonObject.put("msg", myNativeAd.getMsg());
                            mNativeAdCallback.onFinished(0, jsonObject);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    nativeAdMap.remove(myNativeAd.getKey());
                }

            }
        });
        return myNativeAd;
    }


    private WSDKCallback mNativeAdCallback;


    /**
     * Must be forwarded from the host Activity's onActivityResult for splash results to arrive.
     * Request code 110001 matches the one used to open SDKSplashActivity, and a null Intent
     * reports nothing.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 110001) {
            if (data != null) {
                // The activity's "ret" extra, 0 when absent, becomes both the result code and the
                // ret field passed to mSplashCallback.
                int ret = data.getIntExtra("ret", 0);
                if (mSplashCallback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ret", ret);
                        mSplashCallback.onFinished(ret, jsonObject);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            LogUtil.d(TAG + "开屏回调");
        }
    }


}
