/*
 * Plain holder for an activity, a WebView and an interface name, used as an object that WebViewMar
 * registers on a WebView with addJavascriptInterface.
 */
package com.quavetia.htmlforandroid.entity;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * WebView与JS交互的约定类，通过webview注入后供JS调用。
 */
public class MyAndroidForJS {
    public Activity mActivity;
    public WebView mWebView;
    public String mInterfaceName;


    public MyAndroidForJS(Activity activity, WebView webView, String interfaceName) {
        mWebView = webView;
        mActivity = activity;
        mInterfaceName = interfaceName;
    }


    @JavascriptInterface
    private void zsddetest() {

    }


}
