/*
 * Sends the SDK's HTTP requests through one shared OkHttp client. adEventGetRequest builds a GET
 * and post builds a form POST, and both go through send. send enqueues the call, resends it on I/O
 * failure while retries remain, and posts the outcome to the main thread. The timeouts and the
 * retry budget are read once, when the singleton is created.
 */
package com.fenvevan.flowsdk.network;

import android.os.Handler;
import android.os.Looper;

import com.fenvevan.flowsdk.api.OkHttpInterface;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.entity.OkHttpInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttp client for the SDK. Timeout and retry count come from MyRequestManager.getOkHttpInfo().
 * Answers are handed to the main thread, the body read first on OkHttp's thread: a 2xx answer in
 * onSuccess with the body's text, a non-2xx answer or an I/O failure (after the retries) in onFailure.
 */
public class OkHttpClientInstance {

    private static final String TAG = "[OkHttpClientInstance]";
    /**
     * Created when the class loads, so MyRequestManager.getOkHttpInfo() must already be usable
     * then. Later changes to that info do not reach this client.
     */
    private static OkHttpClientInstance instance = new OkHttpClientInstance();

    private final OkHttpClient client;
    /**
     * Bound to the main looper, so every callback method runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int retryNum;

    public static OkHttpClientInstance getInstance() {
        return instance;
    }

    private OkHttpClientInstance() {
        OkHttpInfo info = MyRequestManager.getInstance().getOkHttpInfo();
        retryNum = info.getRetryNum();
        // The same number of seconds is used for connect, read and write, and 0 means no timeout
        // in OkHttp.
        client = new OkHttpClient.Builder()
                .connectTimeout(info.getTime(), TimeUnit.SECONDS)
                .readTimeout(info.getTime(), TimeUnit.SECONDS)
                .writeTimeout(info.getTime(), TimeUnit.SECONDS)
                .build();
    }

    /**
     * GET with the JSON as the URL-encoded query parameter "json".
     */
    public void adEventGetRequest(String url, String json, final OkHttpInterface.CallBack callback) {
        // HttpUrl.get throws on a URL it cannot parse, before anything is sent, and the query
        // value is percent-encoded.
        HttpUrl httpUrl = HttpUrl.get(url).newBuilder().addQueryParameter("json", json).build();
        send(new Request.Builder().url(httpUrl).get().build(), callback, retryNum);
    }

    /**
     * Form POST of the map's entries.
     */
    public void post(String url, HashMap<String, Object> map, final OkHttpInterface.CallBack callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Values go through String.valueOf, so a null value is sent as the text null.
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        send(new Request.Builder().url(url).post(body.build()).build(), callback, retryNum);
    }

    private void send(final Request request, final OkHttpInterface.CallBack callback, final int retries) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                LogUtil.d(TAG + "onFailure " + request.url() + " retries left:" + retries + " msg:" + e.getMessage());
                // Only I/O failures are retried, each time as a fresh call of the same request.
                // With retryNum 2, a request is tried at most 3 times.
                if (retries > 0) {
                    send(request, callback, retries - 1);
                } else if (callback != null) {
                    // valueOf turns a null exception message into the text null.
                    final String msg = String.valueOf(e.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // -1 marks a failure with no HTTP answer.
                            callback.onFailure(-1, call, msg);
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // A missing body is treated as empty text, so onSuccess never receives null.
                final String body = response.body() == null ? "" : response.body().string();
                LogUtil.d(TAG + "onResponse " + request.url() + " code:" + response.code() + " body:" + body);
                // A response is never retried, whatever its code, and with no callback it is only
                // logged.
                if (callback == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.code(), call, response, body);
                        } else {
                            callback.onFailure(response.code(), call, body);
                        }
                    }
                });
            }
        });
    }
}
