package com.dradanex.mall.lib.utils.base.delegate;

import com.dradanex.mall.lib.utils.base.inter.PayOption;
import com.dradanex.mall.lib.utils.base.model.OrderBean;

/**
 * Singleton that forwards order payment to the PayOption the pay plugin sets. With none set, a
 * payment request is ignored.
 */
public class PayDelegate {

    private static PayDelegate payDelegate;
    private PayOption payOption;

    private PayDelegate() {
    }

    public static synchronized PayDelegate getInstance() {
        if (payDelegate == null) {
            payDelegate = new PayDelegate();
        }
        return payDelegate;
    }

    public void setPayOption(PayOption payOption) {
        this.payOption = payOption;
    }

    public void payOrder(OrderBean order) {
        if (payOption != null) {
            payOption.payOrder(order);
        }
    }
}
