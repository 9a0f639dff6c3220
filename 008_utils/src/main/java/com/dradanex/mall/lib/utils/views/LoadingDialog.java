/*
 * Dialog using the loading theme and layout; its single text line can be changed through setText
 * at any time after construction.
 */
package com.dradanex.mall.lib.utils.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dradanex.mall.lib.utils.R;

/**
 * 加载中对话框：转圈和一行文字。
 */
public class LoadingDialog extends Dialog {

    private TextView mText;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogTheme);
        setContentView(R.layout.layout_loading_dialog);
        mText = (TextView) findViewById(R.id.loading_dialog_text);
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
