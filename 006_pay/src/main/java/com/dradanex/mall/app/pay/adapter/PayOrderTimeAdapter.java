/*
 * Supplies one text row per delivery time option, showing each entry's show_text in the
 * pay_list_item_order_time layout. setData fills the list, and getView reads from it by position.
 */
package com.dradanex.mall.app.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradanex.lib.utils.ViewHolder;
import com.dradanex.mall.app.pay.R;
import com.dradanex.mall.app.pay.bean.GetDeliveryInfoData;

import java.util.ArrayList;
import java.util.List;

public class PayOrderTimeAdapter extends BaseAdapter {

    /**
     * The adapter's own list filled by setData; it starts empty, so getCount is 0 until data
     * arrives.
     */
    private List<GetDeliveryInfoData.DeliveryTimeInfo> deliveryTimeInfos = new ArrayList<>();
    private Context context;

    public PayOrderTimeAdapter(Context context) {
        super();
        this.context = context;
    }


    public void setData(List<GetDeliveryInfoData.DeliveryTimeInfo> deliveryTimeInfo) {
        // Null or empty input is ignored, so the previous time options stay in place; a non-empty
        // list replaces them entirely.
        if (deliveryTimeInfo != null && deliveryTimeInfo.size() > 0) {
            this.deliveryTimeInfos.clear();
            this.deliveryTimeInfos.addAll(deliveryTimeInfo);
        }
    }

    @Override
    public int getCount() {
        return deliveryTimeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return deliveryTimeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses the one order-time layout, so the default single view type is enough for
        // recycling.
        ViewHolder viewHolder = ViewHolder.get(context, convertView, R.layout.pay_list_item_order_time);
        TextView orderTime = (TextView) viewHolder.getView(R.id.pay_list_order_time);
        GetDeliveryInfoData.DeliveryTimeInfo deliveryTimeInfo = deliveryTimeInfos.get(position);
        orderTime.setText(deliveryTimeInfo.getShow_text());
        return viewHolder.getConvertView();
    }
}
