/*
 * Lists the logistics steps of one order. onCreate sets up the list and asks OrderMar for the
 * steps, with the order number and user id taken from the extras, and the activity itself receives
 * the result. On success the shared logistics list is refilled and the adapter redrawn; on failure
 * only the status layout changes. LogisticsAdapter draws rows straight from that list and marks
 * position 0 with the green title and first icon, so the highlight follows the order the server
 * sends.
 */
package com.dradanex.mall.app.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.order.entity.OrderLogisticsBean;
import com.dradanex.mall.app.order.presenter.RequestCallback;
import com.dradanex.mall.app.order.presenter.OrderMar;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看物流：订单的物流记录，最新的在前并标亮。String extras "sn_id" 订单号, "user_id"。
 */
public class OrderLogisticsActivity extends MallBaseActivity implements RequestCallback<List<OrderLogisticsBean>> {
    private List<OrderLogisticsBean> logistics = new ArrayList<>();
    private LogisticsAdapter adapter;
    private NetworkStatLayout networkStatLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_logistics_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.order_wuliu_title_bar);
        titleBar.setTitle(getString(R.string.order_logistics_title));
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new LogisticsAdapter();
        ((ListView) findViewById(R.id.order_wuliu_listview)).setAdapter(adapter);
        networkStatLayout = (NetworkStatLayout) findViewById(R.id.network_status);
        networkStatLayout.setStat(2);
        // The extras are passed as read, null when absent, and the request is made once per
        // onCreate.
        OrderMar.getInstance().requestLogistics(getIntent().getStringExtra("sn_id"), getIntent().getStringExtra("user_id"), this);
    }

    @Override
    public void successRequest(List<OrderLogisticsBean> data) {
        // The list is cleared and refilled in place because the adapter reads logistics directly.
        // Calling notifyDataSetChanged afterwards redraws the new rows.
        logistics.clear();
        logistics.addAll(data);
        adapter.notifyDataSetChanged();
        networkStatLayout.setStat(0);
    }

    @Override
    public void failRequest(String msg) {
        networkStatLayout.setStat(1);
    }

    private class LogisticsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return logistics.size();
        }

        @Override
        public Object getItem(int position) {
            return logistics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. That is why the color and icon are set for every
            // position, not only the first: a row recycled from position 0 would otherwise keep
            // its highlight.
            View view = convertView != null ? convertView : MyUIUtils.inflate(OrderLogisticsActivity.this, R.layout.order_logistics_list_item);
            OrderLogisticsBean step = logistics.get(position);
            TextView title = (TextView) view.findViewById(R.id.order_wuliu_title);
            title.setText(step.getTitle());
            title.setTextColor(MyUIUtils.getColor(OrderLogisticsActivity.this, position == 0 ? R.color.order_select_green_font : R.color.font_second));
            ((TextView) view.findViewById(R.id.order_wuliu_time)).setText(MyUIUtils.transDateToYYYYMMDDHHMMSS(step.getTime()));
            view.findViewById(R.id.order_shipping_img).setBackgroundResource(position == 0 ? R.drawable.pic_d22wuliu1 : R.drawable.pic_d22wuliu2);
            return view;
        }
    }
}
