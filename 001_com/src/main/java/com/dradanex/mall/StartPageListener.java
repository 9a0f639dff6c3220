package com.dradanex.mall;

import android.graphics.Bitmap;

/**
 * 开机画面广播接口
 */
public interface StartPageListener {
    /**
     * 广播启动页准备好了
     * @param bitmap 启动页广告图
     * @param type 类型
     * @param name 名称
     * @param link 链接
     */
    void onImageReady(Bitmap bitmap, int type, String name, String link);

    /**
     * 广播跳转至主页面
     */
    void onSkipToMain();

    /**
     * 广播跳转至自提点列表页面
     */
    void onSkipToStoreList();

    /**
     * 广播关闭开机画面
     */
    void onFinishSplash();
}
