/*
 * Inflates a title bar and configures the back button, title and right icon from XML attributes.
 * The setters change the title, icons, listeners and unread dot afterward; nothing here sets a
 * back click listener, so a caller supplies one through setBackListener.
 */
package com.dradanex.mall.lib.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradanex.mall.lib.utils.R;

/**
 * 标题栏：左侧图标（默认返回）、标题、右侧图标及其未读红点。
 * 布局属性 main_title、main_title_color、left_image_icon、other_image_icon；
 * 没有 other_image_icon 时右侧图标隐藏。
 */
public class TitleBar extends RelativeLayout {

    private ImageButton mBack;
    private TextView mTitle;
    private View mOtherLayout;
    private ImageView mOther;
    private View mNotifyPoint;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.common_layout_title_bar, this);
        // A background set in XML is kept; only a bar without one gets the theme color.
        if (getBackground() == null) {
            setBackgroundResource(R.color.common_title_theme);
        }
        mBack = (ImageButton) findViewById(R.id.nav_back);
        mTitle = (TextView) findViewById(R.id.nav_title);
        mOtherLayout = findViewById(R.id.nav_right_layout);
        mOther = (ImageView) findViewById(R.id.nav_other);
        mNotifyPoint = findViewById(R.id.common_notify_point);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mTitle.setText(a.getString(R.styleable.TitleBar_main_title));
        if (a.hasValue(R.styleable.TitleBar_main_title_color)) {
            mTitle.setTextColor(a.getColor(R.styleable.TitleBar_main_title_color, 0));
        }
        // Without left_image_icon the back icon from the layout file stays.
        int left = a.getResourceId(R.styleable.TitleBar_left_image_icon, 0);
        if (left != 0) {
            mBack.setImageResource(left);
        }
        int other = a.getResourceId(R.styleable.TitleBar_other_image_icon, 0);
        if (other != 0) {
            mOther.setImageResource(other);
        } else {
            // INVISIBLE rather than GONE keeps the right slot taking up its space in the layout.
            mOtherLayout.setVisibility(INVISIBLE);
        }
        a.recycle();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setBackIcon(int resId) {
        mBack.setImageResource(resId);
    }

    public void setBackListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant, for example VISIBLE to show a right slot that was hidden
     * at construction.
     */
    public void setOtherIconVisible(int visibility) {
        mOtherLayout.setVisibility(visibility);
    }

    public void setOtherListener(View.OnClickListener listener) {
        // The listener is set on the surrounding layout, so taps anywhere in the right slot, not
        // only on the icon, reach it.
        mOtherLayout.setOnClickListener(listener);
    }

    /**
     * @param isNotify true 显示未读红点
     */
    public void setIsNotify(boolean isNotify) {
        mNotifyPoint.setVisibility(isNotify ? VISIBLE : GONE);
    }
}
