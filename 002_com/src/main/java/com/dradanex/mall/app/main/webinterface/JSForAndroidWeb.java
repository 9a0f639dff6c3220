/*
 * Minimal page-to-native bridge exposing only finish() to JavaScript, which closes the host
 * activity; it casts mActivity to WebViewActivity, so any other activity type throws
 * ClassCastException.
 */
package com.dradanex.mall.app.main.webinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dradanex.mall.app.main.WebViewActivity;
import com.quavetia.htmlforandroid.entity.MyAndroidForJS;

/**
 * web to native
 */
public class JSForAndroidWeb extends MyAndroidForJS {

    public JSForAndroidWeb(Activity mActivity, WebView mWebView, String name) {
        super(mActivity, mWebView, name);
    }

    @JavascriptInterface
    public void finish(){
        WebViewActivity activity = (WebViewActivity) mActivity;
        activity.finish();
    }

}
