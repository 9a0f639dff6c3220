package com.dradanex.mall.lib.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.mall.lib.utils.R;
import com.dradanex.mall.lib.utils.observer.CartGoodsObserver;

/**
 * 加减数量控件：减号、数量、加号。
 * A tap does not change the shown count by itself: it reports the current count to the
 * OnChangeListener, and the new count comes back through setCount or onChange (the cart's
 * observer call, matched against the goods id held as this view's tag).
 * Mode 1 (cart rows) always shows all three parts; mode 2 (goods lists) shows only the plus
 * button while the count is 0. Plus is enabled only while more may be added.
 */
public class CountChangeView extends LinearLayout implements CartGoodsObserver, View.OnClickListener {

    public interface OnChangeListener {
        void plus(CountChangeView view, int count);

        void minus(CountChangeView view, int count);
    }

    private ImageButton mMinus;
    private ImageButton mPlus;
    private TextView mCountTv;
    private int mMode = 1;
    private int mCount;
    private boolean mCanAdd = true;
    private OnChangeListener mOnChangeListener;

    public CountChangeView(Context context) {
        this(context, null);
    }

    public CountChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.common_edit_num_view, this);
        mMinus = (ImageButton) findViewById(R.id.cart_goods_item_minus);
        mPlus = (ImageButton) findViewById(R.id.cart_goods_item_plus);
        mCountTv = (TextView) findViewById(R.id.cart_item_count);
        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);
        show();
    }

    public void setMode(int mode) {
        mMode = mode;
        show();
    }

    public void setCount(int count, boolean canAdd) {
        mCount = count;
        mCanAdd = canAdd;
        show();
    }

    public int getCount() {
        return mCount;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mOnChangeListener = listener;
    }

    public ImageButton getPlusImageButton() {
        return mPlus;
    }

    /**
     * 购物车数量变化：只处理标签为该商品id的控件
     */
    @Override
    public void onChange(String goodsId, int num, boolean canPut) {
        if (goodsId != null && getTag() != null && goodsId.equals(String.valueOf(getTag()))) {
            setCount(num, canPut);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnChangeListener == null) {
            return;
        }
        if (v == mPlus) {
            mOnChangeListener.plus(this, mCount);
        } else if (v == mMinus) {
            mOnChangeListener.minus(this, mCount);
        }
    }

    private void show() {
        int visible = (mMode == 2 && mCount <= 0) ? View.GONE : View.VISIBLE;
        mMinus.setVisibility(visible);
        mCountTv.setVisibility(visible);
        mCountTv.setText(String.valueOf(mCount));
        mMinus.setEnabled(mCount > 0);
        mPlus.setEnabled(mCanAdd);
    }
}
