package com.dradanex.mall.app.order.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

/**
 * An order-plugin reply: ret 1 with its data, or the error. Each reply names its data type by
 * extending this one.
 */
public class OrderDataResponse<T> extends BaseErrorBean {
    private int ret;
    private T data;

    public int getRet() {
        return ret;
    }

    public T getData() {
        return data;
    }
}
