/*
 * Builds a one-button dialog with a translucent theme from the order_dialog layout. The Builder
 * collects the title, message, button text and listener, and create applies them to a new dialog.
 * show reuses the dialog from an earlier create, or builds one on its first call.
 */
package com.dradanex.mall.lib.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 订单说明对话框：标题、说明文字和一个按钮；点按钮先关闭对话框，再调用按钮的监听。
 */
public class OrderDialog extends Dialog {

    public OrderDialog(Context context) {
        super(context, R.style.my_Theme_Translucent_Dialog);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private View.OnClickListener positiveListener;
        /**
         * Held so that the button handler and show act on the same dialog instance.
         */
        private OrderDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleMSG(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog and replaces the one held. Values set after create reach no
         * dialog until create runs again.
         */
        public OrderDialog create() {
            dialog = new OrderDialog(context);
            dialog.setContentView(R.layout.order_dialog);
            ((TextView) dialog.findViewById(R.id.tv_titless)).setText(title);
            ((TextView) dialog.findViewById(R.id.tv_msg)).setText(message);
            TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
            ok.setText(positiveText);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes on every click, even when no listener was given.
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                }
            });
            return dialog;
        }

        public void show() {
            if (dialog == null) {
                // show without an earlier create builds the dialog from the values set so far.
                // After create, later setter calls have no effect on the dialog shown.
                create();
            }
            dialog.show();
        }
    }
}
