/*
 * Routes an SDK login by type, either through a WeChat authorization step or straight to the
 * server login call, and turns each server reply into one callback. login picks the path. wxLogin
 * first gets an authorization code through WeChatMode and stores it on the LoginInfo. deviceLogin
 * and tokenLogin call requestLogin directly. requestLogin saves the returned token, reports the
 * user to WZSDK_Platform, and calls login again once when a token login is refused.
 */
package com.fenvevan.flowsdk.login;

import android.app.Activity;
import android.text.TextUtils;

import com.fenvevan.flowsdk.WZSDK_Platform;
import com.fenvevan.flowsdk.api.OkHttpInterface;
import com.fenvevan.flowsdk.api.WSDKCallback;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.entity.LoginInfo;
import com.fenvevan.flowsdk.login.mode.WeChatMode;
import com.fenvevan.flowsdk.network.MyRequestManager;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginManager {

    /**
     * Type strings matched against LoginInfo.getLoginType() in login; the WeChat type is the
     * single letter "w".
     */
    public class LoginType {
        public static final String WX_LOGIN = "w";
        public static final String OPPO_LOGIN = "oppo";
        public static final String VIVO_LOGIN = "vivo";
        public static final String DEVICE_LOGIN = "device";
        public static final String TOKEN_LOGIN = "token";
    }

    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Token login takes precedence: when isTokenLogin() is true the type is not examined. Types
     * "oppo" and "vivo", and any type not listed, end without reaching the callback.
     */
    public void login(Activity activity, LoginInfo loginInfo, WSDKCallback callback) {
        String loginType = loginInfo.getLoginType();

        if (loginInfo.isTokenLogin()) {
            tokenLogin(activity, loginInfo, callback);
            return;
        }

        switch (loginType) {
            case LoginType.WX_LOGIN:
                wxLogin(activity, loginInfo, callback);
                break;

            case LoginType.DEVICE_LOGIN:
                deviceLogin(activity, loginInfo, callback);
                break;

            case LoginType.OPPO_LOGIN:
                break;

            case LoginType.VIVO_LOGIN:
                break;
        }
    }


    /**
     * Reached from login only when the type is "w", so from there the else branch runs and reads
     * the app id from the SDK data map. The first branch runs only when a caller passes type "wx"
     * directly, and it hands that type string to WeChatMode.login in the place of the app id.
     */
    public void wxLogin(Activity activity, LoginInfo loginInfo, WSDKCallback callback) {
        String login_type = loginInfo.getLoginType();
        if (login_type.equals("wx")) {
            WeChatMode.getInstance().login(activity, login_type, new WSDKCallback() {
                @Override
                public void onFinished(int ret, JSONObject data) {
                    // A WeChat ret of 0 becomes a ret 0 failure; any other value counts as success
                    // and its code goes to the server. Exceptions are only printed, so the
                    // callback is then not reached.
                    try {
                        int wxRet = data.optInt("ret");

                        JSONObject info = new JSONObject();
                        if (wxRet == 0) {
                            info.put("ret", 0);
                            info.put("msg", "微信登录失败");
                            callback.onFinished(0, info);
                            return;
                        }

                        String code = data.optString("code");
                        loginInfo.setCode(code);
                        requestLogin(activity, loginInfo, callback);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            WeChatMode.getInstance().login(activity, new WSDKCallback() {
                @Override
                public void onFinished(int ret, JSONObject data) {
                    try {
                        String code = data.optString("code");
                        int wxRet = data.optInt("ret");

                        JSONObject info = new JSONObject();
                        if (wxRet == 0) {
                            info.put("ret", 0);
                            info.put("msg", "微信登录失败");
                            callback.onFinished(0, info);
                            return;
                        }

                        loginInfo.setCode(code);
                        requestLogin(activity, loginInfo, callback);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void deviceLogin(Activity activity, LoginInfo loginInfo, WSDKCallback callback) {
        requestLogin(activity, loginInfo, callback);
    }

    public void tokenLogin(Activity activity, LoginInfo loginInfo, WSDKCallback callback) {
        requestLogin(activity, loginInfo, callback);
    }

    /**
     * Every outcome reaches the callback with "ret" and "msg"; a body that is not JSON answers as
     * a failure.
     */
    private void requestLogin(Activity activity, LoginInfo loginInfo, WSDKCallback callback) {
        MyRequestManager.getInstance().GSdkLogin(activity, loginInfo, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int responseCode, Call call, Response response, Object object) {
                // String.valueOf turns a null object into "null", which passes the empty check and
                // then fails in the JSONObject constructor, so it is answered through onFailure
                // with ret 0.
                String str = String.valueOf(object);
                JSONObject data = null;
                try {
                    if (TextUtils.isEmpty(str)) {
                        data = new JSONObject();
                        data.put("ret", 0);
                        data.put("msg", "json data is empty");
                        callback.onFinished(0, data);
                        return;
                    }
                    data = new JSONObject(str);

                    // A reply without "ret" counts as 0, a failure.
                    int ret = data.optInt("ret", 0);

                    // token 登录返回 2 时，改用不带 token 的方式重新登录
                    if (loginInfo.isTokenLogin() && ret == 2) {
                        // Clearing the flag before calling login means the retry dispatches on the
                        // login type and cannot reach this branch again, so at most one retry
                        // happens.
                        loginInfo.setTokenLogin(false);
                        login(activity, loginInfo, callback);
                        return;
                    }

                    // Only ret 1 stores the session. The token is saved under key "login_token"
                    // and the user id goes to WZSDK_Platform as {"uid": ...}. A missing "content"
                    // object skips this without changing the ret passed on.
                    if (ret == 1) {

                        JSONObject content = data.optJSONObject("content");
                        if (content != null) {
                            String token = content.optString("token");
                            int isReg = content.optInt("is_reg");
                            String user_id = content.optString("user_id");

                            JSONObject json = new JSONObject();
                            json.put("uid", user_id);

                            WZSDK_Platform.getInstance().setData(json.toString());

                            SpUtil.getInstance().saveSp(activity, "login_token", "login_token", token);

                            // is_reg of 1 marks a newly registered account; any other value,
                            // including a missing field read as 0, reports an existing user.
                            if (isReg == 1) {
                                WZSDK_Platform.getInstance().loginEvent(true, loginInfo.getLoginType(), user_id);
                            } else {
                                WZSDK_Platform.getInstance().loginEvent(false, loginInfo.getLoginType(), user_id);
                            }
                        }
                    }

                    // The callback gets the server's own ret and full reply for every ret, not
                    // only 1 and 0.
                    callback.onFinished(ret, data);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Parse errors and anything else thrown above end here as ret 0, with the
                    // exception message (or "null") as msg.
                    onFailure(responseCode, call, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(int responseCode, Call call, String json) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("ret", 0);
                    data.put("msg", json);
                    callback.onFinished(0, data);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
