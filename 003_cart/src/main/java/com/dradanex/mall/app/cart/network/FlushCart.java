/*
 * Empties the signed-in user's cart on the server. Nothing is read from the reply.
 */
package com.dradanex.mall.app.cart.network;

import com.dradanex.lib.network.NetworkDelegate;

import java.util.HashMap;

public class FlushCart implements Runnable {

    @Override
    public void run() {
        NetworkDelegate.getInstance().post(String.class, ApiParams.flushCart, new HashMap<String, Object>(), null);
    }
}
