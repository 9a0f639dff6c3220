package com.dradanex.mall.lib.utils.observer;

/**
 * 购物车商品数量变化监听
 */
public interface CartGoodsObserver {

    /**
     * @param goodsId ci_id of the goods whose count changed
     * @param num     its count in the cart now, 0 when it left the cart
     * @param canPut  whether one more may still be added (purchase limits)
     */
    void onChange(String goodsId, int num, boolean canPut);
}
