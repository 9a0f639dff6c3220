/*
 * Checks CartDelegate against a cart made as a dynamic Proxy of CartOption, registered before each
 * test. The proxy records each call's name and first argument in calls, answers getCartGoodsById
 * with inCart when the ids match, and returns null otherwise. add and minus hand the cart a
 * CartGoodsBean (a new row built from the goods, or the cart's own row) and post it on EventBus,
 * where onCartChange collects it in posted. The last test checks that a row rebuilt from goods
 * keeps their status and sub status.
 */
package com.dradanex.mall.lib.utils.base.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dradanex.mall.lib.utils.base.inter.CartOption;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;
import com.dradanex.mall.testing.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Goods lists, web pages and orders change the cart through CartDelegate with GoodsBeans; the
 * cart (the registered CartOption) works on its own rows.
 */
public class CartDelegateTest extends AppTest {
    /** Calls that reached the cart: method name and first argument. */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Rows the delegate posted on EventBus, in order, each with its add-or-minus flag.
     */
    private final List<CartGoodsBean> posted = new ArrayList<>();
    /** The row the cart holds, if any. */
    private CartGoodsBean inCart;

    /**
     * EventBus delivers each posted CartGoodsBean here once registerCart has registered this test.
     */
    @Subscribe
    public void onCartChange(CartGoodsBean bean) {
        posted.add(bean);
    }

    @Before
    public void registerCart() {
        CartOption cart = (CartOption) Proxy.newProxyInstance(CartOption.class.getClassLoader(),
                new Class<?>[]{CartOption.class}, (proxy, method, args) -> {
                    // A proxy receives null args for a method without parameters, so the first
                    // argument is recorded as null in that case.
                    calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    if (method.getName().equals("getCartGoodsById")) {
                        // Only a row whose ci_id equals the requested id is returned. A row for
                        // other goods counts as not in the cart.
                        return inCart != null && inCart.getCi_id().equals(args[0]) ? inCart : null;
                    }
                    return null;
                });
        // Setting the option on the singleton before each test replaces the proxy of any earlier
        // test.
        CartDelegate.getInstance().setCartOption(cart);
        EventBus.getDefault().register(this);
    }

    @Test
    public void addMakesACartRowOfNewGoodsAndUsesTheRowOfGoodsInTheCart() {
        GoodsBean goods = goods();
        CartDelegate.getInstance().add(goods);

        CartGoodsBean added = (CartGoodsBean) argumentOf("add");
        // Goods id 9 becomes the row's ci_id. The new row starts at count 0, is passed to the
        // cart's add, and is posted flagged as an add.
        assertEquals("9", added.getCi_id());
        assertEquals("Apple", added.getName());
        assertEquals(3.5, added.getPrice(), 0);
        assertEquals("500g", added.getFormat());
        assertEquals(0, added.getCi_num());
        assertSame(added, posted.get(0));
        assertTrue(posted.get(0).isAddOrMinus());

        // Once the cart holds a row for id 9, add passes that same row instead of building a new
        // one.
        inCart = new CartGoodsBean("9", 2, "Apple", null, "500g");
        CartDelegate.getInstance().add(goods);
        assertSame(inCart, argumentOf("add"));
    }

    @Test
    public void minusTakesFromTheCartRowOnlyWhenTheGoodsIsInTheCart() {
        CartDelegate.getInstance().minus(goods());
        // argumentOf gives null both when the cart's minus was not called and when it was called
        // with null. Nothing is posted either way.
        assertEquals(null, argumentOf("minus"));
        assertTrue(posted.isEmpty());

        inCart = new CartGoodsBean("9", 2, "Apple", null, "500g");
        CartDelegate.getInstance().minus(goods());
        assertSame(inCart, argumentOf("minus"));
        assertSame(inCart, posted.get(0));
        // The posted row's flag is false for a minus.
        assertFalse(posted.get(0).isAddOrMinus());
    }

    @Test
    public void aCartRowHandsItsGoodsBackWithItsStatusAndSubStatus() {
        GoodsBean goods = goods();
        goods.setStatus(1);
        goods.setSub_status(3);
        GoodsBean back = new CartGoodsBean(goods).obtainGoodsInfo();
        assertEquals(1, back.getStatus());
        assertEquals(3, back.getSub_status());
    }

    /** Goods as a goods list or a web page hands them over: the goods id only. */
    private static GoodsBean goods() {
        GoodsBean goods = new GoodsBean();
        goods.setGoods_id("9");
        goods.setName("Apple");
        goods.setPrice(3.5);
        goods.setFormat("500g");
        return goods;
    }

    /** The argument of the last call of this method, null when there was none. */
    private Object argumentOf(String method) {
        Object argument = null;
        // Goes through every call and overwrites on each match, so the last matching call wins.
        for (Object[] call : calls) {
            if (call[0].equals(method)) {
                argument = call[1];
            }
        }
        return argument;
    }
}
