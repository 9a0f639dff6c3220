/*
 * Backs the place search list, with one row per place showing its name and address. setData keeps
 * the caller's list object itself, so the caller refreshes the rows by changing that list and
 * calling notifyDataSetChanged.
 */
package com.dradanex.mall.app.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.order.R;
import com.dradanex.mall.lib.utils.base.model.PickupStoreAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索结果：名称和地址。
 */
public class MapDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<PickupStoreAddressBean> mData = new ArrayList<>();

    public MapDetailAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<PickupStoreAddressBean> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView do no null check, but a ListView asks
        // only for positions below this count.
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
        // A recycled row is reused as it is; both texts are rewritten below, so no values from an
        // earlier place remain.
        View view = convertView != null ? convertView : MyUIUtils.inflate(mContext, R.layout.item_map_seach_listview_layout);
        PickupStoreAddressBean address = mData.get(position);
        ((TextView) view.findViewById(R.id.tv_curr_text)).setText(address.getName());
        ((TextView) view.findViewById(R.id.tv_curr_address)).setText(address.getAddress());
        return view;
    }
}
