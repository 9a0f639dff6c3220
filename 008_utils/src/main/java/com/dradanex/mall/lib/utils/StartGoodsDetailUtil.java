package com.dradanex.mall.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 打开商品详情网页（主模块的 WebViewActivity，按类名打开）。
 */
public class StartGoodsDetailUtil {

    private static final String WEB_VIEW_ACTIVITY = "com.dradanex.mall.app.main.WebViewActivity";

    /**
     * @param url  商品详情地址
     * @param name 商品名，作为页面标题
     */
    public static void startGoodsDetail(Context context, String url, String name) {
        Intent intent = new Intent();
        intent.setClassName(context, WEB_VIEW_ACTIVITY);
        intent.putExtra("url", url);
        intent.putExtra("title", name);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
