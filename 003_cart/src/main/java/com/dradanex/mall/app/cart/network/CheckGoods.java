/*
 * Checks or unchecks one or several cart rows on the server (ci_ids, is_checked 1 or 0). The reply
 * carries the cart's promotion totals for the rows now checked.
 */
package com.dradanex.mall.app.cart.network;

import com.google.gson.JsonArray;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.mall.app.cart.network.response.CartChangeCountResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One check request. run sends it, and the object is also the network callback, so the outcome
 * reaches checkGoodsCallback. That callback is optional: set it before run, or the result is
 * dropped.
 */
public class CheckGoods implements Runnable, CallBack<CartChangeCountResponse> {
    private boolean isChecked;
    private List<String> goodsIds;
    private CheckGoodsCallback checkGoodsCallback;

    public CheckGoods(boolean isChecked, String goodsId) {
        this(isChecked, Collections.singletonList(goodsId));
    }

    public CheckGoods(boolean isChecked, List<String> goodsIds) {
        this.isChecked = isChecked;
        // The caller's list is stored without copying, and run reads it only when it runs, so
        // later changes to that list change what is sent.
        this.goodsIds = goodsIds;
    }

    public void setCheckGoodsCallback(CheckGoodsCallback checkGoodsCallback) {
        this.checkGoodsCallback = checkGoodsCallback;
    }

    @Override
    public void run() {
        JsonArray ids = new JsonArray();
        for (String id : goodsIds) {
            ids.add(id);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("ci_ids", ids);
        params.put("is_checked", isChecked ? 1 : 0);
        NetworkDelegate.getInstance().post(CartChangeCountResponse.class, ApiParams.checkGoods, params, this);
    }

    @Override
    public void onResponse(CartChangeCountResponse response) {
        // Success needs ret 1 and a data body. A reply with ret 1 but no data counts as a failure,
        // and the promotion totals are passed only on success.
        boolean isSuccess = response != null && response.getRet() == 1 && response.getData() != null;
        if (checkGoodsCallback != null) {
            checkGoodsCallback.callback(isSuccess, isSuccess ? response.getData().getPromotion_info() : null);
        }
    }

    @Override
    public void onFailure(Exception e) {
        // A network failure is reported the same way as a rejected reply: false, with null totals.
        if (checkGoodsCallback != null) {
            checkGoodsCallback.callback(false, null);
        }
    }
}
