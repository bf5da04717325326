/*
 * Stand-in for the ad mediation SDK (com.bytedance.msdk), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.bytedance.msdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * What every ad of the stand-in shares: a load that answers later on the main looper, a show that
 * plays its steps one after another, a real view, and plain network values.
 */
public abstract class TTBaseAd {

    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected static final long LOAD_TIME = 500L;
    protected static final long STEP_TIME = 1000L;

    protected final Activity activity;
    protected final String adUnitId;
    /** Loaded and not shown yet. */
    protected boolean ready;

    protected TTBaseAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /** Fails when the SDK is not initialised or the unit id is empty, else succeeds. */
    protected void load(final Runnable success, final Consumer<AdError> failure) {
        post(new Runnable() {
            @Override
            public void run() {
                AdError error = TTMediationAdSdk.check(adUnitId);
                if (error != null) {
                    failure.accept(error);
                } else {
                    ready = true;
                    success.run();
                }
            }
        }, LOAD_TIME);
    }

    /** The steps of a showing ad, STEP_TIME apart. */
    protected void play(Runnable... steps) {
        ready = false;
        for (int i = 0; i < steps.length; i++) {
            post(steps[i], STEP_TIME * (i + 1));
        }
    }

    protected void post(Runnable runnable, long delay) {
        MAIN.postAtTime(runnable, this, SystemClock.uptimeMillis() + delay);
    }

    /** A real view made with the activity; shown runs when the view reaches a window. */
    protected View makeView(String text, final Runnable shown) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public boolean isReady() {
        return ready;
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        return "1234.5";
    }

    /** Drops what this ad still had to do. */
    public void destroy() {
        MAIN.removeCallbacksAndMessages(this);
    }
}
