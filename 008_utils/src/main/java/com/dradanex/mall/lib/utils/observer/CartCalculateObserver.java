package com.dradanex.mall.lib.utils.observer;

/**
 * 购物车结算信息变化监听
 */
public interface CartCalculateObserver {

    /**
     * @param totalPrice   total amount in yuan, two decimals
     * @param checkedCount number of checked units
     * @param allCount     number of units in the cart
     * @param fullCutMoney money off in yuan, two decimals
     * @param totalWeight  total weight, two decimals
     */
    void onChange(String totalPrice, int checkedCount, int allCount, String fullCutMoney, String totalWeight);
}
