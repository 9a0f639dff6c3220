/*
 * Backs the store lists on the store choice and search result screens. Each row shows the name,
 * address and business hours, a delivery flag, a marker for the store whose id equals lastStoreId,
 * and a distance when one is given. Every visibility is set on each call, so recycled rows keep
 * nothing from earlier stores.
 */
package com.dradanex.mall.app.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.order.R;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 自提点列表：店名、地址、营业时间、是否支持配送、距离（有时），上次选择的自提点加标记。
 */
public class PickupStoreRightAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<PickupStoreDetail> mData = new ArrayList<>();
    /**
     * Compared with each store's id. A store with a null id is never marked, even if this value is
     * also null.
     */
    private String lastStoreId;

    public PickupStoreRightAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * 上次选择的自提点 id
     */
    public void setLastStoreId(String lastStoreId) {
        this.lastStoreId = lastStoreId;
    }

    public void setData(List<PickupStoreDetail> data) {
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
        View view = convertView != null ? convertView : MyUIUtils.inflate(mActivity, R.layout.item_acayacak_right_layout);
        PickupStoreDetail detail = mData.get(position);
        ((TextView) view.findViewById(R.id.tv_acayacak_name)).setText(detail.getName());
        ((TextView) view.findViewById(R.id.tv_acayacak_address)).setText(detail.getAddress());
        ((TextView) view.findViewById(R.id.tv_acayacak_time)).setText(
                mActivity.getString(R.string.acayacak_busine_time) + detail.getBusiness_time());
        view.findViewById(R.id.mx_acayacak_ac_is_support).setVisibility(detail.isSupportDeliver() ? View.VISIBLE : View.GONE);
        // Calling equals on the store id means a null lastStoreId simply matches nothing.
        view.findViewById(R.id.tv_acayacak_bj).setVisibility(detail.getId() != null && detail.getId().equals(lastStoreId) ? View.VISIBLE : View.GONE);
        TextView distance = (TextView) view.findViewById(R.id.tv_acayacak_km);
        // A distance of 0 or less hides the label, but its text is still set below.
        distance.setVisibility(detail.getDistance() > 0 ? View.VISIBLE : View.GONE);
        // The value is divided by 1000 and shown with one decimal place, so 1234 gives "1.2km" and
        // 50 gives "0.1km".
        distance.setText(String.format("%.1fkm", detail.getDistance() / 1000.0));
        return view;
    }
}
