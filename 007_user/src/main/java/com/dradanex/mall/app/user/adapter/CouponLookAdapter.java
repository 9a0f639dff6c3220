/*
 * Binds coupon rows for a list in which usable coupons must come first. Usability is decided only
 * by position against mUsableCount, not by any field of the coupon. Each row gets its colour and
 * value text from that position and the coupon's type. A flag text comes from the selected id, the
 * server's reminder, or is_used.
 */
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
 * 优惠券列表: a coupon's value (type 1: yuan off; type 3: a gift), name, terms and end date. The
 * first usableCount coupons are usable (green); the others are grey and tell why they are not
 * (the server's remind text, used, or expired). The coupon in use is marked.
 */
public class CouponLookAdapter extends BaseAdapter {
    private Context mContext;
    private List<CouponDetailBean> mCoupons;
    /**
     * Number of leading usable entries. The setter does not refresh the list, so the caller must
     * call notifyDataSetChanged.
     */
    private int mUsableCount;
    /**
     * -1 means no coupon is in use; it matches no coupon unless one has id -1.
     */
    private int mSelectedId = -1;

    public CouponLookAdapter(Context context, List<CouponDetailBean> coupons, int usableCount) {
        mContext = context;
        mCoupons = coupons;
        mUsableCount = usableCount;
    }

    public void setUsableCount(int usableCount) {
        mUsableCount = usableCount;
    }

    public void setSelectedId(int selectedId) {
        mSelectedId = selectedId;
    }

    public boolean isUsable(int position) {
        // For example, with a count of 3, positions 0 to 2 are usable and position 3 onward are
        // grey.
        return position < mUsableCount;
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
        // The position serves as the id, so ids follow the list order and not the coupon.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is bound again in full, and every view is set on each call, so no text from
        // a previous coupon stays behind.
        if (convertView == null) {
            convertView = MyUIUtils.inflate(mContext, R.layout.include_coupon_layout);
        }
        CouponDetailBean coupon = mCoupons.get(position);
        boolean usable = isUsable(position);
        // Type 3 is a gift. It hides the currency sign and shows 赠品 in place of an amount; every
        // other type shows typeValue with two decimals.
        boolean gift = coupon.getTypeInt() == 3;
        convertView.findViewById(R.id.ll_coupon_bg01).setBackgroundResource(usable ? R.color.main_default_theme : R.color.address_item_9b);
        convertView.findViewById(R.id.tv_coupon_fh).setVisibility(gift ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.tv_coupon_money)).setText(gift ? "赠品"
                : CommonUtils.getTwoPoint(String.valueOf(coupon.getTypeValue())));
        ((TextView) convertView.findViewById(R.id.tv_coupon_name)).setText(coupon.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_coupon_detail)).setText(coupon.getDesc());
        ((TextView) convertView.findViewById(R.id.tv_coupon_time)).setText(mContext.getString(R.string.user_coupon_valid_until, coupon.getEnd_time()));
        String flag;
        if (usable) {
            // Only a usable coupon can carry the in-use mark. The empty string clears any flag
            // left on a reused row.
            flag = coupon.getId() == mSelectedId ? "使用中" : "";
        } else if (CommonUtils.isNotNull(coupon.getRemind_text())) {
            flag = coupon.getRemind_text();
        } else {
            // Only is_used "1" reads as used; any other value, null included, is shown as expired.
            flag = "1".equals(coupon.getIs_used()) ? "已使用" : "已过期";
        }
        ((TextView) convertView.findViewById(R.id.tv_coupon_flag)).setText(flag);
        return convertView;
    }
}
