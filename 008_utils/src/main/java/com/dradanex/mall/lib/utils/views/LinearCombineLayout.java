/*
 * Builds a horizontal row from a layout file, then fills its icon, title and description once from
 * XML attributes. Only the description view is kept in a field, so it is the one part that code
 * can read or change afterward through setDesc and getDesc.
 */
package com.dradanex.mall.lib.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.mall.lib.utils.R;

/**
 * 组合条目：图标、标题、右侧描述，取自布局属性 combine_*；描述可在代码中改写。
 */
public class LinearCombineLayout extends LinearLayout {

    private TextView mDesc;

    public LinearCombineLayout(Context context) {
        this(context, null);
    }

    public LinearCombineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_linear_combine, this);
        ImageView icon = (ImageView) findViewById(R.id.combine_icon);
        TextView title = (TextView) findViewById(R.id.combine_title);
        mDesc = (TextView) findViewById(R.id.combine_desc);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearCombineLayout);
        // A resource id of 0 means no icon attribute was given; the icon is then made GONE so it
        // takes no space in the row.
        int iconRes = a.getResourceId(R.styleable.LinearCombineLayout_combine_icon, 0);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(GONE);
        }
        title.setText(a.getString(R.styleable.LinearCombineLayout_combine_title));
        mDesc.setText(a.getString(R.styleable.LinearCombineLayout_combine_desc));
        // Colors are applied only when the attribute is present, so the layout file's own text
        // colors stay otherwise instead of becoming the default 0, which is transparent.
        if (a.hasValue(R.styleable.LinearCombineLayout_combine_title_color)) {
            title.setTextColor(a.getColor(R.styleable.LinearCombineLayout_combine_title_color, 0));
        }
        if (a.hasValue(R.styleable.LinearCombineLayout_combine_desc_color)) {
            mDesc.setTextColor(a.getColor(R.styleable.LinearCombineLayout_combine_desc_color, 0));
        }
        // The TypedArray is recycled only after the last attribute read.
        a.recycle();
    }

    public void setDesc(String desc) {
        mDesc.setText(desc);
    }

    /**
     * @return 描述文字，未设置时为null
     */
    public String getDesc() {
        CharSequence desc = mDesc.getText();
        // An empty description is reported as null, so setDesc("") followed by getDesc() returns
        // null.
        return desc == null || desc.length() == 0 ? null : desc.toString();
    }
}
