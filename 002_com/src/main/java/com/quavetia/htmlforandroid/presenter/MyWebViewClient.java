package com.quavetia.htmlforandroid.presenter;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavetia.htmlforandroid.Logger;
import com.quavetia.htmlforandroid.intefaces.WebViewCallBack;

import java.util.Map;

public class MyWebViewClient extends WebViewClient {


    private Activity mContext;
    private Map<String, String> mCookiceMap;
    private WebViewCallBack mWebViewCallBack;

    public MyWebViewClient(Activity context, Map<String, String> cookiceMap, WebViewCallBack WebViewCallBack) {
        this.mContext = context;
        this.mCookiceMap = cookiceMap;
        this.mWebViewCallBack = WebViewCallBack;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.i(url);
        if (mCookiceMap != null) {
            MyWebViewCookiceMeta.synCookies(mContext, mCookiceMap, url);
        }
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebViewCallBack.webViewLoadError(errorCode, description, failingUrl);
            }
        });
    }
}
