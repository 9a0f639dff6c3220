package com.dradanex.lib.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

public class SpanUtils {

    /**
     * 设置文字颜色
     * @param text  内容
     * @param start 开始下标
     * @param end   结束下标
     * @param color 颜色
     */
    public static SpannableString spanColorChange(String text, int start, int end, int color) {
        SpannableString builder = new SpannableString(text);
        // The end index is exclusive. EXCLUSIVE_INCLUSIVE lets text inserted right after the range
        // take the color. The range needs 0 <= start <= end <= text.length(), or setSpan throws.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     *  设置文字颜色 + 尺寸更改
     * @param text  内容
     * @param start 开始下标
     * @param end   结束下标
     * @param prop  比例系数
     * @param color 颜色
     */

    public static SpannableString spanSizeChange(String text, int start, int end, float prop, int color) {
        SpannableString builder = new SpannableString(text);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The size span uses EXCLUSIVE_EXCLUSIVE, so inserted text gets the color but not the
        // scale. prop 1.5 draws at 150%.
        builder.setSpan(new RelativeSizeSpan(prop), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     *  设置删除效果的文字
     * @param text  内容
     * @param start 开始下标
     * @param end   结束下标
     */

    public static SpannableString spanStrikethrough(String text, int start, int end) {
        SpannableString builder = new SpannableString(text);
        builder.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

}
