/*
 * Wraps the WeChat open SDK for authorization login and image sharing, and falls back to a system
 * share chooser when no WeChat app id is configured. One shared instance holds the IWXAPI, the
 * pending share callback and the isSharing flag. login registers its callback with WXEntryActivity
 * and posts a five-second main-thread timeout that answers unless the static isCallback flag is
 * true by then. Share results come back through the host's lifecycle. onResume reports a WeChat
 * share once isSharing is set, and onActivityResult reports the system chooser when it returns
 * with REQUEST_CODE.
 */
package com.fenvevan.flowsdk.login.mode;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.flowapp.ybhw.hcybh.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.manager.SDKManager;
import com.fenvevan.flowsdk.manager.WZSdkManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class WeChatMode {

    /**
     * Request code of the system share chooser; onActivityResult answers only for this value.
     */
    public static final int REQUEST_CODE = 10101010;

    /**
     * Reset to false when each login starts and read in this class only by the login timeout.
     */
    public static  boolean isCallback = false;
    private static WeChatMode instance = new WeChatMode();
    private String TAG = "[WeChatMode]:";
    private IWXAPI mApi;
    private WSDKCallback mCallback = null;

    /**
     * The callback of the latest share request, answered from onResume or onActivityResult; it is
     * not cleared after answering.
     */
    private WSDKCallback shareCallback = null;

    private boolean isResume;

    /**
     * Set true only after a WeChat share request is sent, and cleared by onResume once it answers,
     * so onResume reports at most one completion per WeChat share.
     */
    private boolean isSharing;

    public static WeChatMode getInstance(){
        return instance;
    }

    public IWXAPI getmApi(){
        return mApi;
    }

    /**
     * The app id is saved to shared preferences before the API object is built. If building or
     * registering throws, the error is only logged and mApi may keep its earlier value, which may
     * be null.
     */
    public void setWeChatApi(Context context, String wxAppId) {
        try{
            SpUtil.getInstance().saveSp(context, "wxAppId", "wxAppId", wxAppId);
            mApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
            mApi.registerApp(wxAppId);
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d("setWeChatApi 异常");
        }
    }

    public void login(Context context, WSDKCallback callback) {
        HashMap map = SDKManager.getInstance().getDataMap();

        // Stays empty when there is no data map or no "wappid" in it, which makes the next call
        // report "wxAppId 为空".
        String wxAppId = "";
        if (map != null && map.get("wappid") != null) {
            wxAppId = map.get("wappid").toString();
        }
        login(context, wxAppId, callback);
    }

    public void login(Context context, String wxAppId, WSDKCallback callback) {
        // Cleared first so an isCallback left true by an earlier login cannot silence this login's
        // timeout.
        isCallback = false;
        if(TextUtils.isEmpty(wxAppId)){
            JSONObject obj = new JSONObject();
            try {
                obj.put("ret", 0);
                obj.put("msg", "wxAppId 为空");
                callback.onFinished(0, obj);
            } catch (Throwable e) {
                e.printStackTrace();
                callback.onFinished(0, MyCommon.jsonMsg("login isWXAppInstalled 异常"));
            }
            return;
        }

        setWeChatApi(context, wxAppId);
        LogUtil.d(TAG + "wxappId :" + wxAppId);
        LogUtil.d(TAG + "pgName:" + MyCommon.getPackageName(context));
        WXEntryActivity.setCallback(callback);
        mCallback = callback;
        // If mApi is null because setWeChatApi failed, no request is sent, but the timeout below
        // is still posted and answers ret 0 after five seconds.
        if (mApi != null) {
            if (!mApi.isWXAppInstalled()) {
                JSONObject obj = new JSONObject();
                Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();

                try {
                    obj.put("ret", 0);
                    obj.put("msg", "您的设备未安装微信客户端");
                    callback.onFinished(0, obj);
                } catch (Throwable e) {
                    e.printStackTrace();
                    callback.onFinished(0, MyCommon.jsonMsg("login isWXAppInstalled 异常"));
                }
                // Answered already: no timeout follows.
                return;
            } else {
                LogUtil.d(TAG + "微信登录Start");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wx_cc";
                req.transaction = "login_sdk"; // 构成登录标识符
                mApi.sendReq(req);
            }
        }

        // 5 秒内未收到微信回调则按登录超时处理
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG + "微信登录 已经过了5s");
                // The timeout is posted on every path past the empty-appid and not-installed
                // checks; it stays silent only if isCallback is true by the time it runs.
                if (isCallback) {
                    return;
                }

                if (callback != null) {
                    LogUtil.d(TAG + "微信登录 已经过了5s 开始回调");
                    // WeChat's late reply is not answered again.
                    WXEntryActivity.setCallback(null);
                    JSONObject data = new JSONObject();
                    try {
                        data.put("ret", 0);
                        // Type "w" matches LoginManager.LoginType.WX_LOGIN.
                        data.put("type", "w");
                        data.put("msg", "登录超时");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    callback.onFinished(0, data);
                }
            }
        }, 5000L);
    }

    public void onReStart(Activity context) {
        LogUtil.d(TAG + "onReStart");
    }

    public void onResume(Activity context) {
        LogUtil.d(TAG + "onResume");
        // A WeChat share counts as finished as soon as the app resumes: ret 1 is reported without
        // reading any result from WeChat. If shareCallback is null the flag is left set.
        if (isSharing) {
            LogUtil.d(TAG + "分享回来");
            if (shareCallback != null) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("ret", 1);
                    obj.put("msg", "分享完毕");
                    shareCallback.onFinished(1, obj);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                setSharing(false);
            }
        }
    }

    public void onPause(Activity context) {
        LogUtil.d(TAG + "onPause");
    }

    public void setSharing(boolean sharing) {
        isSharing = sharing;
    }

    public void setOnResume(boolean onResume) {
        isResume = onResume;
    }

    public void shareImg(final String str, WSDKCallback callback) {
        LogUtil.d(TAG + "shareWeChat start");
        // Clearing the flag first keeps a flag left from an earlier share from making onResume
        // report this one early. The system-share path never sets it, so only onActivityResult
        // reports that path.
        setSharing(false);
        JSONObject obj = new JSONObject();
        if (TextUtils.isEmpty(str)) {
            try {
                obj.put("ret", 0);
                obj.put("msg", "传进来的str为空串");
                callback.onFinished(0, obj);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }

        HashMap map = SDKManager.getInstance().getDataMap();
        LogUtil.d(TAG + "map data is " + map);

        String wappid = "";
        if (map != null) {
            // String.valueOf yields "null" when the key is missing or its value is null, which is
            // why the check below compares with "null" as well as empty.
            wappid = String.valueOf(map.get("wappid"));
        }

        if (TextUtils.isEmpty(wappid) || wappid.equals("null")) {
            // 没有微信 appid 时使用系统分享
            try {
                shareCallback = callback;
                JSONObject object = new JSONObject(str);
                String path = object.optString("imageUrl");

                File file = new File(path);

                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(
                            WZSdkManager.getInstance().getInitContext(),
                            WZSdkManager.getInstance().getInitContext().getPackageName() + ".fileprovider",
                            file);

                    // The init context must be an Activity; otherwise the cast throws and the
                    // catch below answers ret 0.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    ((Activity)WZSdkManager.getInstance().getInitContext()).startActivityForResult(Intent.createChooser(shareIntent, "分享"), REQUEST_CODE);
                } else {
                    // Older versions look the image up in the MediaStore instead; a null Uri here
                    // still opens the chooser, with a null stream extra.
                    uri = getMediaUriFromPath(WZSdkManager.getInstance().getInitContext(), file.getPath());

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    ((Activity)WZSdkManager.getInstance().getInitContext()).startActivityForResult(Intent.createChooser(shareIntent, "分享"), REQUEST_CODE);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                callback.onFinished(0, MyCommon.jsonMsg("分享异常 msg:" + throwable.getMessage()));
            }
        } else  {
            // The API object is built only when missing, using the init context and the data-map
            // app id.
            if (mApi == null) {
                setWeChatApi(WZSdkManager.getInstance().getInitContext(), wappid);
            }

            wxShare(str, callback, obj);
        }

    }

    /**
     * Matches only on file name. For "/sdcard/Pictures/a.png" the query looks for DISPLAY_NAME
     * "a.png" and returns the first row's _ID appended to the external images Uri, or null when
     * nothing matches. A path with no "/" is used whole, since lastIndexOf gives -1 and the
     * substring starts at 0.
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(
                mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[] {path.substring(path.lastIndexOf("/") + 1)},
                null);

        Uri uri = null;
        if (cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(mediaUri,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
        }
        cursor.close();

        return uri;
    }

    /**
     * Only type 1 (image) is sent; any other type, or an image that fails to decode, ends without
     * a callback. An exception answers ret 0.
     */
    private void wxShare(String str, WSDKCallback callback, JSONObject obj) {
        try {
            JSONObject object = new JSONObject(str);
            String path = object.optString("imageUrl");
            int shareType = object.optInt("type");
            int target = object.optInt("target");
            shareCallback = callback;
            WXEntryActivity.setShareCallback(callback);

            if (shareType == 1) {
                Bitmap bmp = BitmapFactory.decodeFile(path);
                if (bmp != null) {
                    // 初始成 WXImageObject 对象
                    WXImageObject imgObj = new WXImageObject(bmp);
                    // 创建 WXMediaMessage 对象
                    WXMediaMessage msg = new WXMediaMessage();
                    // 将 WXImageObject 对象赋给 WXMediaMessage
                    msg.mediaObject = imgObj;
                    // 设置缩略图，限制缩略图的大小
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    // 释放内存
                    bmp.recycle();
                    // thumbBmp is scaled from bmp before bmp is recycled, which is why the scaling
                    // has to stay above the recycle call.
                    msg.setThumbImage(thumbBmp);
                    msg.title = "test_title";
                    msg.description = "test_description";
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    //设置 transaction 标识
                    req.transaction = "share_img";
                    //把 WXMediaMessage 对象进行赋值
                    req.message = msg;
                    // target 1 sends to a chat and 2 to the timeline. Any other value, including a
                    // missing target read as 0, answers ret 0 before anything is sent.
                    if (target == 1) {
                        //分享给朋友
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else if (target == 2) {
                        //分享到朋友圈
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        obj.put("ret", 0);
                        obj.put("msg", "target为无效值");
                        callback.onFinished(0, obj);
                        return;
                    }

                    // With mApi still null this throws and the catch answers ret 0. On success
                    // isSharing is set, so the next onResume reports completion.
                    mApi.sendReq(req);
                    setSharing(true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onFinished(0, MyCommon.jsonMsg("分享异常 msg:" + e.getMessage()));
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            LogUtil.d(TAG + "onActivityResult");
            // Any resultCode is answered as ret 1, so a dismissed chooser also reports completion.
            if (requestCode == REQUEST_CODE) {
                if (shareCallback != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("ret", 1);
                        obj.put("msg", "分享完毕");
                        shareCallback.onFinished(1, obj);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
