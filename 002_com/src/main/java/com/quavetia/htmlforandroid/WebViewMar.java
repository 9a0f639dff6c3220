/*
 * Sets up a caller-supplied WebView from a WebViewConfigBean and starts loading its URL.
 * initWebViewSetting checks the bean with isPzSuccess and only then stores the bean and callback.
 * It then applies settings and clients through initJCSetting, optionally injects JS objects and
 * cookies through initJSSetting, and finally calls loadUrl. Both helpers read the stored fields,
 * so they must run after those fields are assigned.
 */
package com.quavetia.htmlforandroid;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quavetia.htmlforandroid.entity.WebViewConfigBean;
import com.quavetia.htmlforandroid.intefaces.WebViewCallBack;
import com.quavetia.htmlforandroid.presenter.MyWebChromeClient;
import com.quavetia.htmlforandroid.presenter.MyWebViewClient;
import com.quavetia.htmlforandroid.presenter.MyWebViewCookiceMeta;

import java.util.List;

public class WebViewMar {
    private Activity mActivity;
    private WebViewConfigBean mWebViewConfigBean;
    private WebViewCallBack mWebViewCallBack;

    public WebViewMar(Activity mActivity) {
        this.mActivity = mActivity;
    }


    /**
     * @param showLog 是否开启日志
     */
    public void initWebViewSetting(WebViewConfigBean vebViewConfigBean, boolean showLog, WebViewCallBack WebViewCallBack) {

        //log日志开启初始化
        Logger.ENABLED = showLog;

        //配置判断
        if (vebViewConfigBean.isPzSuccess()) {
            //赋值
            mWebViewConfigBean = vebViewConfigBean;
            mWebViewCallBack = WebViewCallBack;
            //初始化信息
            initJCSetting();
            //初始化JS信息
            if (mWebViewConfigBean.getSetCookice()) {
                // JS interface injection and the cookie sync both happen only when the cookie flag
                // is set; with it off, the name and object lists are ignored.
                initJSSetting();
            }
            //加载路径
            mWebViewConfigBean.getWebView().loadUrl(mWebViewConfigBean.getUrl());
        } else {

            // On a failed check nothing is stored, configured or loaded, and fields from any
            // earlier successful call stay as they were.
            Logger.i("WebView设置有误，请检查");

        }
    }

    /**
     * Binds the object at index i under the name at index i, so names ["a","b"] with objects
     * [o1,o2] expose o1 as "a" and o2 as "b". isPzSuccess guarantees equal sizes on this path. A
     * null or empty name list also skips the cookie sync.
     */
    private void initJSSetting() {
        List<String> list = mWebViewConfigBean.getList();
        if (list == null || list.size() <= 0) {

        } else {

            Logger.i("当前的约定类为" + list.size() + "个");
            //JS注入
            for (int i = 0; i < list.size(); i++) {
                mWebViewConfigBean.getWebView().addJavascriptInterface(mWebViewConfigBean.getmMyAndroidForJSList().get(i), list.get(i));
            }
            //cookice初始化
            if (mWebViewConfigBean.getCookiceMap() != null) {
                MyWebViewCookiceMeta.synCookies(mActivity, mWebViewConfigBean.getCookiceMap(), mWebViewConfigBean.getUrl());
            }
        }
    }

    /**
     * Turns off caching, allows file access, and takes the JavaScript and zoom switches from the
     * bean. The WebViewClient receives the cookie map only under the cookie flag, so links it
     * handles re-sync cookies only then. The chrome client gets the progress bar, which may be
     * null.
     */
    private void initJCSetting() {
        WebView webView = mWebViewConfigBean.getWebView();
        //设置webView不缓存数据
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAllowFileAccess(true);//允许访问文件
        mWebSettings.setJavaScriptEnabled(mWebViewConfigBean.getSustainJS());
        mWebSettings.setBuiltInZoomControls(mWebViewConfigBean.getSustainSF());//设置支持缩放
        //设置webiewClient,chromeClient
        if (mWebViewConfigBean.getSetCookice()) {
            mWebViewConfigBean.getWebView().setWebViewClient(new MyWebViewClient(mActivity, mWebViewConfigBean.getCookiceMap(), mWebViewCallBack));
        } else {
            mWebViewConfigBean.getWebView().setWebViewClient(new MyWebViewClient(mActivity, null, mWebViewCallBack));
        }

        mWebViewConfigBean.getWebView().setWebChromeClient(new MyWebChromeClient(mActivity, mWebViewConfigBean.getBar(), mWebViewCallBack));

    }


}
