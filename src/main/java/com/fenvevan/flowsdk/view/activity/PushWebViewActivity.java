/*
 * Shows a web page in a full-screen WebView: the address comes from the starting intent's "url"
 * string extra, is logged, and loads as soon as the activity is created.
 */
package com.fenvevan.flowsdk.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvevan.flowsdk.commom.LogUtil;

/**
 * Shows the page of the "url" extra that an opened push carries.
 */
public class PushWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        LogUtil.d("[PushWebViewActivity]url:" + url);
        webView.loadUrl(url);
    }
}
