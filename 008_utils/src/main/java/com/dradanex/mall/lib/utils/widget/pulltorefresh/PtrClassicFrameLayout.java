/*
 * Header for PtrFrameLayout with an arrow, a progress view and a title. The constructor inflates
 * the header, installs it through setHeaderView and draws its first state. After that, onUIChange
 * redraws it whenever the frame's status changes or the pull crosses the refresh line. The
 * ptr_rotate_ani_time attribute of PtrClassicHeader sets how long the arrow takes to turn.
 */
package com.dradanex.mall.lib.utils.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradanex.mall.lib.utils.R;

/**
 * 带经典头部的下拉刷新：箭头（拉过刷新线时转向）、加载中的转圈和状态文字。
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private View mArrow;
    private View mProgress;
    private TextView mTitle;
    private int mRotateAniTime = 150;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader);
        mRotateAniTime = a.getInt(R.styleable.PtrClassicHeader_ptr_rotate_ani_time, mRotateAniTime);
        a.recycle();
        // Inflated against this layout so that its layout params are generated, but not attached
        // here; setHeaderView adds it.
        View header = LayoutInflater.from(context).inflate(R.layout.cube_ptr_classic_default_header, this, false);
        mArrow = header.findViewById(R.id.ptr_classic_header_rotate_view);
        mProgress = header.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        mTitle = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        setHeaderView(header);
        // Sets up the arrow, the hidden progress view and the pull-down text, because the frame
        // calls onUIChange only when something changes.
        onUIChange(PTR_STATUS_INIT, false);
    }

    @Override
    protected void onUIChange(byte status, boolean overRefreshLine) {
        boolean loading = status == PTR_STATUS_LOADING;
        boolean pulling = status == PTR_STATUS_INIT || status == PTR_STATUS_PREPARE;
        // The arrow shows in INIT and PREPARE; in COMPLETE both the arrow and the progress view
        // are hidden.
        mArrow.setVisibility(pulling ? VISIBLE : INVISIBLE);
        mProgress.setVisibility(loading ? VISIBLE : INVISIBLE);
        // Turns to 180 degrees past the line and back to 0 below it, over mRotateAniTime ms.
        mArrow.animate().rotation(overRefreshLine ? 180 : 0).setDuration(mRotateAniTime);
        if (loading) {
            mTitle.setText(R.string.cube_ptr_refreshing);
        } else if (status == PTR_STATUS_COMPLETE) {
            mTitle.setText(R.string.cube_ptr_refresh_complete);
        } else {
            mTitle.setText(overRefreshLine ? R.string.cube_ptr_release_to_refresh : R.string.cube_ptr_pull_down_to_refresh);
        }
    }
}
