/*
 * Turns a list of group-buy order rows into list item views. setData replaces the held rows with a
 * copy of the given list and sends an empty or non-empty state to an optional NetworkStatLayout.
 * getView then binds one row per position and reuses inflated views through a ViewHolderGroup kept
 * in the view tag. Each bound row shows the goods image, name, count and format, a price/format
 * string, the creation time converted from seconds, and a status label whose colour depends on the
 * status code.
 */
package com.dradanex.mall.app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanex.lib.utils.MyArithUtil;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.user.R;
import com.dradanex.mall.app.user.network.response.UserGroupOrderResponse;
import com.dradanex.mall.app.user.utils.MyStringUtil;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned by the adapter: setData copies the caller's elements into it, so later changes to the
     * caller's list are not seen here.
     */
    private List<UserGroupOrderResponse.DataEntity.RowsEntity> mList;
    private NetworkStatLayout mNetworkStatLayout;

    public GroupAdapter(Context mContext) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();
    }

    public void setNetworkStatLayout(NetworkStatLayout networkStatLayout) {
        mNetworkStatLayout = networkStatLayout;
    }

    /**
     * A null list keeps the current rows but still refreshes the state view. No
     * notifyDataSetChanged happens here, so callers must trigger the redraw themselves.
     */
    public void setData(List<UserGroupOrderResponse.DataEntity.RowsEntity> myList) {
        if (myList != null) {
            mList.clear();
            mList.addAll(myList);
        }
        if (mNetworkStatLayout != null) {
            // Stat 6 when there are no rows and 0 otherwise; without a NetworkStatLayout this step
            // is skipped.
            mNetworkStatLayout.setStat(mList.isEmpty() ? 6 : 0);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserGroupOrderResponse.DataEntity.RowsEntity rowsEntity = mList.get(position);

        ViewHolderGroup mHolder = null;
        if (null == convertView) {
            mHolder = new ViewHolderGroup();
            convertView = MyUIUtils.inflate(mContext, R.layout.list_item_group_buy);

            mHolder.goodsTime = (TextView) convertView.findViewById(R.id.tv_time_text);
            mHolder.payState = (TextView) convertView.findViewById(R.id.tv_groupstate);
            mHolder.goodsName = (TextView) convertView.findViewById(R.id.tv_name_group_name);
            mHolder.goodsNum = (TextView) convertView.findViewById(R.id.tv_group_num);

            mHolder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_price);
            mHolder.goodsFormat = (TextView) convertView.findViewById(R.id.tv_group_format);
            mHolder.goodsPic = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(mHolder);
        }
        // Read back from the tag on both paths, so a freshly inflated view and a recycled one are
        // bound the same way.
        mHolder = (ViewHolderGroup) convertView.getTag();

        //生成商品的价格/规格
        String productFormat = MyStringUtil.getInteger
                (MyArithUtil.getDivisionPre(rowsEntity.getGoods_price(), "100", 2)) + "/" + rowsEntity.getGoods_format();
        //转换创建时间(秒转毫秒)
        String dateStr = rowsEntity.getC_t();
        // Appending three zeros to the decimal string multiplies it by 1000, so a c_t of "60"
        // becomes "60000". c_t must be all digits, or parseLong throws.
        dateStr+="000";
        String showTime = MyUIUtils.transDateToYYYYMMDDHHMMSS(Long.parseLong(dateStr));
        //状态名称
        String groupState = rowsEntity.getStatus_name();

        ImageLoader.getInstance().displayImage(rowsEntity.getGoods_img(), mHolder.goodsPic);
        // The price string also contains the goods format, so the format appears here and again in
        // goodsFormat below.
        mHolder.goodsPrice.setText(mContext.getString(R.string.xiaoxian_price, productFormat));

        //时间
        mHolder.goodsTime.setText(showTime);

        mHolder.goodsFormat.setText(rowsEntity.getGoods_format());
        //商品名字
        mHolder.goodsName.setText(rowsEntity.getGoods_name());
        //状态的码--
        int stateType = Integer.parseInt(rowsEntity.getStatus());
        // getStatus must parse as an int. Codes -4 and -2 use address_item_9b, codes -3, 1 and 2
        // use group_buy_red, and code 4 uses user_coupon_black_4a. Any other code sets no colour,
        // so a recycled row keeps its previous one.
        switch (stateType){
            case -4:
                mHolder.payState.setTextColor(MyUIUtils.getColor(mContext,R.color.address_item_9b));
                break;
            case -3:
                mHolder.payState.setTextColor(MyUIUtils.getColor(mContext,R.color.group_buy_red));
                break;
            case -2:
                mHolder.payState.setTextColor(MyUIUtils.getColor(mContext,R.color.address_item_9b));
                break;
            case 1:
                mHolder.payState.setTextColor(MyUIUtils.getColor(mContext,R.color.group_buy_red));
                break;
            case 2:
                mHolder.payState.setTextColor(MyUIUtils.getColor(mContext,R.color.group_buy_red));
                break;
            case 4:
                mHolder.payState.setTextColor(MyUIUtils.getColor(mContext,R.color.user_coupon_black_4a));
                break;

        }
        mHolder.payState.setText(groupState);
        //设置数量
        mHolder.goodsNum.setText(mContext.getString(R.string.group_sl,rowsEntity.getGoods_num()));


        return convertView;
    }

    /**
     * Caches the child views found once per inflated row, so rebinding skips findViewById.
     */
    static class ViewHolderGroup {
        public TextView goodsTime;
        public TextView payState;
        public TextView goodsName;
        public TextView goodsNum;
        public TextView goodsFormat;
        public TextView goodsPrice;
        public ImageView goodsPic;
    }
}
