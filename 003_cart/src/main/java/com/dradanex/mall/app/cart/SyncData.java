/*
 * Callback that hands one CartData object over to be synchronised.
 */
package com.dradanex.mall.app.cart;

import com.dradanex.mall.app.cart.network.response.CartData;

/**
 * 同步数据的接口回调
 */
public interface SyncData {
    void startSync(CartData cartData);
}
