/*
 * Shows one order in full. onCreate reads the order number, places the HolderOrderDetailsContent
 * view in the content frame and starts the first load. requestNet is the one load path: onCreate
 * calls it, the NetworkStatLayout retry calls it, and callers with a pull frame call it too. A
 * successful result goes to the holder. A failure shows the full error state only while no order
 * has been shown; otherwise the order on screen stays and the message is toasted.
 */
package com.dradanex.mall.app.order;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.order.holder.HolderOrderDetailsContent;
import com.dradanex.mall.app.order.presenter.RequestCallback;
import com.dradanex.mall.app.order.presenter.OrderMar;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrClassicFrameLayout;

/**
 * 订单详情 (CommonUtils.openOrderDetail)：按订单号向服务器取订单，交给 HolderOrderDetailsContent 显示，
 * 下拉时重新取。String extras "sn_id" 订单号, "state" 打开它的订单列表页签（网页打开时为 "1"）。
 */
public class OrderDetailActivity extends MallBaseActivity {
    private String snId;
    private HolderOrderDetailsContent holder;
    private NetworkStatLayout networkStatLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        snId = getIntent().getStringExtra("sn_id");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.order_title_detail));
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        holder = new HolderOrderDetailsContent(this);
        // The holder gets the signed-in user's id, the order number and the list tab before any
        // data arrives. The state extra is passed on as read, so it is null when the opener did
        // not set it.
        holder.setID(UserDelegate.getInstance().getUserId(), snId, getIntent().getStringExtra("state"));
        ((FrameLayout) findViewById(R.id.ll_content)).addView(holder.getRootView(), 0);
        networkStatLayout = (NetworkStatLayout) findViewById(R.id.network_status_detail);
        networkStatLayout.setRefreshDataListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry puts the layout back into stat 2, the same value onCreate sets before its
                // first load, then loads again with no pull frame to close.
                networkStatLayout.setStat(2);
                requestNet(null);
            }
        });
        networkStatLayout.setStat(2);
        requestNet(null);
    }

    /**
     * 取订单并刷新页面
     *
     * @param frame 下拉刷新时的下拉框，取完后收起；首次加载时为 null
     */
    public void requestNet(final PtrClassicFrameLayout frame) {
        OrderMar.getInstance().requestOrderDetail(snId, new RequestCallback<OrderBean>() {
            @Override
            public void successRequest(OrderBean data) {
                networkStatLayout.setStat(0);
                holder.setData(data);
                // The pull frame is closed on success and on failure alike, so a refresh never
                // stays open.
                if (frame != null) {
                    frame.refreshComplete();
                }
            }

            @Override
            public void failRequest(String msg) {
                // A null holder order means nothing has loaded yet, so stat 1 covers the page.
                // Once an order is shown, a failed refresh keeps it visible and only toasts msg.
                if (holder.getData() == null) {
                    networkStatLayout.setStat(1);
                } else {
                    MyUIUtils.makeToast(OrderDetailActivity.this, msg);
                }
                if (frame != null) {
                    frame.refreshComplete();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The holder is torn down before the activity's own destroy runs.
        holder.destroyView();
        super.onDestroy();
    }
}
