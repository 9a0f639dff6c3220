package com.dradanex.mall.lib.utils.observer;

/**
 * 购物车请求进度监听
 */
public interface CartProgressObserver {

    /**
     * @param visibility View.VISIBLE while a cart request runs, View.INVISIBLE when it is done
     */
    void onProgressVisible(int visibility);
}
