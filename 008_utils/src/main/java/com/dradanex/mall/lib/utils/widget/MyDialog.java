/*
 * Builder stores texts and listeners; create inflates a MyDialog and fills it, and show creates it
 * on demand and displays it. The builder keeps the dialog it built, and isShowing and dismiss act
 * on that one. Setters called after create have no effect on screen until create runs again.
 */
package com.dradanex.mall.lib.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradanex.mall.lib.utils.R;

/**
 * 通用提示对话框：可选的首行文字（setVersionName）、内容，以及取消/确定两个按钮。
 * 只显示设置了的按钮；点按钮先关闭对话框，再调用该按钮的监听。
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context, R.style.my_Theme_Translucent_Dialog);
    }

    public static class Builder {
        private Context context;
        private String versionName;
        private String message;
        private String negativeText;
        private String positiveText;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;
        private MyDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 创建对话框（尚不显示）
         */
        public Builder create() {
            // Each call builds a new dialog and replaces the held one, so isShowing and dismiss
            // then refer only to the newest.
            dialog = new MyDialog(context);
            dialog.setContentView(R.layout.my_dialog);
            TextView version = (TextView) dialog.findViewById(R.id.my_dialog_version);
            // A null version name leaves this line as the layout file defines it.
            if (versionName != null) {
                version.setText(versionName);
                version.setVisibility(View.VISIBLE);
            }
            ((TextView) dialog.findViewById(R.id.my_dialog_message)).setText(message);
            setButton((Button) dialog.findViewById(R.id.my_dialog_negative), negativeText, negativeListener);
            setButton((Button) dialog.findViewById(R.id.my_dialog_positive), positiveText, positiveListener);
            return this;
        }

        private void setButton(Button button, String text, final View.OnClickListener listener) {
            // A button is shown when it has text or a listener; a listener with null text shows a
            // button with no label.
            if (text == null && listener == null) {
                return;
            }
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing first means the listener runs after the dialog is gone, so it can
                    // open another dialog without this one staying on top.
                    dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }

        public Builder show() {
            // On a fresh builder show creates the dialog first; after that, later calls reuse the
            // same dialog.
            if (dialog == null) {
                create();
            }
            dialog.show();
            return this;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void dismiss() {
            if (isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
