package com.dradanex.mall.lib.utils.base.delegate;

import com.dradanex.mall.lib.utils.base.inter.CartCallback;
import com.dradanex.mall.lib.utils.base.inter.CartOption;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;
import com.dradanex.mall.lib.utils.observer.CartCalculateObserver;
import com.dradanex.mall.lib.utils.observer.CartGoodsObserver;
import com.dradanex.mall.lib.utils.observer.CartProgressObserver;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton through which every part reaches the cart. It forwards to the CartOption that the cart
 * plugin registers (CartMgr). With none set, changes are ignored and lookups find nothing.
 */
public class CartDelegate {

    private static CartDelegate cartDelegate;
    private CartOption cartOption;

    private CartDelegate() {
    }

    public static synchronized CartDelegate getInstance() {
        if (cartDelegate == null) {
            cartDelegate = new CartDelegate();
        }
        return cartDelegate;
    }

    public void setCartOption(CartOption cartOption) {
        this.cartOption = cartOption;
    }

    /**
     * Adds one unit of the goods: to its cart row when it is in the cart, otherwise to a new row
     * made from the goods. The row is then posted on EventBus with addOrMinus true. No goods (a
     * page's empty or null text) adds nothing.
     */
    public void add(GoodsBean goodsBean) {
        if (cartOption != null && goodsBean != null) {
            CartGoodsBean cartGoodsBean = new CartGoodsBean(goodsBean);
            CartGoodsBean inCart = cartOption.getCartGoodsById(cartGoodsBean.getCi_id());
            if (inCart != null) {
                cartGoodsBean = inCart;
            }
            cartOption.add(cartGoodsBean);
            cartGoodsBean.setAddOrMinus(true);
            EventBus.getDefault().post(cartGoodsBean);
        }
    }

    /**
     * Takes one unit of the goods off its cart row, and posts the row with addOrMinus false. Goods
     * not in the cart, or no goods, are ignored.
     */
    public void minus(GoodsBean goodsBean) {
        if (cartOption != null && goodsBean != null) {
            CartGoodsBean cartGoodsBean = cartOption.getCartGoodsById(new CartGoodsBean(goodsBean).getCi_id());
            if (cartGoodsBean != null) {
                cartOption.minus(cartGoodsBean);
                cartGoodsBean.setAddOrMinus(false);
                EventBus.getDefault().post(cartGoodsBean);
            }
        }
    }

    public void clear(CartGoodsBean... cartGoodsBeans) {
        if (cartOption != null) {
            cartOption.clear(cartGoodsBeans);
        }
    }

    public void updateCalculate() {
        if (cartOption != null) {
            cartOption.updateCalculate();
        }
    }

    public void registerCartCalculateObserver(CartCalculateObserver observer) {
        if (cartOption != null) {
            cartOption.registerCartCalculateObserver(observer);
        }
    }

    public void unregisterCartCalculateObserver(CartCalculateObserver observer) {
        if (cartOption != null) {
            cartOption.unregisterCartCalculateObserver(observer);
        }
    }

    public void registerCartProgressObserver(CartProgressObserver observer) {
        if (cartOption != null) {
            cartOption.registerProgressObserver(observer);
        }
    }

    public void unregisterCartProgressObserver(CartProgressObserver observer) {
        if (cartOption != null) {
            cartOption.unregisterProgressObserver(observer);
        }
    }

    public void registerCartGoodsObserver(CartGoodsObserver observer) {
        if (cartOption != null) {
            cartOption.registerCartGoodsObserver(observer);
        }
    }

    /**
     * Hands the callback the cart row of this ci_id (null when it is not in the cart) and whether
     * one more unit may be added. Type 1 asks for a row shown in the cart, so package limits count
     * too; any other type asks as a goods list does.
     */
    public void searchCartByGoodsId(String goodsId, CartCallback callback, int type) {
        if (cartOption != null) {
            boolean canAdd = type == 1 ? cartOption.getInCartGoodsCanInputNum(goodsId)
                    : cartOption.getNotInCartGoodsCanInputNum(goodsId);
            callback.update(cartOption.getCartGoodsById(goodsId), canAdd);
        }
    }

    /**
     * Like searchCartByGoodsId for goods shown in a list.
     */
    public void searchCartBean(GoodsBean goodsBean, CartCallback callback) {
        searchCartByGoodsId(new CartGoodsBean(goodsBean).getCi_id(), callback, 0);
    }

    /**
     * The valid cart rows that are checked, the goods of the next order.
     */
    public List<CartGoodsBean> getCartGoodsListChecked() {
        List<CartGoodsBean> checked = new ArrayList<>();
        if (cartOption != null) {
            for (CartGoodsBean cartGoodsBean : cartOption.getList()) {
                if (cartGoodsBean.isChecked()) {
                    checked.add(cartGoodsBean);
                }
            }
        }
        return checked;
    }
}
