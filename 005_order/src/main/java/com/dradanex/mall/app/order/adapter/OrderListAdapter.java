/*
 * Fills the order list with one row per order, showing the creation time, the status name, the
 * first item's image and name, and a summary of item count and total. setData keeps the caller's
 * list object. getView works out the count and the first item again on each call, so a recycled
 * row never shows values from another order.
 */
package com.dradanex.mall.app.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanex.lib.utils.MyArithUtil;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.order.R;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;
import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的一行：下单时间、状态，第一件商品（图片、名称），件数和合计（分转元）。
 */
public class OrderListAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<OrderBean> mData = new ArrayList<>();

    public OrderListAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setData(List<OrderBean> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : MyUIUtils.inflate(mActivity, R.layout.item_order_onetype_layout);
        OrderBean order = mData.get(position);
        ((TextView) view.findViewById(R.id.order_createtime_tv)).setText(MyUIUtils.transDateToYYYYMMDDHHMM(order.getC_t()));
        ((TextView) view.findViewById(R.id.tv_waitpay)).setText(order.getStatus_class_name());
        List<GoodsBean> goods = order.getOrder_goods();
        // The count adds up quantities, not lines: lines of 2 and 3 pieces give 5. This count and
        // the total amount, passed to getDivisionPre with "100" and 2, fill the order_zongji
        // string.
        int count = 0;
        for (GoodsBean line : goods) {
            count += line.getNum();
        }
        // An order with no goods gets a null image URL and an empty name, and its count stays 0.
        GoodsBean first = goods.isEmpty() ? null : goods.get(0);
        ImageLoader.getInstance().displayImage(first == null ? null : first.getImg_url(), (ImageView) view.findViewById(R.id.order_goods_img));
        ((TextView) view.findViewById(R.id.order_goods_name)).setText(first == null ? "" : first.getName());
        ((TextView) view.findViewById(R.id.order_goodsMoney)).setText(
                mActivity.getString(R.string.order_zongji, count, MyArithUtil.getDivisionPre(order.getTotal_amount(), "100", 2)));
        return view;
    }
}
