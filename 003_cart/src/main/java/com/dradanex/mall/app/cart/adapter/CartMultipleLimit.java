/*
 * Title row for a multi-item purchase limit. It reuses the activity row layout with an orange
 * limit marker and the multiple-limit text colour. The title text comes from the group's
 * PurchaseBean.
 */
package com.dradanex.mall.app.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradanex.mall.app.cart.R;
import com.dradanex.mall.lib.utils.base.model.PurchaseBean;

public class CartMultipleLimit implements CartInnerHolder {
    private Context mContext;
    private View mContentView;

    private TextView limitMarker;
    private TextView limitMultipleTitle;
    private View divider;
    private PurchaseBean purchaseBean;

    public CartMultipleLimit(Context context) {
        mContext = context;
        mContentView = View.inflate(context,
                R.layout.cart_list_item_activity, null);

        limitMarker = (TextView) mContentView.findViewById(R.id.cart_limit);
        limitMultipleTitle = (TextView) mContentView.findViewById(R.id.cart_limit_title);

        limitMarker.setText(context.getString(R.string.cart_type_limit));
        limitMarker.setBackgroundResource(R.drawable.cart_limit_title_shap_orange);
        limitMultipleTitle
                .setTextColor(context.getResources().getColor(R.color.cart_limit_multiple_color));

        divider = mContentView.findViewById(R.id.divider_line);
    }

    public void setData(PurchaseBean purchaseBean, boolean showDiv) {
        // The title changes only when another bean instance is passed; the divider follows
        // showDiv on every call.
        if (this.purchaseBean != purchaseBean) {
            this.purchaseBean = purchaseBean;
            // A null bean keeps whatever title text the view already shows.
            if (purchaseBean != null) {
                limitMultipleTitle.setText(purchaseBean.getShow_des());
            }
        }
        divider.setVisibility(showDiv ? View.VISIBLE : View.GONE);

    }

    @Override
    public View getItemView() {
        return mContentView;
    }

}
