package com.dradanex.mall.app.order.holder;

import android.app.Activity;
import android.view.View;

/**
 * A part of a page: initView builds its views once (in the constructor), setData hands it the data
 * and refreshView shows it. The page adds getRootView() to its layout.
 */
public abstract class BaseHolder<T> {
    private Activity activity;
    private View rootView;
    protected T mData;

    public BaseHolder(Activity activity) {
        this.activity = activity;
        rootView = initView();
    }

    protected abstract View initView();

    public abstract void refreshView();

    public void setData(T data) {
        mData = data;
        refreshView();
    }

    public T getData() {
        return mData;
    }

    public View getRootView() {
        return rootView;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    /**
     * The page is closing.
     */
    public void destroyView() {
    }
}
