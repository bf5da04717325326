/*
 * Holds the base hosts and the full endpoint URLs used by MyRequestManager. The URL strings are
 * computed when the nested URL class first loads, so changing BASE_TJ_URL or BASE_URL after that
 * has no effect on them.
 */
package com.fenvevan.flowsdk.network;

public final class SdkUrlApi {

    public static String BASE_TJ_URL = "https://tj.game-service.example";

    public static String BASE_URL = "https://api-flow.game-service.example";

    public static final class URL {
        public static final String UPLOAD_AD_EVENT = BASE_TJ_URL + "/flow/ad";
        public static final String UPLOAD_EVENT = BASE_TJ_URL + "/flow/event";
        public static final String START_EVENT = BASE_TJ_URL + "/flow/start";
        public static final String LOGIN = BASE_URL + "/index/gsdk/login1";
    }


}
