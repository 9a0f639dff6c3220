/*
 * Defines the operations the rest of the app uses on the cart. They read the goods list, add,
 * remove, clear and decrement items, and look items up by ci_id. They also recalculate totals,
 * sync flash-sale data and check stock limits. Observers for progress, goods changes and
 * calculation results register through the same interface, so one implementation holds both the
 * cart state and its listeners.
 */
package com.dradanex.mall.lib.utils.base.inter;

import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.PurchaseBean;
import com.dradanex.mall.lib.utils.observer.CartCalculateObserver;
import com.dradanex.mall.lib.utils.observer.CartGoodsObserver;
import com.dradanex.mall.lib.utils.observer.CartProgressObserver;

import java.util.List;

/**
 * 购物车-对外操作接口
 */
public interface CartOption {

    /**
     * Returns the cart's goods. CartGoodsBean equality uses ci_id alone, so ci_id identifies an
     * item.
     */
    List<CartGoodsBean> getList();

    /**
     * 增加一个商品进购物车
     *
     * @param cartGoodsBean
     */
    void add(CartGoodsBean cartGoodsBean);

    /**
     * 删除一个或多个商品
     *
     * @param cartGoodsBean
     */
    void clear(CartGoodsBean... cartGoodsBean);

    /**
     * 从购物车中移除该商品
     *
     * @param ci_id
     * @return
     */
    CartGoodsBean remove(String ci_id);

    /**
     * 修改购物车数量
     *
     * @param cartGoodsBean
     */
    void minus(CartGoodsBean cartGoodsBean);

    void updateCalculate();

    /**
     * 根据ci_id寻找购物车商品
     *
     * @param ci_id
     * @return
     */
    CartGoodsBean getCartGoodsById(String ci_id);

    /**
     * Each kind of observer is registered here and unregistered when its screen goes.
     */
    void registerProgressObserver(CartProgressObserver l);

    void unregisterProgressObserver(CartProgressObserver l);

    void registerCartGoodsObserver(CartGoodsObserver o);

    void unregisterCartGoodsObserver(CartGoodsObserver o);

    void registerCartCalculateObserver(CartCalculateObserver o);

    void unregisterCartCalculateObserver(CartCalculateObserver o);

    /**
     * 利用秒杀活动更新购物车商品附带的特卖信息，使购物车商品与秒杀一致
     *
     * @param purchaseBean 秒杀信息
     */
    boolean updatePurchase(PurchaseBean purchaseBean);

    /**
     * 判断加入购物车商品是否超过库存
     * @param ci_id
     * @return
     */
    boolean getInCartGoodsCanInputNum(String ci_id);

    /**
     * 判断未加入购物车商品是否超过库存
     * @param ci_id
     * @return
     */
    boolean getNotInCartGoodsCanInputNum(String ci_id);
}
