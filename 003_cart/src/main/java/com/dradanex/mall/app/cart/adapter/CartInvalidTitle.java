/*
 * Header row above the invalid items. Its clear button is wired once at construction to
 * CartMgr.clearInvalidGoods, and no row data is needed.
 */
package com.dradanex.mall.app.cart.adapter;

import android.content.Context;
import android.view.View;

import com.dradanex.mall.app.cart.CartMgr;
import com.dradanex.mall.app.cart.R;

/**
 * 失效标签项
 */
public class CartInvalidTitle implements CartInnerHolder {
    private View mContentView;
    private View divider;

    public CartInvalidTitle(Context context) {
        mContentView = View.inflate(context,
                R.layout.cart_list_item_invalid_title, null);

        divider = mContentView.findViewById(R.id.divider_line);
        View clearInvalidGoods = mContentView.findViewById(R.id.clear_invalid_goods);
        clearInvalidGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartMgr.getInstance().clearInvalidGoods();
            }
        });
    }

    /**
     * The adapter passes false only for the first list position, so that row shows no divider.
     */
    public void setData(boolean showDiv) {
        divider.setVisibility(showDiv ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getItemView() {
        return mContentView;
    }
}
