package com.fenvevan.flowsdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.fenvevan.flowsdk.analytics.AnalyticsUtils;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.entity.MySplashAd;
import com.fenvevan.flowsdk.ui.UIManager;

import java.util.HashMap;

public class SDKSplashActivity extends Activity {

    private static final String TAG = "[SDKSplashActivity]";

    public static MySplashAd mySplashAd;
    public TTSplashAd mTTSplashAd;
    private FrameLayout splashContainer;

    private boolean baiduSplashAdClicked = false;
    private int retCode = 0;
    private boolean onPaused = false;
    private boolean mForceGoMain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "sdk_splash_acticity"));
        splashContainer = findViewById(UIManager.getID(this, "fl_sdk_splash_container"));
        FullScreen();
        loadAd();
    }

    private void loadAd() {
        LogUtil.d("[SDKSplashActivity]load start");
        if (mySplashAd == null) {
            LogUtil.d("[SDKSplashActivity]load start mySplashAd is null");
            goMainActivity();
            return;
        }
        mTTSplashAd = mySplashAd.getMyTTSplashAd();

        if (mTTSplashAd != null) {
            LogUtil.d("[SDKSplashActivity]load start mTTSplashAd not null");
            mTTSplashAd.setTTAdSplashListener(mSplashAdListener);
        } else {
            LogUtil.d("[SDKSplashActivity]show mTTSplashAd mySplashAd state:" + mySplashAd.getState());
            LogUtil.d("[SDKSplashActivity]show mTTSplashAd is null");
            goMainActivity();
            return;
        }

        try {
            LogUtil.d("[SDKSplashActivity]show mTTSplashAd mySplashAd state:" + mySplashAd.getState());
            mTTSplashAd.showAd(splashContainer);
            LogUtil.d("[SDKSplashActivity]show");
            //设置开屏各平台点击返回时
            int gtdPlatform = mTTSplashAd.getAdNetworkPlatformId();
            LogUtil.d("[SDKSplashActivity]Splash" + " pid:" + gtdPlatform + ",runionName:" + mTTSplashAd.getAdNetworkRitId() + "" + mTTSplashAd.getPreEcpm());
            if (gtdPlatform == 6 || gtdPlatform == 3) {
                mySplashAd.setGtdBd(true);
            }
            setSplashCallback();
        } catch (Throwable e) {
            LogUtil.d("[SDKSplashActivity]show mTTSplashAd throwable msg:" + e.getMessage());
            e.printStackTrace();
            retCode = 0;
            goMainActivity();
        }
    }

    private void FullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LogUtil.d("phone is Full screen , open LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * 开屏广告加载后设置的回调
     */
    TTSplashAdListener mSplashAdListener = new TTSplashAdListener() {
        @Override
        public void onAdClicked() {
            baiduSplashAdClicked = true;
            LogUtil.d("[SDKSplashActivity]onAdClicked");
            HashMap<String, Object> map = new HashMap<String, Object>();
            try {
                map.put("adtype", "1");
                map.put("pname","");
                map.put("rcode",mTTSplashAd.getAdNetworkRitId());
                map.put("id", mySplashAd.getId());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            AnalyticsUtils.getInstance().adClick("", "", "", mySplashAd.getUniId(), "click", map);
            retCode = 1;
        }

        @Override
        public void onAdShow() {
            LogUtil.d("[SDKSplashActivity]onAdShow");
            retCode = 1;
            HashMap<String, Object> map = new HashMap<String, Object>();
            try {
                map.put("adtype", "1");
                map.put("pname","");
                map.put("rcode", mTTSplashAd.getAdNetworkRitId());
                map.put("runion", mTTSplashAd.getAdNetworkPlatformId() + "");
                map.put("recpm", getEcpm(mTTSplashAd.getPreEcpm()));
                map.put("id", mySplashAd.getId());
                AnalyticsUtils.getInstance().adShow("", "", "", mySplashAd.getUniId(), "view", map);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdSkip() {
            LogUtil.d("[SDKSplashActivity]onAdSkip");
            retCode = 1;
            goMainActivity();
        }

        @Override
        public void onAdDismiss() {
            Log.d(TAG, "onAdDismiss");
            //如果广告为百度时，用户在广告界面点击跳出后返回，不在此处返回app
            if (mySplashAd.isGtdBd() && onPaused && baiduSplashAdClicked) {
                return;
            }
            retCode = 1;
            goMainActivity();
        }

    };

    private String getEcpm(String pre_ecpm) {
        int ecpm = 0;
        try {
            ecpm = (int) Float.parseFloat(pre_ecpm);
            if (ecpm >= 0) {
                ecpm = ecpm / 100;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ecpm + "";
    }

    private void goMainActivity() {
        Intent intent = new Intent();
        intent.putExtra("ret", retCode);
        setResult(110001, intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("[SDKSplashActivity]onPause");
        onPaused = true;
    }

    @Override
    protected void onResume() {
        LogUtil.d("[SDKSplashActivity]onResume");
        // 强制跳入app
        if (mForceGoMain){
            goMainActivity();
        }
        if (mySplashAd.isGtdBd() && onPaused && baiduSplashAdClicked) {
            goMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("[SDKSplashActivity]onStop");
        // 强制跳入app
        mForceGoMain=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("[SDKSplashActivity]onDestroy");
        if (mySplashAd != null && mySplashAd.getMyTTSplashAd() != null) {
            mySplashAd.getMyTTSplashAd().destroy();
            mTTSplashAd = null;
        }
        if(splashContainer != null) {
            splashContainer.removeAllViews();
        }
    }

    /**
     * 5秒后广告未展示时返回app
     */
    private void setSplashCallback(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mTTSplashAd is null once the activity is destroyed.
                if(retCode==0 && mTTSplashAd != null){
                    if(mTTSplashAd.getAdNetworkPlatformId()==3){
                        LogUtil.d("[SDKSplashActivity]白屏了");
                        goMainActivity();
                    }
                }
            }
        },5000);
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed(){

    }

}
