/*
 * Order confirmation, opened by the cart's pay button: hosts the OrderConfirmHolder, which shows
 * the checked cart goods and places the order, and takes it to the screens it asks for (address
 * list, coupon choice, goods detail, pay).
 */
package com.dradanex.mall.app.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dradanex.mall.app.pay.views.binder.OrderConfirmBinder;
import com.dradanex.mall.app.pay.views.holder.OrderConfirmHolder;
import com.dradanex.mall.app.pay.views.impl.ViewsOrderConfirmImpl;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.StartGoodsDetailUtil;
import com.dradanex.mall.lib.utils.base.delegate.PayDelegate;
import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.dradanex.mall.lib.utils.views.LoadingDialog;
import com.dradanex.mall.lib.utils.views.TitleBar;

import org.greenrobot.eventbus.EventBus;

public class OrderConfirmActivity extends MallBaseActivity implements OrderConfirmBinder {

    /**
     * The user part's address list; whereFrom 0x202 lets it pick an address for the order (EventBus
     * 256).
     */
    private static final String ADDRESS_LIST = "com.dradanex.mall.app.user.AddressMangerActivity";
    /**
     * The user part's coupons. The coupon chosen for the order comes back as EventBus Message 261
     * (obj the CouponDetailBean, null for none); the extras are the order's goods and the coupon
     * in use (-1 for none).
     */
    private static final String COUPON_CHOICE = "com.dradanex.mall.app.user.CouponLookActivity";

    private OrderConfirmHolder mConfirmHolder;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ((TitleBar) findViewById(R.id.title_bar)).setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mConfirmHolder = new OrderConfirmHolder(this);
        ((ViewGroup) findViewById(R.id.order_confirm_placeholder)).addView(mConfirmHolder);
        mConfirmHolder.setViewsHolder(new ViewsOrderConfirmImpl());
        mConfirmHolder.attachActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The holder registers itself for the address and coupon replies; a closed screen must
        // not take them.
        EventBus.getDefault().unregister(mConfirmHolder);
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void dirToCouponList(String goodsArray, int couponId) {
        Intent intent = new Intent();
        intent.setClassName(this, COUPON_CHOICE);
        intent.putExtra("order_item", goodsArray);
        intent.putExtra("coupon_id", couponId);
        startActivity(intent);
    }

    @Override
    public void dirToAddress(int deliveryType, int addressId) {
        Intent intent = new Intent();
        intent.setClassName(this, ADDRESS_LIST);
        intent.putExtra("whereFrom", 0X202);
        startActivity(intent);
    }

    /**
     * A null order means it was not created (AddOrder has told the user why).
     */
    @Override
    public void dirToPay(OrderBean orderBean) {
        if (orderBean != null) {
            PayDelegate.getInstance().payOrder(orderBean);
            finish();
        }
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void dirToDetail(String url, String name) {
        StartGoodsDetailUtil.startGoodsDetail(this, url, name);
    }
}
