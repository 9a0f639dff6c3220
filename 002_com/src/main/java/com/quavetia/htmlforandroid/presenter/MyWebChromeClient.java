/*
 * Mirrors WebView load progress on an optional ProgressBar and passes page titles to the
 * WebViewCallBack.
 */
package com.quavetia.htmlforandroid.presenter;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quavetia.htmlforandroid.Logger;
import com.quavetia.htmlforandroid.intefaces.WebViewCallBack;

public class MyWebChromeClient extends WebChromeClient {
    private Activity mActivity;
    private ProgressBar mRrogressBar;
    private WebViewCallBack mWebViewCallBack;

    public MyWebChromeClient(Activity act, ProgressBar bar, WebViewCallBack WebViewCallBack) {
        this.mActivity = act;
        this.mRrogressBar = bar;
        this.mWebViewCallBack = WebViewCallBack;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Progress below 10 shows the bar and 100 hides it, while values from 10 to 99 only move
        // it. For example, 5 makes it visible at 5, 50 sets 50, and 100 hides it and sets 100.
        if (newProgress == 100) {
            if (mRrogressBar != null) {
                mRrogressBar.setVisibility(View.GONE);//加载完网页进度条消失
                mRrogressBar.setProgress(100);
            }
        } else {
            if (newProgress < 10) {
                if (mRrogressBar != null) {
                    mRrogressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
            }
            //更新进度条
            if (mRrogressBar != null) {
                mRrogressBar.setProgress(newProgress);//设置进度值
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger.i("title=" + title);
        // The callback is used without a null check, so the caller must supply one.
        mWebViewCallBack.setWebViewTitle(title);
    }
}
