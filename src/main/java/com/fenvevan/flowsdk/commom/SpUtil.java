package com.fenvevan.flowsdk.commom;

import android.content.Context;

/**
 * SharedPreferences by file name and key.
 */
public class SpUtil {

    private static SpUtil instance = new SpUtil();

    public static SpUtil getInstance() {
        return instance;
    }

    public void saveSp(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns "" when nothing is saved under the key.
     */
    public String getSpData(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
    }
}
