/*
 * Binds one purchasable item row of the cart list. The constructor inflates the layout and caches
 * every child view; setData binds a CartGoodsBean. Only when the bean instance changes does
 * showView rewire listeners and refill the prices, name, image, unit, purchase-limit and activity
 * badges, and status marks. Quantity changes go out through CartDelegate add and minus, while
 * CartDelegate's lookup callback and registered observer push counts back into countChangeView.
 * Check toggles go to CartMgr and then to the caller's listener. A long press, or decrementing at
 * the lowest count, opens a delete confirmation that shares the builder field.
 */
package com.dradanex.mall.app.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.app.cart.CartMgr;
import com.dradanex.mall.app.cart.R;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.base.inter.CartCallback;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.GoodsActivityInfoBean;
import com.dradanex.mall.lib.utils.base.model.PurchaseBean;
import com.dradanex.mall.lib.utils.observer.InCartGoodsObserver;
import com.dradanex.mall.lib.utils.views.CountChangeView;
import com.dradanex.mall.lib.utils.views.RoundImageView;
import com.dradanex.mall.lib.utils.widget.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CartValidGoods implements View.OnLongClickListener,CartInnerHolder {
    private Context mContext;
    private View mContentView;

    private View dividerView;

    public CartValidGoods(Context ctx){
        this.mContext = ctx;
        mContentView = View.inflate(ctx, R.layout.cart_list_item_valid, null);
        cartGoodsCheck = (CheckBox) mContentView.findViewById(R.id.cart_item_check);
        cartGoodsImage = (RoundImageView) mContentView.findViewById(R.id.cart_item_img);
        cartGoodsName = (TextView) mContentView.findViewById(R.id.cart_item_title);
        cartGoodsOriginalPrice = (TextView) mContentView.findViewById(R.id.cart_item_orig_price);
        cartGoodsCurrentPrice = (TextView) mContentView.findViewById(R.id.cart_item_tejia);
        countChangeView = (CountChangeView) mContentView.findViewById(R.id.cart_count_change_view);
        danwei = (TextView) mContentView.findViewById(R.id.cart_item_danwei);
        markItem = (TextView) mContentView.findViewById(R.id.cart_marking_item);

        limit = (LinearLayout) mContentView.findViewById(R.id.cart_limit);
        minus = (LinearLayout) mContentView.findViewById(R.id.cart_minus);
        back = (LinearLayout) mContentView.findViewById(R.id.cart_back);
        give = (LinearLayout) mContentView.findViewById(R.id.cart_give);
        limitDesc = (TextView) mContentView.findViewById(R.id.cart_limit_desc);
        minusDesc = (TextView) mContentView.findViewById(R.id.cart_minus_desc);
        backDesc = (TextView) mContentView.findViewById(R.id.cart_back_desc);
        giveDesc = (TextView) mContentView.findViewById(R.id.cart_give_desc);

        shopNameDesc = (ImageView) mContentView.findViewById(R.id.goods_tv_title_name_desc);

        dividerView = mContentView.findViewById(R.id.cart_valid_div);
    }

    private CartGoodsBean cartGoodsBean;
    private CheckBox cartGoodsCheck;
    private RoundImageView cartGoodsImage;
    private TextView cartGoodsName;
    private TextView cartGoodsOriginalPrice;
    private TextView cartGoodsCurrentPrice;
    private CountChangeView countChangeView;
    private TextView danwei;
    private TextView markItem;

    /*几种标识*/
    private LinearLayout limit,minus,back,give;
    private TextView limitDesc,minusDesc,backDesc,giveDesc;

    private ImageView shopNameDesc;//商品名称中的描述图片

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    private InCartGoodsObserver goodsObserver = new InCartGoodsObserver() {
        @Override
        public void onChange(String ciId, int count,boolean isUnderWhole) {
            countChangeView.onChange(ciId, count,isUnderWhole);
        }
    };

    public void setData(CartGoodsBean cartGoodsBean, int pos, CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
        // Rebinding the same instance skips showView, so listeners, observer registration and
        // texts stay as they were. onCheckedChangeListener is also replaced only here, so a new
        // listener passed with the same bean is ignored.
        if(this.cartGoodsBean != cartGoodsBean){
            this.cartGoodsBean = cartGoodsBean;
            this.onCheckedChangeListener = onCheckedChangeListener;
            showView();
        }
        // The check state is applied on every call, even for the same bean, so the box follows the
        // bean's current isChecked value. setChecked does not fire the OnClickListener wired in
        // showView, so this refresh never reports back to CartMgr.
        cartGoodsCheck.setChecked(cartGoodsBean.isChecked());
        // Same divider rule as the unsupported row: only pos -2 hides it.
        dividerView.setVisibility(pos == CartType.CART_TYPE_BOTTOM ? View.GONE : View.VISIBLE);
    }

    private void showView(){
        countChangeView.setMode(1);
        // An OnClickListener is used instead of an OnCheckedChangeListener so that only user taps
        // report a change; the programmatic setChecked in setData does not reach it.
        cartGoodsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs, the CheckBox has already toggled, so isChecked holds
                // the new state.
                boolean isChecked = ((CheckBox) view).isChecked();
                CartMgr.getInstance().checkChanged((CheckBox) view,
                        cartGoodsBean.getCi_id(),isChecked);

                // When the box was just cleared, the listener gets false without asking CartMgr.
                // When it was just checked, it gets isAllChecked, evaluated after checkChanged has
                // recorded this item.
                if(onCheckedChangeListener != null) {
                    if(!isChecked){
                        onCheckedChangeListener.onCheckedChanged(((CompoundButton)view),false);
                    }else {
                        onCheckedChangeListener.onCheckedChanged(((CompoundButton) view)
                                , CartMgr.getInstance().isAllChecked());
                    }
                }
            }
        });
        mContentView.setOnLongClickListener(this);
        double trickPrice = cartGoodsBean.getTrick_price();
        // A zero trick price hides the struck-through original price. For example, 12.5 becomes
        // "¥12.5", and the strikethrough spans indexes 0 to 5, the whole string.
        if(trickPrice != 0){
            String trickPriceStr = "¥" + trickPrice;
            cartGoodsOriginalPrice.setText(CommonUtils.spanStrikethrough(
                    trickPriceStr,0,trickPriceStr.length()));
            cartGoodsOriginalPrice.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the space the price occupies, so the row layout
            // does not shift.
            cartGoodsOriginalPrice.setVisibility(View.INVISIBLE);
        }
        ImageLoader.getInstance().displayImage(cartGoodsBean.getImg_url(), cartGoodsImage);
        cartGoodsName.setText(cartGoodsBean.getName());
        // The shown count comes from CartDelegate's lookup by ci_id rather than from this bean's
        // own fields. A null result leaves countChangeView's previous count in place.
        CartDelegate.getInstance().searchCartByGoodsId(String.valueOf(cartGoodsBean.getCi_id())
                , new CartCallback() {
                    @Override
                    public void update(CartGoodsBean bean,boolean isUnderWhole) {
                        if(bean != null) {
                            countChangeView.setCount(bean.getCi_num(),isUnderWhole);
                        }
                    }
                }
                ,1);
        // The row's one observer, whichever bean is bound (registering it again changes nothing).
        // It forwards every change it receives, with its ciId, to countChangeView.onChange.
        CartDelegate.getInstance().registerCartGoodsObserver(goodsObserver);

        countChangeView.setTag(cartGoodsBean.getCi_id());
        countChangeView.setOnChangeListener(new CountChangeView.OnChangeListener() {
            @Override
            public void plus(CountChangeView view, int count) {
                // Always sends the goods info from obtainGoodsInfo to CartDelegate.add; the count
                // argument is not used.
                CartDelegate.getInstance().add(cartGoodsBean.obtainGoodsInfo());
            }

            @Override
            public void minus(CountChangeView view, int count) {
                // At a count of 1 or lower, the decrement needs confirmation first. For example,
                // count 3 calls minus at once, while count 1 opens the dialog and calls minus only
                // if the user confirms. Both paths use CartDelegate.minus, not CartMgr.remove.
                if(count <= 1){
                    // Shares builder with showDialog, so while a long-press dialog is showing,
                    // this one is not opened, and the reverse also holds.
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
                                        CartDelegate.getInstance().minus(cartGoodsBean.obtainGoodsInfo());
                                        builder.dismiss();
                                        builder = null;
                                    }
                                })
                                .create().show();
                }else {
                    CartDelegate.getInstance().minus(cartGoodsBean.obtainGoodsInfo());
                }
            }
        });

        cartGoodsCurrentPrice.setText("¥ " + CommonUtils.getTwoPoint(String.valueOf(cartGoodsBean.getPrice())));
        danwei.setText(cartGoodsBean.getFormat());
        PurchaseBean purchaseBean = cartGoodsBean.getPurchase();

        // The limit row is shown only when the bean carries purchase info; its text is that
        // object's show_des.
        if(purchaseBean != null){
            limitDesc.setText(cartGoodsBean.getPurchase().getShow_des());
            limit.setVisibility(View.VISIBLE);
        }else {
            limit.setVisibility(View.GONE);
        }

        List<GoodsActivityInfoBean> infos = cartGoodsBean.getActivity_info();
        // All three badges are hidden first so a row rebound to a new bean does not keep badges
        // from the previous one. The loop then reveals only those the entries ask for.
        back.setVisibility(View.GONE);minus.setVisibility(View.GONE);give.setVisibility(View.GONE);
        if(infos != null){
            for(int x=0;x<infos.size();x++){
                GoodsActivityInfoBean info = infos.get(x);
                // infoType is unboxed for each comparison, so every entry is expected to carry a
                // type. Types 2, 3 and 4 map to back, minus and give, and other types are ignored.
                // If two entries share a type, the later entry's text wins.
                Long infoType = info.getType();
                if(infoType == 2){
                    backDesc.setText(info.getShow_des());
                    back.setVisibility(View.VISIBLE);
                }
                if(infoType == 3){
                    minusDesc.setText(info.getShow_des());
                    minus.setVisibility(View.VISIBLE);
                }
                if(infoType == 4){
                    giveDesc.setText(info.getShow_des());
                    give.setVisibility(View.VISIBLE);
                }
            }
        }


        // markItem starts hidden on every bind; only the ci_status 2 branch shows it again.
        markItem.setVisibility(View.GONE);
        // status holds ci_status, so both branches test the same field. A value of 1 picks the
        // name badge from ci_sub_status, and 2 shows the text mark. Any other value leaves
        // shopNameDesc as it was.
        int status = cartGoodsBean.getCi_status();
        if(cartGoodsBean.getCi_status() == 1){
            Logger.w("myBeen.getSub_status()="+cartGoodsBean.getCi_status()+",,,,myBeen.getName()="+cartGoodsBean.getCi_status());
            // Sub status 2 to 6 each choose a badge drawable and make it visible. Sub status 1 and
            // any unlisted value hide it while keeping its space.
            switch (cartGoodsBean.getCi_sub_status()){
                case 1:
                    shopNameDesc.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    shopNameDesc.setVisibility(View.VISIBLE);
                    shopNameDesc.setBackgroundResource(R.drawable.pic_c_banija);
                    break;
                case 3:
                    shopNameDesc.setVisibility(View.VISIBLE);
                    shopNameDesc.setBackgroundResource(R.drawable.pic_c_tejia);
                    break;
                case 4:
                    shopNameDesc.setVisibility(View.VISIBLE);
                    shopNameDesc.setBackgroundResource(R.drawable.pic_c_chaodijia);
                    break;
                case 5:
                    shopNameDesc.setVisibility(View.VISIBLE);
                    shopNameDesc.setBackgroundResource(R.drawable.pic_c_xianliang);
                    break;
                case 6:
                    shopNameDesc.setVisibility(View.VISIBLE);
                    shopNameDesc.setBackgroundResource(R.drawable.pic_c_xianshi);
                    break;
                default:
                    shopNameDesc.setVisibility(View.INVISIBLE);
            }
        }else if(status == 2) {
            // Sub status 1 to 4 pick the mark text. Another value keeps the previous text, but the
            // mark is still made visible below.
            switch (cartGoodsBean.getCi_sub_status()) {
                case 1:
                    markItem.setText(mContext.getString(R.string.cart_invalid_status_1));
                    break;
                case 2:
                    markItem.setText(mContext.getString(R.string.cart_invalid_status_2));
                    break;
                case 3:
                    markItem.setText(mContext.getString(R.string.cart_invalid_status_3));
                    break;
                case 4:
                    markItem.setText(mContext.getString(R.string.cart_invalid_status_4));
                    markItem.setTextColor(mContext.getResources().getColor(com.dradanex.mall.lib.utils.R.color.main_default_theme));
                    break;
            }
            markItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by the long-press dialog and the minus-to-delete dialog. A null or no-longer-showing
     * builder is the only state in which a new dialog may be opened.
     */
    private MyDialog.Builder builder;

    private void delete(){
        // Removes the bound item by ci_id through CartMgr, a different path from the
        // CartDelegate.minus used when decrementing.
        CartMgr.getInstance().remove(cartGoodsBean.getCi_id());
    }

    public void showDialog(){
        // Rebuilds the dialog only when none is showing. Each button clears builder after
        // dismissing it, so the guard lets the next request through.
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

    @Override
    public boolean onLongClick(View view) {
        showDialog();
        // Returning true consumes the long press, so the row does not also receive a click.
        return true;
    }

    @Override
    public View getItemView() {
        // Returns the single root inflated in the constructor, so callers reuse the same view
        // across binds.
        return mContentView;
    }
}
