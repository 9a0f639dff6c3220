/*
 * Asks the server for the current info (price, status, promotions) of the goods in the guest cart,
 * by their ids. The callback always gets a list: empty when there are no ids or the request fails.
 */
package com.dradanex.mall.app.cart.network;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.mall.app.cart.network.response.GoodsListResponse;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateGoodsInfo implements Runnable, CallBack<GoodsListResponse> {
    private List<String> goodsIds;
    private UpdateGoodsCallBack updateGoodsCallBack;

    public UpdateGoodsInfo(List<String> goodsIds, UpdateGoodsCallBack updateGoodsCallBack) {
        this.goodsIds = goodsIds;
        this.updateGoodsCallBack = updateGoodsCallBack;
    }

    @Override
    public void run() {
        if (goodsIds == null || goodsIds.isEmpty()) {
            updateGoodsCallBack.update(new ArrayList<GoodsBean>());
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (String id : goodsIds) {
            ids.append(ids.length() > 0 ? "," : "").append(id);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_ids", ids.toString());
        NetworkDelegate.getInstance().get(GoodsListResponse.class, ApiParams.getGoodsInfo, params, this);
    }

    @Override
    public void onResponse(GoodsListResponse response) {
        if (response != null && response.getRet() == 1 && response.getData() != null) {
            updateGoodsCallBack.update(response.getData());
        } else {
            onFailure(null);
        }
    }

    @Override
    public void onFailure(Exception e) {
        updateGoodsCallBack.update(new ArrayList<GoodsBean>());
    }

    public interface UpdateGoodsCallBack {
        void update(List<GoodsBean> goodsList);
    }
}
