/*
 * Reply to order/getDeliveryInfo: delivery fee, weight and the time slots.
 */
package com.dradanex.mall.app.pay.network.response;

import com.dradanex.mall.app.pay.bean.GetDeliveryInfoData;
import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

public class GetOrderDeliveryAmountResponse extends BaseErrorBean {

    private int ret;
    private GetDeliveryInfoData data;

    public int getRet() {
        return ret;
    }

    public GetDeliveryInfoData getData() {
        return data;
    }
}
