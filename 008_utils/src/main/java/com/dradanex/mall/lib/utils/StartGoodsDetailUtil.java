package com.dradanex.mall.lib.utils;

import android.content.Context;

import com.dradanex.lib.utils.CommonUtils;

/**
 * 打开商品详情网页（主模块的 WebViewActivity）。
 */
public class StartGoodsDetailUtil {

    /**
     * @param url  商品详情地址
     * @param name 商品名，作为页面标题
     */
    public static void startGoodsDetail(Context context, String url, String name) {
        CommonUtils.startWebActivity(context, url, name);
    }
}
