package com.dradanex.mall.app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.user.R;
import com.dradanex.mall.lib.utils.base.model.CouponDetailBean;

import java.util.List;

/**
 * 优惠券列表: a coupon's value (type 1: yuan off; type 3: a gift), name, terms and end date. Coupons
 * that are not usable are grey and say whether they were used or have expired.
 */
public class CouponLookAdapter extends BaseAdapter {
    private Context mContext;
    private List<CouponDetailBean> mCoupons;
    private boolean mUsable;

    public CouponLookAdapter(Context context, List<CouponDetailBean> coupons, boolean usable) {
        mContext = context;
        mCoupons = coupons;
        mUsable = usable;
    }

    @Override
    public int getCount() {
        return mCoupons.size();
    }

    @Override
    public Object getItem(int position) {
        return mCoupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = MyUIUtils.inflate(mContext, R.layout.include_coupon_layout);
        }
        CouponDetailBean coupon = mCoupons.get(position);
        boolean gift = coupon.getTypeInt() == 3;
        convertView.findViewById(R.id.ll_coupon_bg01).setBackgroundResource(mUsable ? R.color.main_default_theme : R.color.address_item_9b);
        convertView.findViewById(R.id.tv_coupon_fh).setVisibility(gift ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.tv_coupon_money)).setText(gift ? "赠品"
                : CommonUtils.getTwoPoint(String.valueOf(coupon.getTypeValue())));
        ((TextView) convertView.findViewById(R.id.tv_coupon_name)).setText(coupon.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_coupon_detail)).setText(coupon.getDesc());
        ((TextView) convertView.findViewById(R.id.tv_coupon_time)).setText(mContext.getString(R.string.user_coupon_valid_until, coupon.getEnd_time()));
        ((TextView) convertView.findViewById(R.id.tv_coupon_flag)).setText(mUsable ? "" : "1".equals(coupon.getIs_used()) ? "已使用" : "已过期");
        return convertView;
    }
}
