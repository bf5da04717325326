/*
 * Helpers that the requests share. getMetaData reads the manifest meta-data for the app id, app
 * key and mediation app id, and other getters read package info. getFlowDeviceInfo builds the di
 * JSON, getSign signs parameter maps with the app key, and jsonMsg builds result objects.
 */
package com.fenvevan.flowsdk.commom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The app's settings (the manifest's meta-data) and the shared helpers of the requests.
 */
public class MyCommon {

    /**
     * A failure, a missing meta-data bundle or a missing key each yield "", so callers get an
     * empty string, never null.
     */
    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // get, not getString: aapt stores a value that looks like a number as a number.
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppID(Context context) {
        return getMetaData(context, "FLOW_APP_ID");
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, "FLOW_APP_KEY");
    }

    public static String getTtMediationAppId(Context context) {
        return getMetaData(context, "TT_MEDIATION_APP_ID");
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppv(Context context) {
        try {
            // Any failure, such as the package not being found, gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The device description sent as "di": device id, maker, model, OS version, app version and
     * package.
     */
    public static String getFlowDeviceInfo(Context context) throws Exception {
        JSONObject di = new JSONObject();
        // The id comes from DeviceInfo, so it stays the same across calls on one install.
        di.put("did", DeviceInfo.getInstance().getDeviceId(context));
        di.put("brand", Build.BRAND);
        di.put("model", Build.MODEL);
        di.put("osv", Build.VERSION.RELEASE);
        di.put("appv", getAppv(context));
        di.put("package", getPackageName(context));
        return di.toString();
    }

    /**
     * MD5, in lower-case hex, of "k1=v1&k2=v2&...&" with the keys in order, followed by the app
     * key.
     */
    public static String getSign(Map<String, Object> map, String appKey) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy orders keys by String order, upper case before lower case, whatever the
        // input map's order, and a null value is written as null. For {b=2, a=1} and key K, the
        // signed text is a=1&b=2&K.
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        builder.append(appKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"))) {
                // Each byte becomes two hex digits, so the result is 32 characters. A negative
                // byte such as -1 prints as ff because a Byte argument is formatted unsigned.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static JSONObject jsonMsg(String msg) {
        JSONObject obj = new JSONObject();
        try {
            // ret is always 0 here, whatever msg says.
            obj.put("ret", 0);
            obj.put("msg", msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return obj;
    }
}
