/*
 * Fades the header in as the home list scrolls. While the first row is on screen, the title
 * background's alpha follows how far that row has moved up, and the two other header backgrounds
 * stay opaque. Once the first row is past, the title is opaque and the other two are hidden.
 * Nothing happens until setData supplies the views with a true flag.
 */
package com.dradanex.mall.app.main.entiy;

import android.view.View;
import android.widget.AbsListView;

import com.dradanex.lib.utils.MyArithUtil;

public class ListViewScrollListener implements AbsListView.OnScrollListener {

    //是否需要操作的标志
    private boolean mFlag;
    //头布局
    private View mTitleView;
    private View mRoundView;
    private View mRoundView02;

    //初始化获取
    public void setData(boolean flag, View titleView, View roudView, View roudView02) {
        mFlag = flag;
        mTitleView = titleView;
        mRoundView = roudView;
        mRoundView02 = roudView02;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The view fields are only assigned in setData, so this flag keeps onScroll from touching
        // them before the data has loaded.
        if (mFlag) {
            // 第一项可见时，头布局透明度随滚动距离变化
            if (firstVisibleItem == 0) {
                // mutate() keeps the alpha change on this view's own drawable state, so other
                // views that share the resource are not affected.
                mRoundView.getBackground().mutate().setAlpha(255);
                mRoundView02.getBackground().mutate().setAlpha(255);
                View itemView = view.getChildAt(0);
                if (null != itemView) {
                    int height = itemView.getHeight();
                    int scrY = getScrollY(view, itemView);
                    // This is the share of the first row's height that has scrolled off. For
                    // example, a ratio of 0.3 times 255 gives 76.5, which getInt truncates to an
                    // alpha of 76.
                    float alp = Math.abs(Float.parseFloat(MyArithUtil.getDivisionPre(String.valueOf(scrY),
                            String.valueOf(height), 1)));
                    int titleAlp = getInt(MyArithUtil.getMultiplication(String.valueOf(alp), "255"));
                    mTitleView.getBackground().mutate().setAlpha(titleAlp);
                }
            } else {
                mRoundView.getBackground().mutate().setAlpha(0);
                mTitleView.getBackground().mutate().setAlpha(255);
                mRoundView02.getBackground().mutate().setAlpha(0);

            }

        }
    }

    private int getInt(String num) {
        double dou = Double.parseDouble(num);
        return (int) dou;
    }

    private int getScrollY(AbsListView view, View itemView) {
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = itemView.getTop();
        // This assumes every row has the same height. It is only called when the first item is
        // visible, so the product is 0 and the result is just how far the first row has moved up:
        // a top of -120 gives 120.
        return -top + itemView.getHeight() * firstVisiblePosition;
    }
}
