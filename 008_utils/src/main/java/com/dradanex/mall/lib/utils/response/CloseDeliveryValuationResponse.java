/*
 * Reply to closing the rating of a delivered order: data 1 when the order needs no rating any
 * more.
 */
package com.dradanex.mall.lib.utils.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

public class CloseDeliveryValuationResponse extends BaseErrorBean {

    private int ret;
    private int data;

    public int getRet() {
        return ret;
    }

    public int getData() {
        return data;
    }
}
