/*
 * Callback that CartMgr fires after the cart data has been pulled.
 */
package com.dradanex.mall.app.cart;

public interface CartPulledListener {
    void onPull();
}
