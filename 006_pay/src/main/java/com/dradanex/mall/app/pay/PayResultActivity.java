/*
 * Pay result, opened by the pay-method screen with the order (extra "order") and the server's pay
 * status of it (extra "status"): paid, not paid, or not known yet. It shows where and when the
 * goods are to be had and the order's numbers; once paid, the order is read again for its pickup
 * code. "See more" opens the order.
 */
package com.dradanex.mall.app.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.pay.network.ApiParams;
import com.dradanex.mall.app.pay.network.response.OrderInfoResponse;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.dradanex.mall.lib.utils.views.TitleBar;

import java.util.HashMap;

/**
 * Reads the order and status once in onCreate and draws them with showOrder; for a paid order it
 * redraws after requestOrderInfo replaces the order.
 */
public class PayResultActivity extends MallBaseActivity {

    /**
     * Keys shared with PayMethodActivity, which fills both extras in showResult.
     */
    public static final String ORDER = "order";
    public static final String STATUS = "status";
    /**
     * The values of order/getOrderStatus.
     */
    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_PAID = 1;
    /**
     * PayMethodActivity sends this when CheckOrderStatus asks for a recheck; it is shown with the
     * checking text and the waiting icon.
     */
    public static final int STATUS_PENDING = 10;

    private OrderBean mOrder;
    private int mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        mOrder = (OrderBean) getIntent().getSerializableExtra(ORDER);
        // A missing status extra counts as unpaid, so the pickup code stays hidden and the order
        // is not read again.
        mStatus = getIntent().getIntExtra(STATUS, STATUS_UNPAID);
        ((TitleBar) findViewById(R.id.title_bar)).setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_see_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order list's tab: "1" to pay, "2" to take over.
                CommonUtils.openOrderDetail(PayResultActivity.this, mOrder.getSerial_number(), mStatus == STATUS_PAID ? "2" : "1");
                // Closes the result after opening the order, so going back does not land here.
                finish();
            }
        });
        showOrder();
        // Only a paid order is fetched again, since the pickup code is shown only for paid orders.
        if (mStatus == STATUS_PAID) {
            requestOrderInfo();
        }
    }

    private void showOrder() {
        // Delivery type decides the paid icon, the address source and both titles: pickup uses the
        // store's address, otherwise the order's contact address.
        boolean pickup = mOrder.getDeliver_type() == Meta.DELIVER_TYPE_PICK;
        TextView result = (TextView) findViewById(R.id.pay_success_tv);
        if (mStatus == STATUS_PAID) {
            result.setText(R.string.pay_success);
            result.setBackgroundColor(getResources().getColor(R.color.pay_result_success_green_bg));
            result.setCompoundDrawablesWithIntrinsicBounds(0, pickup ? R.drawable.pic_c24ziti : R.drawable.pic_d18daishouhuo, 0, 0);
        } else {
            // Unpaid and pending share the colour and icon; only the text differs.
            result.setText(mStatus == STATUS_PENDING ? R.string.pay_checking : R.string.pay_unpaid);
            result.setBackgroundColor(getResources().getColor(R.color.pay_bottom_price_color));
            result.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_c25dengdaizhifu, 0, 0);
        }

        TextView addrTitle = (TextView) findViewById(R.id.pay_result_addr_title);
        TextView addr = (TextView) findViewById(R.id.pay_result_addr);
        TextView timeTitle = (TextView) findViewById(R.id.pay_result_time_title);
        if (pickup) {
            addrTitle.setText(R.string.pay_payer_address);
            // A pickup order without store data shows an empty address rather than failing.
            addr.setText(mOrder.getPickup_store() != null ? mOrder.getPickup_store().getAddress() : "");
            timeTitle.setText(R.string.pay_get_goods_time);
        } else {
            addrTitle.setText(R.string.pay_confirm_delivery_address);
            addr.setText(mOrder.getContact_address());
            timeTitle.setText(R.string.pay_confirm_delivery_time);
        }
        ((TextView) findViewById(R.id.pay_result_time)).setText(MyUIUtils.transDateToYYYYMMDDHHMM(mOrder.getDeliver_time_start())
                + "-" + MyUIUtils.transDateToHHMM(mOrder.getDeliver_time_end()));
        ((TextView) findViewById(R.id.pay_order_num)).setText(mOrder.getOrder_seq());
        ((TextView) findViewById(R.id.order_serial_num)).setText(getString(R.string.pay_method_sn, mOrder.getSerial_number()));

        // The code row is visible only for a paid order with a pickup number; the text is still
        // set, so a later redraw with a number just reveals it.
        boolean hasCode = mStatus == STATUS_PAID && CommonUtils.isNotNull(mOrder.getPickup_goods_num());
        findViewById(R.id.pay_get_order_num_rl).setVisibility(hasCode ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.order_pick_code)).setText(mOrder.getPickup_goods_num());
    }

    private void requestOrderInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn_id", mOrder.getSerial_number());
        NetworkDelegate.getInstance().get(OrderInfoResponse.class, ApiParams.getOrderInfoById, params, new CallBack<OrderInfoResponse>() {
            @Override
            public void onResponse(OrderInfoResponse response) {
                // The reply is dropped when it failed, had no data, or the screen is finishing;
                // otherwise it replaces mOrder, so See more also uses the new order.
                if (response.getRet() == 1 && response.getData() != null && !isFinishing()) {
                    mOrder = response.getData();
                    // showOrder redraws every field, not only the code, from the new order.
                    showOrder();
                }
            }

            // A failed read is ignored, leaving the first drawing from the intent's order.
            @Override
            public void onFailure(Exception e) {
            }
        });
    }
}
