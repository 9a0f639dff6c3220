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
    public String mCurrentNum;


    public MyAndroidForJS(Activity activity, WebView webView, String current_num) {
        mWebView = webView;
        mActivity = activity;
        mCurrentNum = current_num;
    }


    @JavascriptInterface
    private void zsddetest() {

    }


}
