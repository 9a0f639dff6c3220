package com.dradanex.mall.lib.utils.observer;

/**
 * A CartGoodsObserver of a row in the cart screen. Besides every count change, it alone hears the
 * package-limit updates of goods already in the cart.
 */
public interface InCartGoodsObserver extends CartGoodsObserver {
}
