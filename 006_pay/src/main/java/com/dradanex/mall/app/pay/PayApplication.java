/*
 * The pay bundle's Application ("app" of the pay bundle in bundle.json), created and started by
 * Small at set-up. It is the pay option: every pay entry (the order confirmation, the order detail
 * and the web pages, through PayDelegate.payOrder) opens the pay-method screen for the order.
 */
package com.dradanex.mall.app.pay;

import android.app.Application;
import android.content.Intent;

import com.dradanex.mall.lib.utils.base.delegate.PayDelegate;
import com.dradanex.mall.lib.utils.base.inter.PayOption;
import com.dradanex.mall.lib.utils.base.model.OrderBean;

public class PayApplication extends Application implements PayOption {

    @Override
    public void onCreate() {
        super.onCreate();
        PayDelegate.getInstance().setPayOption(this);
    }

    @Override
    public void payOrder(OrderBean order) {
        Intent intent = new Intent(getApplicationContext(), PayMethodActivity.class);
        intent.putExtra(PayMethodActivity.ORDER, order);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }
}
