/*
 * Base of the two forms LoginActivity swaps in its content area. The constructor builds the form
 * once through initView and keeps the view for getRootView. addListener ties each input to its
 * clear icon: the icon shows while its input holds text, and tapping it empties the input.
 */
package com.dradanex.mall.app.login.holder;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public abstract class BaseHolder {
    protected Activity mActivity;
    private View mRootView;

    public BaseHolder(Activity mActivity) {
        this.mActivity = mActivity;
        mRootView = initView();
    }

    protected abstract View initView();

    public abstract void refreshView();

    public View getRootView() {
        return mRootView;
    }

    /**
     * 输入框与清除按钮：phoneText 配 phoneClear，secondText 配 secondClear
     */
    protected void addListener(EditText phoneText, EditText secondText, ImageView phoneClear, ImageView secondClear) {
        bindClear(phoneText, phoneClear);
        bindClear(secondText, secondClear);
    }

    private void bindClear(final EditText text, final ImageView clear) {
        clear.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setText("");
            }
        });
    }
}
