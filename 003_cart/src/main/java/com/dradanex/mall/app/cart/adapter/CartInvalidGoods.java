/*
 * Row holder for an invalid cart item. It inflates its layout once, binds image, name and
 * description from a CartGoodsBean, and on a long press asks for confirmation before telling
 * CartMgr to remove the item by its ci_id.
 */
package com.dradanex.mall.app.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradanex.mall.app.cart.CartMgr;
import com.dradanex.mall.app.cart.R;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.views.RoundImageView;
import com.dradanex.mall.lib.utils.widget.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CartInvalidGoods implements View.OnLongClickListener, CartInnerHolder {

    private View mContentView;

    private RoundImageView cartInvalidImage;
    private TextView cartInvalidName;
    private TextView cartInvalidDesc;
    private View dividerView;
    /**
     * Last bound bean, compared by reference to skip redundant rebinding; also supplies the id
     * used by delete.
     */
    private CartGoodsBean cartGoodsBean;
    /**
     * Dialog currently on screen, or null when there is none; both buttons reset it to null.
     */
    private MyDialog.Builder builder;

    private Context mContext;

    public CartInvalidGoods(Context context) {
        mContext = context;
        this.mContentView = View.inflate(context, R.layout.cart_list_item_invalid,
                null);
        this.cartInvalidImage = (RoundImageView) mContentView
                .findViewById(R.id.cart_invalid_image);
        this.cartInvalidName = (TextView) mContentView
                .findViewById(R.id.cart_invalid_name);
        this.cartInvalidDesc = (TextView) mContentView
                .findViewById(R.id.cart_invalid_desc);
        this.dividerView = mContentView
                .findViewById(R.id.cart_valid_div);

    }

    /**
     * pos is the row's CART_TYPE_POSITION value, which the adapter passes as 0 when the key is
     * absent. Image and text are rebound only when a different bean instance arrives, while the
     * divider is updated on every call.
     */
    public void setData(CartGoodsBean cartGoodsBean, int pos) {

        if (this.cartGoodsBean != cartGoodsBean) {
            this.cartGoodsBean = cartGoodsBean;

            ImageLoader.getInstance().displayImage(cartGoodsBean.getImg_url(),
                    cartInvalidImage);
            cartInvalidName.setText(cartGoodsBean.getName());
            cartInvalidDesc.setText(cartGoodsBean.getShow_des());

            // The long-press listener is attached only once a bean is bound, so delete never runs
            // before cartGoodsBean is set.
            mContentView.setOnLongClickListener(this);
        }

        // For example, pos -2 (CART_TYPE_BOTTOM) hides the divider, while the default 0 shows it.
        dividerView.setVisibility(pos == CartType.CART_TYPE_BOTTOM ? View.GONE : View.VISIBLE);

    }


    private void delete() {
        CartMgr.getInstance().remove(cartGoodsBean.getCi_id());
    }

    public void showDialog() {
        // A new dialog is built only if none exists or the old one is no longer showing, so
        // repeated long presses do not stack dialogs.
        if (builder == null || !builder.isShowing()) {
            builder = new MyDialog.Builder(mContext)
                    .setMessage("确定删除吗？")
                    .setNegativeButton("返回", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            builder = null;
                        }
                    })
                    .setPositiveButton("删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete();
                            builder.dismiss();
                            builder = null;
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        showDialog();
        return true;
    }

    @Override
    public View getItemView() {
        return mContentView;
    }
}
