/*
 * Sends the change of one cart row to the server: its ci_id and the summed change (num, negative
 * to take away). The change is read when the row is set, so a later change of the row's modifyNum
 * does not alter a request already waiting to be sent.
 */
package com.dradanex.mall.app.cart.network;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.mall.app.cart.network.response.CartChangeCountResponse;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;

import java.util.HashMap;

public class ModifyCart implements Runnable, CallBack<CartChangeCountResponse> {
    private CartGoodsBean cartGoodsBean;
    private int modifyNum;
    private ModifyCartCallback modifyCartCallback;

    public void setCartGoodsBean(CartGoodsBean cartGoodsBean) {
        this.cartGoodsBean = cartGoodsBean;
        this.modifyNum = cartGoodsBean.getModifyNum();
    }

    public void setModifyCartCallback(ModifyCartCallback modifyCartCallback) {
        this.modifyCartCallback = modifyCartCallback;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ci_id", cartGoodsBean.getCi_id());
        params.put("num", modifyNum);
        NetworkDelegate.getInstance().post(CartChangeCountResponse.class, ApiParams.modifyCart, params, this);
    }

    @Override
    public void onResponse(CartChangeCountResponse response) {
        boolean isSuccess = response != null && response.getRet() == 1 && response.getData() != null;
        if (modifyCartCallback != null) {
            modifyCartCallback.callback(isSuccess, isSuccess ? response.getData() : null);
        }
    }

    @Override
    public void onFailure(Exception e) {
        if (modifyCartCallback != null) {
            modifyCartCallback.callback(false, null);
        }
    }
}
