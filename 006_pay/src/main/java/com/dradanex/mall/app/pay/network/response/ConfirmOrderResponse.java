/*
 * Reply to order/checkOrderParam. data is kept as JSON; CheckOrderParam reads it as ConfirmData
 * when it is an object.
 */
package com.dradanex.mall.app.pay.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;
import com.google.gson.JsonElement;

public class ConfirmOrderResponse extends BaseErrorBean {

    private int ret;
    private JsonElement data;

    public int getRet() {
        return ret;
    }

    public JsonElement getData() {
        return data;
    }
}
