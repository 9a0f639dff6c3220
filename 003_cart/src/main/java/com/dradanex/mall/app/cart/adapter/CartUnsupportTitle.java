/*
 * Holds the heading row placed above the unsupported items in the cart list; it is inflated once
 * in the constructor and handed out through getItemView.
 */
package com.dradanex.mall.app.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradanex.mall.app.cart.R;

public class CartUnsupportTitle implements CartInnerHolder {
    private Context mContext;
    private View mContentView;
    private TextView mUnsupportTitle;
    private View divider;//分割细线的

    public CartUnsupportTitle(Context ctx){
        this.mContext = ctx;
        mContentView = View.inflate(ctx, R.layout.cart_list_item_unsupport_title, null);
        mUnsupportTitle = (TextView) mContentView.findViewById(R.id.unsupport_title);
        divider = mContentView.findViewById(R.id.divider_line);

    }

    /**
     * The divider shows only when showDiv is true, and the title text is reset from the string
     * resource on every call.
     */
    public void setData(boolean showDiv){
        divider.setVisibility(showDiv ? View.VISIBLE : View.GONE);
        mUnsupportTitle.setText(R.string.cart_type_unsupport);
    }

    @Override
    public View getItemView() {
        return mContentView;
    }
}
