/*
 * Keeps link navigation inside the same WebView and re-syncs cookies when the target host equals
 * the map's "Domain" entry. Load errors are passed to the callback on the UI thread.
 */
package com.quavetia.htmlforandroid.presenter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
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
        // cookice只设给它们所属的域名（Domain），不带到别的站点
        if (mCookiceMap != null && TextUtils.equals(Uri.parse(url).getHost(), mCookiceMap.get("Domain"))) {
            MyWebViewCookiceMeta.synCookies(mContext, mCookiceMap, url);
        }
        view.loadUrl(url);
        // Returning true after loading the URL here means the system does not handle the
        // navigation a second time.
        return true;
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {

        // The callback is posted to the activity's UI thread, so the host can touch views from it.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebViewCallBack.webViewLoadError(errorCode, description, failingUrl);
            }
        });
    }
}
