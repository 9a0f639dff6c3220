/*
 * Lists the goods of an order from the third item on, since the first two are shown in fixed rows
 * above. setData takes the whole goods list, and getCount and getItem shift by FIXED_ROWS, so row
 * 0 is the order's third item. Each row shows the image, name, and unit price with its quantity.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情展开的商品：订单的第三件起（前两件在上面固定的两行里），图片、名称、单价（分转元）和数量。
 */
public class OrderDetailsAdapter extends BaseAdapter {
    /**
     * 上面固定显示的商品数
     */
    private static final int FIXED_ROWS = 2;
    private Activity mActivity;
    private List<GoodsBean> mData = new ArrayList<>();

    public OrderDetailsAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param data 订单的全部商品
     */
    public void setData(List<GoodsBean> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // Five goods give 3 rows, while one or two goods give none; max keeps the count from going
        // negative.
        return mData == null ? 0 : Math.max(0, mData.size() - FIXED_ROWS);
    }

    @Override
    public Object getItem(int position) {
        // Row 0 maps to index 2, row 1 to index 3, and so on.
        return mData.get(position + FIXED_ROWS);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : MyUIUtils.inflate(mActivity, R.layout.detail_item_layout);
        // Goes through getItem so the same FIXED_ROWS offset applies when the row is filled.
        GoodsBean goods = (GoodsBean) getItem(position);
        ImageLoader.getInstance().displayImage(goods.getImg_url(), (ImageView) view.findViewById(R.id.iv_detail_img));
        ((TextView) view.findViewById(R.id.tv_detail_goodsname)).setText(goods.getName());
        ((TextView) view.findViewById(R.id.tv_detail_price)).setText(
                "¥" + MyArithUtil.getDivisionPre(goods.getPriceStr(), "100", 2) + " x" + goods.getNum());
        return view;
    }
}
