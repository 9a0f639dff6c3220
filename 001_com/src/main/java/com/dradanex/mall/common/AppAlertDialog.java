/*
 * AppAlertDialog.Builder records text and listeners. build then creates the dialog, inflates the
 * two-button layout and applies the recorded values, and show displays it. Both buttons start
 * hidden and appear only when given non-empty text, and the divider appears once both are visible.
 * A button click runs the caller's listener and then dismisses through the builder, which is why
 * the wrapped listeners hold the builder and not the dialog.
 */
package com.dradanex.mall.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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

    /**
     * Starts non-cancelable and ignores outside touches; build later applies the builder's
     * cancelable flag.
     */
    AppAlertDialog(Context context) {
        super(context, R.style.DradanexDialogStyle);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Must run after setContentView, because the dialog-level findViewById finds views only once
     * content is set.
     */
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

    /**
     * Must run before any text or button setter, since those use the views found in initViews.
     */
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
        // A null or empty title keeps the layout's own title text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 设置副提示文本
     * @param subMessage 副提示文本
     */
    final void setSubMessageText(String subMessage) {
        // Empty text hides the line so it takes no space.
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
        // Opaque blue text at alpha 0xff.
        primaryButton.setTextColor(Color.argb(0xff, 0x23, 0x9f, 0xf2));
        primaryButton.setText(text);
        primaryButton.setOnClickListener(listener);

        // In build the primary button is set before the secondary. When both have text, this check
        // fails here and the one in setSecondaryButton shows the divider.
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
        // Black at alpha 0xde, that is 222 of 255, about 87% opacity.
        secondaryButton.setTextColor(Color.argb(0xde, 0x00, 0x00, 0x00));
        secondaryButton.setOnClickListener(listener);

        if (secondaryButton.getVisibility() == View.VISIBLE && primaryButton.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing takes effect until build is called. show, dismiss and isShowing act on the dialog
     * that build created.
     */
    public static class Builder {
        private Context context;

        private View.OnClickListener primaryListener;
        private View.OnClickListener secondaryListener;
        private AppAlertDialog dialog;
        private String title;
        private String subMessage;
        private String message;
        private String primaryText;
        private String secondaryText;
        /**
         * Defaults to false, so unless setCancelable(true) is called the back key does not close
         * the dialog.
         */
        private boolean cancelable = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Call only after build, because dialog is null until then. Android also requires the
         * overlay permission for system alert windows.
         */
        public Builder useSystemWindow() {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPrimaryButton(String primaryText, View.OnClickListener listener) {
            this.primaryText = primaryText;
            // The caller's listener is wrapped so the dialog dismisses after it runs; a null
            // listener only dismisses.
            this.primaryListener = new PrimaryDismissListener(this, listener);
            return this;
        }

        public Builder setSecondaryButton(String secondaryText, View.OnClickListener listener) {
            this.secondaryText = secondaryText;
            this.secondaryListener = new SecondaryDismissListener(this, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call creates a new dialog and replaces the stored reference.
         */
        public Builder build() {
            dialog = new AppAlertDialog(context);
            dialog.inflateLayout(R.layout.layout_app_two_button_dialog);
            dialog.setTitleText(title);
            dialog.setMessageText(message);
            dialog.setSubMessageText(subMessage);

            // Null or empty text leaves the button hidden.
            if (!TextUtils.isEmpty(primaryText)) {
                dialog.setPrimaryButton(primaryText, primaryListener);
            }

            if (!TextUtils.isEmpty(secondaryText)) {
                dialog.setSecondaryButton(secondaryText, secondaryListener);
            }

            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder show() {
            // Does nothing before build or while the dialog is already showing.
            if (dialog != null && !dialog.isShowing()) {
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
                // Clearing these flags after show lets the window take focus and keyboard input,
                // and the soft keyboard is then asked to appear.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }

            return this;
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * Requires build first, because dialog is null before that.
         */
        public boolean isShowing() {
            return dialog.isShowing();
        }
    }
}
