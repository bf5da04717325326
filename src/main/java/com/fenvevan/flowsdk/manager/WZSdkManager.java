package com.fenvevan.flowsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.manager.ad.TTAdUtils;
import com.fenvevan.flowsdk.network.MyRequestManager;
import com.fenvevan.flowsdk.push.MobTechSdkManager;

import java.util.HashMap;

/**
 * Singleton holding the init context and the SDK's data map (uid, wappid, abcid, abrid).
 */
public class WZSdkManager {

    private static final String TAG = "[WZSdkManager]";
    private static WZSdkManager instance = new WZSdkManager();

    /**
     * Set by init; ad load ids are built as startTime + "_" + counter.
     */
    public static long startTime = System.currentTimeMillis();

    private Context initContext;
    private HashMap<String, Object> data = new HashMap<>();

    public static WZSdkManager getInstance() {
        return instance;
    }

    public Context getInitContext() {
        return initContext;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    /**
     * Keeps the activity as the init context, starts push and deep links, then ads, and sends the
     * start event: f is 1 on the app's first start on this device and 0 after.
     */
    public void init(Activity activity) {
        LogUtil.d(TAG + "init");
        initContext = activity;
        startTime = System.currentTimeMillis();
        MobTechSdkManager.getInstance().init(activity.getApplicationContext());
        TTAdUtils.getInstance().adInit(activity);
        int f = TextUtils.isEmpty(SpUtil.getInstance().getSpData(activity, "flow_start", "started")) ? 1 : 0;
        SpUtil.getInstance().saveSp(activity, "flow_start", "started", "1");
        MyRequestManager.getInstance().FlowStartEvent(f, null);
    }
}
