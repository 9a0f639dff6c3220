/*
 * Mutable settings read by WebViewMar: the URL, the target WebView, an optional progress bar,
 * switches for cookies, JavaScript and zoom, a cookie map, and two parallel lists of JS interface
 * names and objects. Setters keep the references they are given.
 */
package com.quavetia.htmlforandroid.entity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.List;
import java.util.Map;

/**
 * 在使用WebViewMar时，要设计好这个类里面需要的参数，保证传递的正确和存储的正确。
 *
 */
public class WebViewConfigBean {
    private String url;
    private ProgressBar bar;
    private WebView webView;
    /**
     * Gates both cookie syncing and JS interface injection in WebViewMar, and it also turns on the
     * list size check in isPzSuccess.
     */
    private boolean isSetCookice;
    private boolean isSustainJS;
    private boolean isSustainSF;
    private Map<String, String> cookiceMap;
    /**
     * Interface names, matched by position with mMyAndroidForJSList.
     */
    private List<String> list;
    private List<MyAndroidForJS> mMyAndroidForJSList;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ProgressBar getBar() {
        return bar;
    }

    public void setBar(ProgressBar bar) {
        this.bar = bar;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public boolean getSetCookice() {
        return isSetCookice;
    }

    public void setSetCookice(boolean setCookice) {
        isSetCookice = setCookice;
    }

    public boolean getSustainJS() {
        return isSustainJS;
    }

    public void setSustainJS(boolean sustainJS) {
        isSustainJS = sustainJS;
    }

    public Map<String, String> getCookiceMap() {
        return cookiceMap;
    }

    public void setCookiceMap(Map<String, String> cookiceMap) {
        this.cookiceMap = cookiceMap;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public boolean getSustainSF() {
        return isSustainSF;
    }

    public void setSustainSF(boolean sustainSF) {
        isSustainSF = sustainSF;
    }

    public List<MyAndroidForJS> getmMyAndroidForJSList() {
        return mMyAndroidForJSList;
    }

    public void setmMyAndroidForJSList(List<MyAndroidForJS> mMyAndroidForJSList) {
        this.mMyAndroidForJSList = mMyAndroidForJSList;
    }


    /**
     * Returns false if the URL is null or empty, or if there is no WebView. The two lists must be
     * both null or both non-null. When the cookie flag is set their sizes must also match, because
     * injection indexes the objects by name position. Example: two names and one object give false
     * with the flag on and true with it off; two empty lists give true.
     */
    public boolean isPzSuccess() {

        if (TextUtils.isEmpty(getUrl())) {
            return false;
        } else if (getWebView() == null) {
            return false;
        }

        if (getList() != null && getmMyAndroidForJSList() != null) {

            if (getSetCookice()) {
                if (getList().size() != getmMyAndroidForJSList().size()) {
                    return false;
                }
            }
        } else if (getList() != null || getmMyAndroidForJSList() != null) {
            return false;
        }
        return true;
    }
}
