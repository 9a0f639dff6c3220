package com.dradanex.mall.app.main.network;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

/**
 * Reply of order/GetLastDeliveryHomeOrder: data is the serial number of the user's last
 * delivered home-delivery order still waiting for a rating, or empty when there is none.
 */
public class GetLastDeliveryHomeOrderResponse extends BaseErrorBean {
    private int ret;
    private String data;

    public int getRet() {
        return ret;
    }

    public String getData() {
        return data;
    }
}
