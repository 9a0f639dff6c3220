/*
 * Result of one ModifyCart request; responseInfo is null when it failed.
 */
package com.dradanex.mall.app.cart.network;

import com.dradanex.mall.app.cart.network.response.CartChangeCountResponse;

public interface ModifyCartCallback {
    void callback(boolean isSuccess, CartChangeCountResponse.ResponseInfo responseInfo);
}
