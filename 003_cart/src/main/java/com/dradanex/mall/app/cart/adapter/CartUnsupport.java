/*
 * Builds one cart list row for an item shown as unsupported. The constructor inflates the layout
 * and looks up its views once, and setData fills them from a CartGoodsBean. A long press on the
 * row opens a confirmation dialog, and its delete button removes the item through CartMgr by its
 * ci_id. The builder field ties that dialog to this row, so only one is opened at a time.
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

public class CartUnsupport implements View.OnLongClickListener,CartInnerHolder {
    private Context mContext;
    private View mContentView;

    private View dividerView;

    public CartUnsupport(Context ctx){
        this.mContext = ctx;
        mContentView = View.inflate(ctx, R.layout.cart_list_item_unsupport, null);
        cartInvalidImage = (RoundImageView) mContentView.findViewById(R.id.cart_invalid_image);
        cartInvalidName = (TextView) mContentView.findViewById(R.id.cart_invalid_name);
        cartInvalidDesc = (TextView) mContentView.findViewById(R.id.cart_invalid_desc);
        dividerView = mContentView.findViewById(R.id.cart_valid_div);
    }

    private CartGoodsBean cartGoodsBean;
    private RoundImageView cartInvalidImage;
    private TextView cartInvalidName;
    private TextView cartInvalidDesc;
    public void setData(CartGoodsBean cartGoodsBean, int pos){
        // Fields are refilled only when a different bean object is passed. Passing the same
        // instance again skips image loading and text updates and only refreshes the divider.
        if(this.cartGoodsBean != cartGoodsBean){
            this.cartGoodsBean = cartGoodsBean;
            ImageLoader.getInstance().displayImage(cartGoodsBean.getImg_url(), cartInvalidImage);
            cartInvalidName.setText(cartGoodsBean.getName());
            cartInvalidDesc.setText(cartGoodsBean.getShow_des());
            mContentView.setOnLongClickListener(this);
        }
        // The divider is hidden only when pos is exactly -2; every other value, including 0 and
        // -1, shows it.
        dividerView.setVisibility(pos == CartType.CART_TYPE_BOTTOM ? View.GONE : View.VISIBLE);
    }

    private MyDialog.Builder builder;
    public void showDialog(){
        // A dialog is built only when none exists or the last one is no longer showing, so
        // repeated long presses do not stack dialogs. Both buttons dismiss it and clear builder so
        // the next press starts fresh.
        if (builder == null || !builder.isShowing())
            builder = new MyDialog.Builder(mContext)
                    .setMessage("确定删除吗？")
                    .setNegativeButton("返回", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.dismiss();
                            builder = null;
                        }
                    })
                    .setPositiveButton("删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            delete();
                            builder.dismiss();
                            builder = null;
                        }
                    })
                    .create().show();
    }

    private void delete(){
        // Uses the bean bound by the most recent setData, and runs only from the dialog's confirm
        // button.
        CartMgr.getInstance().remove(cartGoodsBean.getCi_id());
    }
    @Override
    public boolean onLongClick(View view) {
        showDialog();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    @Override
    public View getItemView() {
        return mContentView;
    }
}
