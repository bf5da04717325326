package com.fenvevan.flowsdk.ui;

import android.content.Context;

/**
 * Resource ids found by name in the app's package.
 */
public class UIManager {

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
