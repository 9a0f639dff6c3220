/*
 * Clears session cookies and writes each map entry as a "key=value" cookie for the URL, then
 * flushes the cookie store through CookieSyncManager. The map must be non-null, and both callers
 * check this first.
 */
package com.quavetia.htmlforandroid.presenter;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quavetia.htmlforandroid.Logger;

import java.util.Map;

public class MyWebViewCookiceMeta {

    public static void synCookies(Context context, Map<String, String> cookiceMap, String url) {

        {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Session cookies set before this call do not survive the sync.
            cookieManager.removeSessionCookie();
            for (String cookieKey : cookiceMap.keySet()) {
                Logger.i(cookieKey);
                // Every entry, including the "Domain" entry that MyWebViewClient matches on,
                // becomes its own cookie; for example, key "sid" with value "42" gives "sid=42".
                String cookieValue = String.format(cookieKey + "=%s", cookiceMap.get(cookieKey));
                cookieManager.setCookie(url, cookieValue);
            }
            CookieSyncManager.getInstance().sync();
        }
    }

}
