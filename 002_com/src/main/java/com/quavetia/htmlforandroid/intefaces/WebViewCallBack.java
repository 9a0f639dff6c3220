/*
 * Lets the WebView clients report a page title and a load error to the host.
 */
package com.quavetia.htmlforandroid.intefaces;

public interface WebViewCallBack {

    void setWebViewTitle(String title);
    void webViewLoadError(int errorCode, String description, String failingUrl);
}
