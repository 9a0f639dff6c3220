/*
 * Builds the hot-sale section row: the constructor only inflates the layout, and setData binds a
 * new HotSaleBean's name into the title.
 */
package com.dradanex.mall.app.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradanex.mall.app.main.R;
import com.dradanex.mall.app.main.beans.HotSaleBean;
import com.dradanex.mall.app.main.beans.MainBaseBean;

public class MainItemHot {
    private final View mContentView;
    private HotSaleBean hotSaleBean;
    private TextView hotTitle;

    public MainItemHot(Context context) {
        mContentView = View.inflate(context, R.layout.list_item_hot, null);
    }

    private void init() {
        // The title view is looked up on every bind, not once in the constructor.
        hotTitle = (TextView) mContentView.findViewById(R.id.tv_main_hot_title);
        hotTitle.setText(hotSaleBean.getName());
    }

    public View getView() {
        return mContentView;
    }

    public void setData(MainBaseBean baseBean) {
        HotSaleBean bean = (HotSaleBean) baseBean;
        // The same bean instance skips the lookup and the text update.
        if (hotSaleBean != bean) {
            hotSaleBean = bean;
            init();
        }
    }
}
