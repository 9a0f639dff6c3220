/*
 * Backs a list of cart goods on the payment screens, drawing each entry as either a normal goods
 * row (image, name, unit price, quantity) or a gift row (formatted name, quantity). Each item's
 * getPayType value drives both getItemViewType and the branch taken in getView, so the list view
 * keeps separate recycled rows for each kind.
 */
package com.dradanex.mall.app.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanex.lib.utils.ViewHolder;
import com.dradanex.mall.app.pay.R;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PayGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter's own list; setData copies entries into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<CartGoodsBean> data = new ArrayList<>();

    public PayGoodsAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setData(List<CartGoodsBean> data) {
        // A null argument is ignored and the previous items stay; an empty list clears them.
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return PayGoodsType.PAY_TYPE_COUNT;
    }

    /**
     * Each item's pay type is used directly as the view type, so it must stay within 0 to
     * PAY_TYPE_COUNT - 1 (0 normal, 1 gift), as the list view requires.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getPayType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartGoodsBean cartGoodsBean = data.get(position);
        ViewHolder viewHolder = null;
        // Any pay type other than normal or gift falls to default and leaves viewHolder null.
        switch (cartGoodsBean.getPayType()) {
            case PayGoodsType.PAY_TYPE_NORMAL:
                viewHolder = ViewHolder.get(context, convertView, R.layout.pay_list_item_goods);
                ImageView goodsImage = (ImageView) viewHolder.getView(R.id.pay_goods_image);
                TextView goodsName = (TextView) viewHolder.getView(R.id.pay_goods_name);
                TextView goodsTips = (TextView) viewHolder.getView(R.id.pay_goods_tips);
                TextView goodsSinglePrice = (TextView) viewHolder.getView(R.id.pay_goods_single_price);
                TextView goodsCount = (TextView) viewHolder.getView(R.id.pay_goods_count);
                ImageView goodsDiv = (ImageView) viewHolder.getView(R.id.pay_goods_div);
                ImageLoader.getInstance().displayImage(cartGoodsBean.getImg_url(), goodsImage);
                goodsName.setText(cartGoodsBean.getName());
                goodsTips.setVisibility(View.GONE);
                // Price and quantity are shown as the getters' raw values with a currency or times
                // sign in front, e.g. 12.5 and 3 become "¥12.5" and "×3".
                goodsSinglePrice.setText("¥" + cartGoodsBean.getPrice());
                goodsCount.setText("×" + cartGoodsBean.getCi_num());
                // Hides the divider only on the final row: with 4 items, position 3 equals
                // getCount() - 1 and gets GONE, while positions 0 to 2 show it.
                goodsDiv.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
                convertView = viewHolder.getConvertView();
                break;
            case PayGoodsType.PAY_TYPE_GIFT:
                viewHolder = ViewHolder.get(context, convertView, R.layout.pay_list_item_gift);
                TextView giftName = (TextView) viewHolder.getView(R.id.pay_gift_name);
                TextView giftCount = (TextView) viewHolder.getView(R.id.pay_gift_count);
                ImageView giftDiv = (ImageView) viewHolder.getView(R.id.pay_gift_div);
                giftCount.setText("×" + cartGoodsBean.getCi_num());
                // The gift name goes in as a format argument to the pay_gift_tips string rather
                // than being shown as it is.
                giftName.setText(context.getString(R.string.pay_gift_tips, cartGoodsBean.getName()));
                giftDiv.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
                convertView = viewHolder.getConvertView();
                break;
            default:
                break;
        }

        // An unknown type returns a fresh, empty TextView, so getView never returns null.
        if (viewHolder == null || viewHolder.getConvertView() == null) {
            return new TextView(context);
        } else {
            return convertView;
        }
    }
}
