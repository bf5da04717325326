/*
 * Groups the SDK's shared constants into nested classes: ad network codes, result codes, response
 * keys, event names and push types. The groups reuse the same small integers with different
 * meanings. In AdShowType, for example, 2 means time out, while in SdkApi, ExitGame and LoginType
 * it means cancel, so a value only makes sense together with its group.
 */
package com.fenvevan.flowsdk.params;

public class SDKParams {

    public static class AdType {
        public static final String CHUAN_SHAN_JIA = "1";
        public static final String YOU_LIANG_HUI = "2";
        public static final String GRO_MORE = "3";
        public static final String VIVO_AD = "4";
    }

    /**
     * FAIL 0 and SUCCESS 1 match the code and "ret" value that MobTechSdkManager passes to
     * WSDKCallback on success.
     */
    public static class SdkApi {
        public static final String ACTIIVATION = "activation";

        public static final int FAIL = 0;
        public static final int SUCCESS = 1;
        public static final int CANCEL = 2;
    }

    /**
     * These are key names for the JSON objects handed to callbacks, not values.
     */
    public static class Service {
        public static final String RET = "ret";
        public static final String MSG = "msg";
    }

    /**
     * This has the same codes as AdLoadType plus CLICK 4, which only a shown ad can report.
     */
    public static class AdShowType {
        public static final int FAIL = 0;
        public static final int SUCCESS = 1;
        public static final int TIME_OUT = 2;
        public static final int SKIP = 3;
        public static final int CLICK = 4;
    }

    public static class AdLoadType {
        public static final int FAIL = 0;
        public static final int SUCCESS = 1;
        public static final int TIME_OUT = 2;
        public static final int SKIP = 3;
    }

    public static class ExitGame {
        public static final int FAIL = 0;
        public static final int SUCCESS = 1;
        public static final int CANCEL = 2;
    }

    public static class LoginType {
        public static final int FAIL = 0;
        public static final int SUCCESS = 1;
        public static final int CANCEL = 2;
    }

    public static class Event {
        public static final String PERMISSION_EVENT = "permission";
        public static final String LOGIN_EVENT = "login";
        public static final String PRIVACY_EVENT = "privacy";
    }

    public static class Init {
        public static final String APP_V = "appv";
    }

    public static class PushType {

        public static final int LOCAL = 0;
        public static final int SERVER = 1;
        public static final int SCHEME = 2;
    }
}
