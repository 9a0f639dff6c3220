/*
 * Result of one CheckGoods request: the cart's new promotion totals, null when it failed.
 */
package com.dradanex.mall.app.cart.network;

import com.dradanex.mall.lib.utils.base.model.PromptInfoBean;

public interface CheckGoodsCallback {
    void callback(boolean isSuccess, PromptInfoBean promotionInfo);
}
