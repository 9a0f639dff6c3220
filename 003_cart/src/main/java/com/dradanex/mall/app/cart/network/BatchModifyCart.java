/*
 * Sends the changes of several cart rows in one request: ci_info maps each ci_id to its change
 * (the row's modifyNum when the batch is made; negative to take away). A cart pull waits until
 * the batches being sent are answered, so that it reads the cart with them applied (the guest
 * cart uploaded at sign-in is pulled back at once). Runs, and is answered, on the main thread.
 */
package com.dradanex.mall.app.cart.network;

import com.google.gson.JsonObject;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BatchModifyCart implements Runnable, CallBack<String> {
    private static int sending = 0;
    private static final List<Runnable> waiting = new ArrayList<>();

    private JsonObject ciInfos = new JsonObject();

    public BatchModifyCart(CartGoodsBean... cartGoodsBeans) {
        for (CartGoodsBean cartGoodsBean : cartGoodsBeans) {
            ciInfos.addProperty(cartGoodsBean.getCi_id(), cartGoodsBean.getModifyNum());
        }
    }

    /**
     * Queues the request while batches are being sent and returns true; false when none is, and
     * the request may go at once.
     */
    static boolean waitFor(Runnable request) {
        if (sending > 0) {
            waiting.add(request);
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        if (ciInfos.size() == 0) {
            return;
        }
        sending++;
        HashMap<String, Object> params = new HashMap<>();
        params.put("ci_info", ciInfos);
        NetworkDelegate.getInstance().post(String.class, ApiParams.batchModifyCart, params, this);
    }

    @Override
    public void onResponse(String data) {
        sent();
    }

    @Override
    public void onFailure(Exception e) {
        sent();
    }

    private void sent() {
        if (--sending == 0) {
            List<Runnable> requests = new ArrayList<>(waiting);
            waiting.clear();
            for (Runnable request : requests) {
                request.run();
            }
        }
    }
}
