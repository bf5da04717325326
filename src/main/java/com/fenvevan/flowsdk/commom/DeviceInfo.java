/*
 * Device helpers: a per-install id kept in SharedPreferences, and an orientation check.
 */
package com.fenvevan.flowsdk.commom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceInfo {

    private static DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * One id per install: made on the first call and kept in SharedPreferences.
     */
    public synchronized String getDeviceId(Context context) {
        String deviceId = SpUtil.getInstance().getSpData(context, "flow_device", "device_id");
        // A missing value and an empty one both count as absent.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once, and the method is synchronized, so
            // two first calls in one process cannot create two different ids.
            SpUtil.getInstance().saveSp(context, "flow_device", "device_id", deviceId);
        }
        return deviceId;
    }

    public static boolean isLandscape(Activity activity) {
        // Only the landscape constant counts, so portrait and undefined orientations give false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
