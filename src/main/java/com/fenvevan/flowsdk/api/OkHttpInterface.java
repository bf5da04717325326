package com.fenvevan.flowsdk.api;

import okhttp3.Call;
import okhttp3.Response;

public interface OkHttpInterface {

    /**
     * object in onSuccess is the body's text; onFailure gets a non-2xx answer's body or the I/O
     * failure's message.
     */
    interface CallBack {
        void onSuccess(int responseCode, Call call, Response response, Object object);

        void onFailure(int responseCode, Call call, String json);
    }
}
