package com.dradanex.mall.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradanex.mall.R;

/**
 * Alert dialog with a title, two message lines and up to two buttons
 */
public class AppAlertDialog extends Dialog {
    private Context context;
    private View contentView;
    private View buttonDivider;

    private TextView titleView;
    private TextView messageView;
    private TextView subMessageView;
    private Button primaryButton;
    private Button secondaryButton;

    AppAlertDialog(Context context) {
        super(context, R.style.DradanexDialogStyle);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        findViewById(R.id.layout_dialog).setBackgroundResource(R.drawable.shape_rect_round);
        titleView = (TextView) contentView.findViewById(R.id.title);
        subMessageView = (TextView) contentView.findViewById(R.id.subMessage);
        messageView = (TextView) contentView.findViewById(R.id.message);

        secondaryButton = (Button) contentView.findViewById(R.id.btn_left);
        secondaryButton.setVisibility(View.GONE);

        primaryButton = (Button) contentView.findViewById(R.id.btn_right);
        primaryButton.setVisibility(View.GONE);

        buttonDivider = contentView.findViewById(R.id.buttonDivider);
    }

    void inflateLayout(int layout) {
        contentView = View.inflate(context, layout, null);
        super.setContentView(contentView);
        initViews();
    }

    /* Property setters */

    /**
     * 设置标题文本
     * @param title 标题文本
     */
    final void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 设置副提示文本
     * @param subMessage 副提示文本
     */
    final void setSubMessageText(String subMessage) {
        if (!TextUtils.isEmpty(subMessage)) {
            subMessageView.setText(subMessage);
            subMessageView.setVisibility(View.VISIBLE);
        } else {
            subMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置主提示文本
     * @param message 主提示文本
     */
    void setMessageText(String message) {
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置主按钮文本
     * @param text     按钮文本
     * @param listener 按钮点击监听
     */
    final void setPrimaryButton(String text, View.OnClickListener listener) {
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setTextColor(Color.argb(0xff, 0x23, 0x9f, 0xf2));
        primaryButton.setText(text);
        primaryButton.setOnClickListener(listener);

        if (secondaryButton.getVisibility() == View.VISIBLE && primaryButton.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置副按钮文本
     * @param text     按钮文本
     * @param listener 按钮点击监听
     */
    final void setSecondaryButton(String text, View.OnClickListener listener) {
        secondaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setText(text);
        secondaryButton.setTextColor(Color.argb(0xde, 0x00, 0x00, 0x00));
        secondaryButton.setOnClickListener(listener);

        if (secondaryButton.getVisibility() == View.VISIBLE && primaryButton.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
    }
}
