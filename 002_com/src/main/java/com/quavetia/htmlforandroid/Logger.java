package com.quavetia.htmlforandroid;

import android.util.Log;

/**
 * Log of the WebView helper; WebViewMar switches it on or off (ENABLED) for each page.
 */
public class Logger {
    private static final String TAG = "htmlforandroid";

    public static boolean ENABLED = false;

    public static void i(String msg) {
        if (ENABLED) {
            Log.i(TAG, msg);
        }
    }
}
