/*
 * Sends a bare purchase flow event, with an empty parameter map and no callback, through
 * MyRequestManager.FlowEvent.
 */
package com.fenvevan.flowsdk.analytics.mode;

import com.fenvevan.flowsdk.network.MyRequestManager;

import java.util.HashMap;

public class TTAnalytics {

    private static TTAnalytics instance = new TTAnalytics();

    public static TTAnalytics getInstance() {
        return instance;
    }

    public void onEventPurchase() {
        MyRequestManager.getInstance().FlowEvent("purchase", new HashMap<>(), null);
    }
}
