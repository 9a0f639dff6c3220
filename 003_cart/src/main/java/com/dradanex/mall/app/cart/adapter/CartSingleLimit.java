/*
 * Title row marking single-item purchase limits. It uses the same activity layout as the
 * multiple-limit title, but with fixed limit text, a red marker background and the single-limit
 * colour. All of this is set once at construction.
 */
package com.dradanex.mall.app.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradanex.mall.app.cart.R;

/**
 * 限购提醒
 */
public class CartSingleLimit implements CartInnerHolder {
    private View mContentView;

    private TextView limitMarker;
    private TextView limitSingleTitle;
    private View divider;

    public CartSingleLimit(Context context) {
        mContentView = View.inflate(context,
                R.layout.cart_list_item_activity, null);

        limitMarker = (TextView) mContentView.findViewById(R.id.cart_limit);
        limitSingleTitle = (TextView) mContentView.findViewById(R.id.cart_limit_title);

        limitMarker.setText(context.getString(R.string.cart_type_limit));
        limitSingleTitle.setText(context.getString(R.string.cart_single_limit));
        limitMarker.setBackgroundResource(R.drawable.cart_limit_title_shap_red);
        limitSingleTitle
                .setTextColor(context.getResources().getColor(R.color.cart_limit_single_color));

        divider = mContentView.findViewById(R.id.divider_line);

    }

    /**
     * Only the divider depends on the row, and it is hidden when the row is first in the list.
     */
    public void setData(boolean showDiv) {
        divider.setVisibility(showDiv ? View.VISIBLE : View.GONE);

    }


    @Override
    public View getItemView() {
        return mContentView;
    }


}
