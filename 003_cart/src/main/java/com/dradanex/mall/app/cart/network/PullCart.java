/*
 * Fetches the signed-in user's cart (the pickup store goes with every request) and hands its data
 * to the SyncData, which rebuilds the local cart and then tells the listeners. When the request
 * fails, or brings no cart, only the listener hears of it.
 */
package com.dradanex.mall.app.cart.network;

import android.content.Context;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.mall.app.cart.CartMgr;
import com.dradanex.mall.app.cart.SyncData;
import com.dradanex.mall.app.cart.network.response.CartData;
import com.dradanex.mall.app.cart.network.response.CartListResponse;

import java.util.HashMap;

public class PullCart implements Runnable, CallBack<CartListResponse> {
    private SyncData syncData;
    private CartMgr.LoadCartListListener loadCartListListener;

    public PullCart(Context context, SyncData syncData, CartMgr.LoadCartListListener loadCartListListener) {
        this.syncData = syncData;
        this.loadCartListListener = loadCartListListener;
    }

    @Override
    public void run() {
        if (BatchModifyCart.waitFor(this)) {
            return;
        }
        NetworkDelegate.getInstance().get(CartListResponse.class, ApiParams.getCartList, new HashMap<String, Object>(), this);
    }

    @Override
    public void onResponse(CartListResponse response) {
        CartData cartData = response != null && response.getRet() == 1 ? response.getCartData() : null;
        if (cartData != null) {
            syncData.startSync(cartData);
        } else {
            onFailure(null);
        }
    }

    @Override
    public void onFailure(Exception e) {
        if (loadCartListListener != null) {
            loadCartListListener.update();
        }
    }
}
